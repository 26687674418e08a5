// Stand-in for the Alipay payment channel ("alipay"): no money moves. Every payment and query
// answers unpaid unless a test marks the id paid with setPaid. It has no fee table (getPayAmount
// gives null) and keeps what the game asked of it in CALLS.
package com.dorletor.pay.LibPayAlipay;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import com.dorletor.pay.StubPay;

import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.PayActivityExtraFeatures;

public class LibPayAlipay extends StubPay implements PayActivityExtraFeatures {
	public static final List<String> CALLS = new CopyOnWriteArrayList<String>();
	private static final Set<Integer> PAID = new CopyOnWriteArraySet<Integer>();

	public LibPayAlipay(Context context, OnPayListener listener) {
		super(context, listener, "支付宝", CALLS, PAID);
	}

	/** Test hook: this id answers paid from now on. */
	public static void setPaid(int id) {
		PAID.add(id);
	}

	public static void reset() {
		CALLS.clear();
		PAID.clear();
	}

	@Override
	public void result(int requestCode, int resultCode, Intent data) {
		call("result " + requestCode);
	}
}
