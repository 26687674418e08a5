// Stand-in for UMeng's social share plugin: keeps the calls it receives (see UMengPlugin).
package com.dorletor.extend.umeng;

import android.content.Context;

public class UMengShare extends UMengPlugin {
	public UMengShare(Context context) {
		super(context);
	}
}
