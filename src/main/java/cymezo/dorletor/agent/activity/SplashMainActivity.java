/*
 * Stores itself in mContext for the posted Runnable. runActivity switches to the UI thread and
 * does nothing if the splash is already finishing.
 */
package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 启动界面基类：runActivity 可在任意线程调用，在主线程启动游戏主界面并关闭启动界面
 */
public class SplashMainActivity extends Activity {

	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void runActivity(final String activityName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				try {
					startActivity(new Intent(mContext, Class.forName(activityName)));
				} catch (ClassNotFoundException e) {
					Log.e("CymeZo", "游戏主界面不存在：" + activityName);
				}
				// Reached even when the class is missing, so the splash closes either way.
				finish();
			}
		});
	}
}
