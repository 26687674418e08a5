// Stand-in for the UMeng analytics and feedback agent, an outside SDK: keeps the calls it receives.
package com.dorletor.libumeng;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cymezo.dorletor.other.UMengExtension;
import cymezo.dorletor.vector.ActivityLifeCycle;

public class UmengAgent implements UMengExtension {

	private static final UmengAgent INSTANCE = new UmengAgent();
	public static final List<String> CALLS = new CopyOnWriteArrayList<String>();

	public static UmengAgent getInstance() {
		return INSTANCE;
	}

	@Override
	public void initUMeng(Context context, ActivityLifeCycle agent) {
		CALLS.add("initUMeng");
	}

	@Override
	public void sync() {
		CALLS.add("sync");
	}

	@Override
	public void openFeedback() {
		CALLS.add("openFeedback");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CALLS.add("onActivityResult(" + requestCode + "," + resultCode + ")");
	}
}
