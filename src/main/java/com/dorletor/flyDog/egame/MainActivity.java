package com.dorletor.flyDog.egame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dorletor.agent.R;

import cymezo.dorletor.agent.taskhandler.PayTaskHandler;
import cymezo.dorletor.pay.OnPayListener;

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
		PayTaskHandler.init(this).initPay(new OnPayListener() {
			@Override
			public void onPostPay(boolean isSuccess, int id) {
				Log.i("CymeZo", "支付结果：" + id + " " + isSuccess);
			}

			@Override
			public void onPostQuery(boolean isSuccess, int id) {
				Log.i("CymeZo", "查询结果：" + id + " " + isSuccess);
			}
		});
		Log.i("CymeZo", "游戏主界面已启动");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayTaskHandler.getInstance().resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PayTaskHandler.getInstance().pause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PayTaskHandler.getInstance().activityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		PayTaskHandler.getInstance().destroy();
		super.onDestroy();
	}
}
