// Stand-in for the China Telecom SMS billing channel ("telecom3"): no SMS is sent. Every payment
// and query answers unpaid unless a test marks the id paid with setPaid. It has no fee table
// (getPayAmount gives null), no exit dialog and no more-games page; login signs in a guest. It
// keeps what the game asked of it in CALLS.
package com.dorletor.pay.libpaytelecom3;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import com.dorletor.pay.StubPay;

import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.PayExtraFeatures;
import cymezo.dorletor.vector.ActivityLifeCycle;

public class LibPayTelecom3 extends StubPay implements PayExtraFeatures, ActivityLifeCycle {
	public static final List<String> CALLS = new CopyOnWriteArrayList<String>();
	private static final Set<Integer> PAID = new CopyOnWriteArraySet<Integer>();

	public LibPayTelecom3(Context context, OnPayListener listener) {
		super(context, listener, "电信短信", CALLS, PAID);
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
	public Boolean login() {
		call("login");
		return true;
	}

	@Override
	public Boolean exit() {
		return false;
	}

	@Override
	public boolean openMoreGame() {
		return false;
	}

	@Override
	public void resume() {
		call("resume");
	}

	@Override
	public void pause() {
		call("pause");
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void tickling(Object... ret) {
	}
}
