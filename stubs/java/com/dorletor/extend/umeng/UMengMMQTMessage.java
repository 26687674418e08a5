// Stand-in for UMeng's MQTT barrage (danmaku) message plugin: keeps the calls it receives (see UMengPlugin).
package com.dorletor.extend.umeng;

import android.content.Context;

public class UMengMMQTMessage extends UMengPlugin {
	public UMengMMQTMessage(Context context) {
		super(context);
	}
}
