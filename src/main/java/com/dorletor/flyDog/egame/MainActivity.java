package com.dorletor.flyDog.egame;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dorletor.agent.R;

import cymezo.dorletor.agent.other.ElmeTiaAgent;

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
		ElmeTiaAgent.getInstance().init(this);
		Log.i("CymeZo", "游戏主界面已启动");
	}
}
