// Stand-in for the Alipay payment channel ("alipay"): no money moves. Every payment and query
// answers unpaid unless a test marks the id paid with setPaid. It has no fee table (getPayAmount
// gives null) and keeps what the game asked of it in CALLS.
package com.dorletor.pay.LibPayAlipay;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.PayActivityExtraFeatures;
import cymezo.dorletor.pay.PayFormatted;

public class LibPayAlipay extends Pay implements PayFormatted, PayActivityExtraFeatures {
	public static final List<String> CALLS = new CopyOnWriteArrayList<String>();
	private static final Set<Integer> PAID = new CopyOnWriteArraySet<Integer>();

	public LibPayAlipay(Context context, OnPayListener listener) {
		super(context, listener);
	}

	/** Test hook: this id answers paid from now on. */
	public static void setPaid(int id) {
		PAID.add(id);
	}

	public static void reset() {
		CALLS.clear();
		PAID.clear();
	}

	private void call(String what) {
		CALLS.add(what);
		Log.i("CymeZo", "支付宝(替身)：" + what);
	}

	@Override
	public void pay(int id) {
		call("pay " + id);
		mListener.onPostPay(PAID.contains(id), id);
	}

	@Override
	public void query(int id) {
		call("query " + id);
		mListener.onPostQuery(PAID.contains(id), id);
	}

	@Override
	public String getPayAmount(int id) {
		call("amount " + id);
		return null;
	}

	@Override
	public void result(int requestCode, int resultCode, Intent data) {
		call("result " + requestCode);
	}
}
