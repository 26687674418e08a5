// Stand-in for the UMeng extension plugins (share, feedback, barrage messages), outside SDKs: each
// keeps the calls it receives, in order, as "Plugin.func(arg,...)" or "Plugin.onPause".
package com.dorletor.extend.umeng;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cymezo.dorletor.extension.SdkExtension;

public abstract class UMengPlugin implements SdkExtension {

	public static final List<String> CALLS = new CopyOnWriteArrayList<String>();
	protected final Context mContext;

	protected UMengPlugin(Context context) {
		mContext = context;
	}

	@Override
	public void userAction(String className, String func, String[] ret) {
		String call = getClass().getSimpleName() + "." + func + "(" + String.join(",", ret) + ")";
		Log.i("CymeZo", "扩展调用：" + call);
		CALLS.add(call);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CALLS.add(getClass().getSimpleName() + ".onActivityResult");
	}

	@Override
	public void onPause() {
		CALLS.add(getClass().getSimpleName() + ".onPause");
	}

	@Override
	public void onResume() {
		CALLS.add(getClass().getSimpleName() + ".onResume");
	}
}
