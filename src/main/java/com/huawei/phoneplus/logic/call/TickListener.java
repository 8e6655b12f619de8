/*
 * Receives the elapsed whole seconds each time a TickTimer ticks.
 */
package com.huawei.phoneplus.logic.call;

public interface TickListener {
	void onTick(long duration);
}
