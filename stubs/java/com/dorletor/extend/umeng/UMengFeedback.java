// Stand-in for UMeng's feedback plugin: keeps the calls it receives (see UMengPlugin).
package com.dorletor.extend.umeng;

import android.content.Context;

public class UMengFeedback extends UMengPlugin {
	public UMengFeedback(Context context) {
		super(context);
	}
}
