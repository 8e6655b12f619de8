/*
 * Decides for each incoming Jingle request whether to answer busy, ignore it, or make it the
 * current incoming call. It locks the CallApi instance, the same monitor as the synchronized API
 * methods, so a request cannot interleave with call() or acceptCall() between their state check
 * and the state change. An accepted request sets the state, the current request and the session,
 * then hands the session to a new session listener.
 */
package com.huawei.phoneplus.xmpp.call;

import com.huawei.phoneplus.protocol.service.SessionRequest;
import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;

import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleSessionRequest;
import org.jivesoftware.smackx.jingle.listeners.SessionRequestListener;
import org.jivesoftware.smackx.jingle.packet.JinglePacket;

class PhonePlusJingleSessionRequestListener implements SessionRequestListener {

  private final static String TAG = "PhonePlusJingleSessionRequestListener";
  final CallApi callApi;

  public PhonePlusJingleSessionRequestListener(CallApi paramCallApi) {
    callApi = paramCallApi;
  }

  /**
   * Builds the SessionRequest from the raw packet rather than from a session, so it needs no
   * session to exist. The spawned thread holds mCallListeners while notifying.
   */
  private void triggerSessionRequested(final JingleSessionRequest request) {
    new Thread(new Runnable() {

      public void run() {
        synchronized (callApi.mCallListeners) {
          LogUtils.i(TAG, "onSessionRequested begin");

          for (int index = 0; index < callApi.mCallListeners.size(); index++) {
            ICallListener localIMEventListener = (ICallListener) callApi.mCallListeners.get(index);

            JinglePacket jinglePacket = request.getJinglePacket();

            String sessionId = request.getSessionID();
            String from = jinglePacket.getInitiator();
            String displayText = jinglePacket.getDisplayText();
            //query videocall session
            boolean isVideo = false;
            // Two or more entries in getContents() mark a video call, giving callType 1.
            if (jinglePacket.getContents().size() >= 2) {
              isVideo = true;
            }
            int callType = isVideo ? 1 : 0;
            SessionRequest localSessionRequest = new SessionRequest(sessionId,
                from, displayText, callType);
            LogUtils.i(TAG, "sid=" + sessionId + " from=" + from
                + " displayText=" + displayText + " callType=" + callType);

            localIMEventListener.onSessionRequested(localSessionRequest);
          }

          LogUtils.i(TAG, "onSessionRequested end");
        }
      }
    }
    ).start();
  }

  /**
   * The busy check comes first, so a busy answer is sent even when the connection check below
   * would fail.
   */
  public void sessionRequested(JingleSessionRequest request) {
    LogUtils.i(TAG, "sessionRequested begin");

    synchronized (callApi) {

      // The request is handed a fresh session listener through notifyAcceptance(), and the state is left
      // unchanged.
      if ((callApi.mState != ICallApi.State.READY_TO_CALL) || HuaweiAudioEngine.isInCsCall(callApi.mContext)) {
        // Busy: not idle or in a CS call
        LogUtils.d(TAG, "Current call state:" + callApi.mState);
        request.notifyAcceptance(new PhonePlusJingleSessionListener(callApi));
        LogUtils.i(TAG, "sessionRequested end for busy");
        return;
      }
      if ((callApi.mConnection == null) || (!callApi.mConnection.isConnected())) {
        LogUtils.d(TAG,
            "sessionRequested end for connection already disconnected, ignore this request.");
        return;
      }

      // Set before the session is built so that acceptCall's state-1 precondition holds. If
      // createIncomingSession(request) returns null, state 1 and currentRequest remain.
      callApi.setState(ICallApi.State.INCOMING_CALL);
      callApi.currentRequest = request;
      // Clears the assistant flag, so byte counting for this incoming call uses the STUN totals.
      callApi.resetEngines();

      callApi.currentSession = callApi.mJingleManager.createIncomingSession(request);

      if (callApi.currentSession != null) {
        // The new session listener drives the state through establishment and closing for this
        // incoming call.
        request.initiateSession(callApi.currentSession, new PhonePlusJingleSessionListener(callApi));
      }
    }
    LogUtils.i(TAG, "sessionRequested end");
  }
}
