/*
 * Keeps the call state in step with the XMPP connection. A close, with or without an error, marks
 * the state DISCONNECTED, and a successful reconnection refreshes the ICE data.
 */
package com.huawei.phoneplus.xmpp.call;

import com.huawei.phoneplus.xmpp.call.nat.ICETokenAuth;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smackx.jingle.nat.TransportResolver;

/**
 * A close moves the state to 8. A successful reconnection discards the session, clears getSessions() and
 * returns to state 0.
 */
class PhonePlusConnectionListener implements ConnectionListener {

  final CallApi callApi;

  PhonePlusConnectionListener(CallApi paramCallApi) {
    callApi = paramCallApi;
  }

  public void connectionWillClose() {
  }

  public void connectionClosed() {
    callApi.setState(ICallApi.State.DISCONNECTED);
  }

  public void connectionClosedOnError(Exception paramException) {
    callApi.setState(ICallApi.State.DISCONNECTED);
  }

  public void reconnectingIn(int paramInt) {
  }

  /**
   * No session listener runs here, so call listeners get no onSessionClosed for the discarded
   * session. The local IP is read again and carrier info collection restarts, as init does for an
   * authenticated connection.
   */
  public void reconnectionSuccessful() {
    callApi.currentSession = null;
    callApi.mJingleManager.getSessions().clear();
    callApi.setState(ICallApi.State.READY_TO_CALL);
    TransportResolver.ci();
    ICETokenAuth.instance.setLocalIp(DeviceUtil.getLocalIP(callApi.mContext));
    ICETokenAuth.instance.startCollectCarrierInfo();
  }

  public void reconnectionFailed(Exception paramException) {
  }
}
