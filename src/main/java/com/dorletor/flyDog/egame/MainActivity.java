/*
 * Starts the game's SDK handlers from onCreate and forwards the activity's lifecycle events to
 * them. The pay handler is set up first, because UMengSDK's init takes
 * PayTaskHandler.getInstance(). Ads are given a local fallback collection, and the community agent
 * starts last. Resume, pause, activity results, back presses and destroy then reach the handlers
 * through getInstance, on handlers that onCreate has already initialised.
 */
package com.dorletor.flyDog.egame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dorletor.agent.R;
import com.elmetia.tools.ImagePicker;

import cymezo.dorletor.ad.ADCollection;
import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.constant.AdPlatformName;
import cymezo.dorletor.agent.other.ElmeTiaAgent;
import cymezo.dorletor.agent.other.UMengSDK;
import cymezo.dorletor.agent.taskhandler.AdTaskHandler;
import cymezo.dorletor.agent.taskhandler.ExitTaskHandler;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.agent.taskhandler.PayTaskHandler;
import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.extension.ExtensionHandler;
import cymezo.dorletor.pay.OnPayListener;

/**
 * The game's main activity, started by the splash (KENG_ACTIVITY). The game itself is not part of
 * this code: this activity only sets the SDKs going.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is only a text view with the app name.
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
		GameTaskHandler.init(this);
		ExitTaskHandler.init(this);
		ApkHandler.init();
		ExtensionHandler.init(this);
		UMengSDK.getInstance().init(this, PayTaskHandler.getInstance());
		ADCollection ads = new ADCollection(); // 服务器不可用时的本地广告配置
		ads.pushADConfig(AdPlatformName.GDT, 100);
		// The one local collection is passed for both of initAD's collection arguments.
		AdTaskHandler.init(this).initAD(ads, ads, new AdListener() {
			@Override
			public void onShow() {
				Log.i("CymeZo", "广告展示");
			}

			@Override
			public void onDismissed() {
				Log.i("CymeZo", "广告关闭");
			}
		});
		ElmeTiaAgent.getInstance().init(this);
		Log.i("CymeZo", "游戏主界面已启动");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayTaskHandler.getInstance().resume();
		ExtensionHandler.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PayTaskHandler.getInstance().pause();
		GameTaskHandler.getInstance().pause();
		ExtensionHandler.pause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is handed to all four receivers in turn, whatever its requestCode.
		PayTaskHandler.getInstance().activityResult(requestCode, resultCode, data);
		ExtensionHandler.onActivityResult(requestCode, resultCode, data);
		UMengSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		ImagePicker.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Without super, Back does not finish the activity here; leaving is left to
		// GameTaskHandler's exit.
		GameTaskHandler.getInstance().exit();
	}

	@Override
	protected void onDestroy() {
		// Pay and ads are destroyed before super.onDestroy, while the activity is still alive.
		PayTaskHandler.getInstance().destroy();
		AdTaskHandler.getInstance().destroy();
		super.onDestroy();
	}
}
