// Stand-in base for the payment channels: no money moves. Every payment and query answers unpaid
// unless a test marks the id paid; there is no fee table (getPayAmount gives null). Each channel
// keeps what the game asked of it in its CALLS.
package com.dorletor.pay;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Set;

import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.PayFormatted;

public abstract class StubPay extends Pay implements PayFormatted {
	private final String label;
	private final List<String> calls;
	private final Set<Integer> paid;

	protected StubPay(Context context, OnPayListener listener, String label, List<String> calls, Set<Integer> paid) {
		super(context, listener);
		this.label = label;
		this.calls = calls;
		this.paid = paid;
	}

	protected void call(String what) {
		calls.add(what);
		Log.i("CymeZo", label + "(替身)：" + what);
	}

	@Override
	public void pay(int id) {
		call("pay " + id);
		mListener.onPostPay(paid.contains(id), id);
	}

	@Override
	public void query(int id) {
		call("query " + id);
		mListener.onPostQuery(paid.contains(id), id);
	}

	@Override
	public String getPayAmount(int id) {
		call("amount " + id);
		return null;
	}
}
