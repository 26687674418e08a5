/*
 * Loads payment channels by platform name into an insertion-ordered map and resolves the logical
 * names callers use to a loaded platform. init must run before the lookups, and a later init or
 * destroy drops every channel. resume and pause reach channels that also implement
 * ActivityLifeCycle.
 */
package cymezo.dorletor.pay.manager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import cymezo.dorletor.pay.OnPayListener;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.factory.PayClassMapControler;
import cymezo.dorletor.vector.ActivityLifeCycle;

/**
 * 支付渠道管理：按名称加载渠道；逻辑渠道 "default" 为首选渠道，"ignore" 为短信渠道。
 * 短信渠道优先级大于 0 时，短信渠道为首选渠道。
 */
public class PayManager implements ActivityLifeCycle {

	private static PayManager mInstance;
	private final Map<String, Pay> _pays = new LinkedHashMap<String, Pay>();
	private int _mobilePriority = 0;

	public static PayManager getInstance() {
		if (mInstance == null) {
			// Created on first call and kept for the life of the process.
			mInstance = new PayManager();
		}
		return mInstance;
	}

	public void init(Context context, String[] platformNames, OnPayListener listener) {
		_pays.clear();
		for (String name : platformNames) {
			String className = PayClassMapControler.getClassName(name);
			try {
				// Each channel needs a public (Context, OnPayListener) constructor; an unknown
				// name, missing class or failed construction is logged and skipped, so getPayCount
				// can be below the number of names.
				Pay pay = (Pay) Class.forName(className).getConstructor(Context.class, OnPayListener.class)
						.newInstance(context, listener);
				_pays.put(name, pay);
			} catch (Exception e) {
				Log.e("CymeZo", "支付SDK不存在：" + name);
			}
		}
	}

	public int getPayCount() {
		return _pays.size();
	}

	public Pay getPayAtIndex(int index) {
		// Indexes follow load order; an index out of range throws.
		return new ArrayList<Pay>(_pays.values()).get(index);
	}

	public Pay getPayAtName(String name) {
		return _pays.get(name);
	}

	public String getPayChannelString(String channel) {
		// Mapped even when the mobile channel did not load, so getPayAtName may then return null.
		if ("ignore".equals(channel)) {
			return PayClassMapControler.MOBILE_PLATFORM;
		}
		if (!"default".equals(channel)) {
			return channel;
		}
		// For "default" with [MOBILE_PLATFORM, "x"] loaded, priority 0 gives "x" and priority 1
		// gives MOBILE_PLATFORM; with only MOBILE_PLATFORM loaded it is returned, and with nothing
		// loaded "default" comes back.
		if (_mobilePriority > 0 && _pays.containsKey(PayClassMapControler.MOBILE_PLATFORM)) {
			return PayClassMapControler.MOBILE_PLATFORM;
		}
		for (String name : _pays.keySet()) {
			if (!name.equals(PayClassMapControler.MOBILE_PLATFORM)) {
				return name;
			}
		}
		return _pays.isEmpty() ? channel : _pays.keySet().iterator().next();
	}

	public void setMobilePriority(int priority) {
		_mobilePriority = priority;
	}

	public void destroy() {
		_pays.clear();
	}

	@Override
	public void resume() {
		for (Pay pay : _pays.values()) {
			if (pay instanceof ActivityLifeCycle) {
				((ActivityLifeCycle) pay).resume();
			}
		}
	}

	@Override
	public void pause() {
		for (Pay pay : _pays.values()) {
			if (pay instanceof ActivityLifeCycle) {
				((ActivityLifeCycle) pay).pause();
			}
		}
	}

	@Override
	public void activityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void tickling(Object... ret) {
	}
}
