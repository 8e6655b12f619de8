/*
 * BroadcastReceiver for two push intent actions; any other action is ignored. A RECEIVE broadcast
 * must carry both "msg_data" and "device_token" byte extras. If the XMPP connection held in
 * ReceiveXmppService's static fields is authenticated, it is logged out first, and the message
 * then goes to PushManager.handlePushMessage. A REGISTRATION broadcast only forwards its decoded
 * device token to PushManager.onDeviceToken.
 */
package com.huawei.phoneplus.logic.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.PhonePlusLog;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PhonePlusLog.logInfo("coming in the onReceive for the message!");

		if (intent == null) {
			PhonePlusLog.logError(7, PushReceiver.this,
					"The param intent is null!");
			return;
		}
		String action = intent.getAction();
		if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
			byte[] msg = intent.getByteArrayExtra("msg_data");
			byte[] token = intent.getByteArrayExtra("device_token");
			// If either extra is missing, the whole broadcast is dropped.
			if (msg == null || token == null) {
				PhonePlusLog.logError(7, PushReceiver.this,
						"PushReceiver:: Data is null in the broadcast!");
				return;
			} else {
				String pushMsg = new String(msg);
				String deviceToken = new String(token);
				PhonePlusLog.logInfo(7, PushReceiver.this,
						"Receive a pushInfo broadcast, token = " + deviceToken
								+ ", msg = " + pushMsg);
				
				// 已登录时先注销长连接
				try {   				        					     
							// isAuthentificated and logout are remote calls, which is why
							// RemoteException is caught around them.
							if (ReceiveXmppService.connectionAdapter != null && ReceiveXmppService.connectionAdapter.isAuthentificated()) {
							        ReceiveXmppService.phonePlusService.logout();	
							        // Logs the authentication state again after logout.
							        PhonePlusLog.logInfo("PushReceiverThe status is " + ReceiveXmppService.connectionAdapter.isAuthentificated());
							}
												
				} catch (RemoteException e ) {
						PhonePlusLog.logError(7, PushReceiver.this, "PushReceiver:: " + e.getMessage());
				}  
				   	
				// Runs even when logout threw, because the catch above only logs.
				PushManager.getInstance().handlePushMessage(context, pushMsg,
						deviceToken);
				
			}
		} else if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
			handleRegistration(context, intent);
		}
	}

	private void handleRegistration(Context context, Intent intent) {

		// Bytes are decoded with the default charset; a missing extra is only logged.
		byte[] dataToken = intent.getByteArrayExtra("device_token");
		if (dataToken != null) {
			String deviceToken = new String(dataToken);
			PhonePlusLog.logInfo(7, PushReceiver.this,
					"Receive a deviceToken broadcast token = " + deviceToken);
			PushManager.getInstance().onDeviceToken(deviceToken);
		} else {
			PhonePlusLog.logError(7, PushReceiver.this,
					"deviceToken is null in the broadcast!");
		}
	}

}
