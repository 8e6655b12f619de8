/*
 * Posted by TickTimer; it clears the scheduled flag first so that tick will post the next run.
 */
package com.huawei.phoneplus.logic.call;

class TickRunnable implements Runnable {

	TickRunnable(TickTimer tt) {
		this.timer = tt;
	}

	@Override
	public void run() {
		timer.scheduled = false;
		timer.tick();
	}

	final TickTimer timer;
}
