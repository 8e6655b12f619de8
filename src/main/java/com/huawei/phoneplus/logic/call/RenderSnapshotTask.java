/*
 * Background thread that asks the remote call adapter for a render snapshot of one number and
 * forwards the integer result to the main handler.
 */
package com.huawei.phoneplus.logic.call;

import android.os.Message;
import android.os.RemoteException;

import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.PhonePlusLog;

class RenderSnapshotTask extends Thread {

	RenderSnapshotTask(CallPlusManager pCallPlusManager, String renderNumber) {
		m_CallPlusManager = pCallPlusManager;
		number = renderNumber;
	}

	public void run() {
		// Does nothing when the adapter is not bound.
		if (ReceiveXmppService.callAdapter != null) {
			try {
				// 将结果发送给主线程处理
				int ret = ReceiveXmppService.callAdapter.getRenderSnapshot(number);
				PhonePlusLog.logInfo("[ CallPlusManager ]getRenderSnapshot ret:" + ret);
				Message msg = new Message();
				msg.what = 1051;
				msg.obj = ret;
				HandlerManager.sendMessage(1, msg);
				
			} catch (RemoteException e) {
				PhonePlusLog.logError("XmppService RemoteException  [vCall] Error!!!"+ e.toString());
			} catch (Exception e) {
				PhonePlusLog.logError("XmppService [vCall] Error!!!" + e.toString());
			}
		}
	}

	private final String number;

	final CallPlusManager m_CallPlusManager;
}
