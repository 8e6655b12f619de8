/*
 * Binder-exposed push operations that forward to the call and connection API singletons, which are
 * fetched once in the constructor. The context and connection arguments are not stored.
 */
package com.huawei.phoneplus.protocol.service;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.CallApiFactory;
import com.huawei.phoneplus.xmpp.call.ICallApi;
import com.huawei.phoneplus.xmpp.conn.ConnectionApiFactory;
import com.huawei.phoneplus.xmpp.conn.IConnectionApi;
import com.huawei.phoneplus.xmpp.exception.CommunicationException;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.LogUtils;

public class PushAdapter extends IPushAdapter.Stub {

	private static final String TAG = "PushAdapter";
	private ICallApi callApi = null;
	private IConnectionApi connectionApi = null;

	public PushAdapter(Context context, XMPPConnection connection) {

		callApi = CallApiFactory.getApi();
		connectionApi = ConnectionApiFactory.getApi();
	}

	@Override
	public int pushdevicetoken(String appId, int flag, String deviceToken) {
		LogUtils.i(TAG, "pushdevicetoken begin");
		int ret = 0;
		try {
			if (flag == 0) {
				connectionApi.disablePush(deviceToken);
			} else {
				connectionApi.enablePush(appId, deviceToken);
			}
		} catch (CommunicationException e) {
			if (1 == e.getCondition()) {
				ret = 2;
			} else if (3 == e.getCondition()) {
				ret = 1;
			} else {
				ret = -1;
			}
		}
		LogUtils.i(TAG, "pushdevicetoken end, ret = " + ret);

		return ret;
	}

	@Override
	public void pushSessionOnline(String sid, String from) {
		LogUtils.i(TAG, "pushSessionOnline begin");
		int ret = 0;
		try {
			callApi.sendSessionOnline(sid, from);
		} catch (CommunicationException e) {
			if (1 == e.getCondition()) {
				ret = 2;
			} else if (3 == e.getCondition()) {
				ret = 1;
			} else {
				ret = -1;
			}
		}
		LogUtils.i(TAG, "pushSessionOnline end, ret = " + ret);
	}

}
