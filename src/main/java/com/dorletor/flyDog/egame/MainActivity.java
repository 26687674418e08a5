package com.dorletor.flyDog.egame;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dorletor.agent.R;

import cymezo.dorletor.ad.ADCollection;
import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.constant.AdPlatformName;
import cymezo.dorletor.agent.taskhandler.AdTaskHandler;

/**
 * The game's main activity, started by the splash (KENG_ACTIVITY). The game itself is not part of
 * this code: this activity only sets the SDKs going.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(R.string.app_name);
		setContentView(title);
		Log.i("CymeZo", "游戏主界面已启动");
		ADCollection ads = new ADCollection(); // 服务器不可用时的本地广告配置
		ads.pushADConfig(AdPlatformName.GDT, 100);
		AdTaskHandler.init(this).initAD(ads, ads, new AdListener() {
			public void onShow() { Log.i("CymeZo", "广告展示"); }
			public void onDismissed() { Log.i("CymeZo", "广告关闭"); }
		});
	}
}
