/*
 * Runs a repeating Runnable on a main-looper Handler. start resets the remaining seconds and
 * schedules the first tick one interval later. Each tick subtracts the interval and then either
 * reschedules itself or finishes. stop and a repeated start remove any pending tick first, so only
 * one chain runs.
 */
package com.lanvotec.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts seconds down on the main thread, telling its listener at start, each tick and the end.
 */
public class Countdown {
	public interface Listener {
		void onTimerStart(Countdown timer);

		void onTimerTick(Countdown timer, int secondsLeft);

		void onTimerFinish(Countdown timer);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int total;
	private final int interval;
	private int left;
	private boolean running;
	private Listener listener;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Example: total 10 with interval 3 ticks at 7, 4 and 1, then finishes on the fourth
			// run (12 s after start) when left drops to -2.
			left -= interval;
			if (left <= 0) {
				running = false;
				if (listener != null) listener.onTimerFinish(Countdown.this);
			} else {
				if (listener != null) listener.onTimerTick(Countdown.this, left);
				handler.postDelayed(this, interval * 1000L);
			}
		}
	};

	public Countdown(int totalSeconds, int intervalSeconds) {
		total = totalSeconds;
		interval = intervalSeconds;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		handler.removeCallbacks(tick);
		left = total;
		running = true;
		if (listener != null) listener.onTimerStart(this);
		handler.postDelayed(tick, interval * 1000L);
	}

	public void stop() {
		handler.removeCallbacks(tick);
		running = false;
	}
}
