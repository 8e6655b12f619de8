/*
 * Calls the owner's pingWaveView on message 101 and ignores other messages, and ignores all
 * messages while the owner has no call activity.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Handler;
import android.os.Message;

class TouchHandler extends Handler {
	/**
     * The owner.
     */
	final InCallTouchUi owner;
	
	TouchHandler(InCallTouchUi owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(owner.callActivity == null){
			return;
		}
		switch (msg.what) {
		case 101:  {
			owner.pingWaveView();
		}
			break;
		default:
			break;
		}
	}
}
