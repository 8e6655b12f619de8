/*
 * Handler that fires once per second on boundaries aligned to a base time and reports the elapsed
 * seconds to a TickListener.
 */
package com.huawei.phoneplus.logic.call;

import android.os.Handler;
import android.os.SystemClock;

public class TickTimer extends Handler {

	static final boolean enabled = true;

	/**
	 * True while a tick is posted; tick does nothing while it is set, so at most one runnable is
	 * pending.
	 */
	boolean              scheduled;
	private long         baseTime;
	private long         interval; // 定时的间隔
	private long         lastTickTime;
	private TickListener listener;
	private TickRunnable tickRunnable;

	public TickTimer(TickListener lt) {
		this.listener = lt;
		tickRunnable = new TickRunnable(this);
	}

	public void reset() {
		resetTiming();
		tick();
	}

	public void stop() {
		removeCallbacks(tickRunnable);
		scheduled = false;
	}

	private void resetTiming() {
		interval = 1000; // 定时的间隔
		baseTime = SystemClock.uptimeMillis() - interval;
		lastTickTime = baseTime;
	}

	/**
	 * Shifts the base so that elapsed counts already include baseTime ms; it posts nothing, so
	 * tick must be called afterwards.
	 */
	public void start(long baseTime) {
		interval = 1000;
		this.baseTime = SystemClock.uptimeMillis() - baseTime - interval;
		this.lastTickTime = this.baseTime;
	}

	final void tick() {
		if (!scheduled) {
			scheduled = true;
			long now = SystemClock.uptimeMillis();
			long next = baseTime + interval;
			// Steps forward to the first boundary after now. Example: start(5000) at uptime 100000
			// gives a base of 94000; tick then posts at 101000 and reports (100000-94000)/1000 =
			// 6.
			while (now >= next) {
				next += interval;
			}

			postAtTime(tickRunnable, next);
			baseTime = next;
			notifyListener();
		}
	}

	private void notifyListener() {
		if (listener != null) {
			long millisDiff = SystemClock.uptimeMillis() - lastTickTime;
			long seconds = millisDiff / 1000; // 转换成秒
			listener.onTick(seconds);
		}
	}
}
