/*
 * Turns Jingle session events into CallApi state changes and ICallListener callbacks. One instance
 * is created per outgoing session, per accepted request and per busy reply. Each notification loop
 * holds mCallListeners, the same lock the watcher and add/remove take. Establishment moves the
 * state to IN_CALL, starts the quality watcher and turns on ping-without-reply. Closing reverses
 * these, records byte totals and session info, clears the shared session references, and picks
 * READY_TO_CALL or DISCONNECTED from the connection.
 */
package com.huawei.phoneplus.xmpp.call;

import com.huawei.phoneplus.protocol.service.SessionRequest;
import com.huawei.phoneplus.xmpp.call.nat.StunTransportInfo;

import org.jivesoftware.smack.ServiceTokenConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.listeners.JingleSessionEventListener;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

class PhonePlusJingleSessionListener implements JingleSessionEventListener {

  final CallApi callApi;

  public PhonePlusJingleSessionListener(CallApi paramCallApi) {
    callApi = paramCallApi;
  }

  public void sessionClosing(int sessionClosedReason, JingleSession sess) {
    // Reason 25 leaves the state unchanged; every other reason moves it to ENDING_CALL.
    if( sessionClosedReason != 25){
      callApi.setState(ICallApi.State.ENDING_CALL);
    }
  }

  /**
   * Order matters: the session info and byte totals are taken from sess before the references are
   * cleared. The final state is 0 when isConnected() is true, else 8.
   */
  public void sessionClosed(int sessionClosedReason, JingleSession sess) {
    // The watcher is told to stop first; it exits after its current poll.
    callApi.stopWatchNetQuality();

    // The cast requires the connection to be a ServiceTokenConnection. Ping-without-reply was
    // turned on in sessionEstablished and is turned off here.
    if (callApi.mConnection != null) {
      ((ServiceTokenConnection) callApi.mConnection).setPingWithoutReply(false);
    }
    synchronized (callApi.mCallListeners) {
      LogUtils.i("CallApi", "sessionClosed begin reason="
          + sessionClosedReason + ", sid=" + sess.getSid());
      // makeSessionInfo gets its byte count through getNetFlowStatistics, which still sees
      // callApi.currentSession, because that field is cleared only after this block.
      SessionInfo localSessionInfo = callApi.makeSessionInfo(sess);

      StunTransportInfo localStunTransportInfo1 = sess.getAudioStunInfo();
      StunTransportInfo localStunTransportInfo2 = sess.getVideoStunInfo();
      // A null getAudioStunInfo() or getVideoStunInfo() is skipped rather than counted as zero.
      if (localStunTransportInfo1 != null) {
        // This is an assignment, not an addition, so the previous call's total is replaced.
        // Example: 3000 bytes received plus 2000 sent gives 5000, and the video pair is then added
        // on top.
        callApi.lastSessionNetFlowStatistics = localStunTransportInfo1
            .getU32NumOfBytesRcvd()
            + localStunTransportInfo1.getU32NumOfBytesSent();
      }
      if (localStunTransportInfo2 != null) {
        callApi.lastSessionNetFlowStatistics += localStunTransportInfo2
            .getU32NumOfBytesRcvd()
            + localStunTransportInfo2.getU32NumOfBytesSent();
      }

      // Quality data is written into the same SessionInfo object that is passed to the listeners
      // below.
      callApi.saveAudioVideoSessionInfo(sess, localSessionInfo);
      for (int i = 0; i < callApi.mCallListeners.size(); i++) {
        ICallListener localIMEventListener = (ICallListener) callApi.mCallListeners
            .get(i);
        localIMEventListener.onSessionClosed(sessionClosedReason,
            localSessionInfo);
      }
      LogUtils.i("CallApi", "sessionClosed end");
    }

    callApi.currentSession = null;
    callApi.currentRequest = null;
    // Every session in the manager's list is dropped, not only sess.
    callApi.mJingleManager.getSessions().clear();

    if ((callApi.mConnection != null) && (callApi.mConnection.isConnected()))
      callApi.setState(ICallApi.State.READY_TO_CALL);
    else
      callApi.setState(ICallApi.State.DISCONNECTED);
  }

  public void sessionClosedOnError(XMPPException xmppException, JingleSession sess) {
  }

  public void sessionDeclined(String reson, JingleSession sess) {
    synchronized (callApi.mCallListeners) {
      LogUtils.i("CallApi", "sessionDeclined begin, reson= " + reson);
      synchronized (callApi.mCallListeners) {
        for (int i = 0; i < callApi.mCallListeners.size(); i++) {
          ICallListener localIMEventListener = (ICallListener) callApi.mCallListeners
              .get(i);
          localIMEventListener.onSessionDeclined(reson);
        }
        LogUtils.i("CallApi", "sessionDeclined reson= " + reson + " end");
      }
    }
  }

  /**
   * An establishment that arrives after currentSession was cleared, for example by closeCall, is
   * ignored: no callback, no state change and no watcher.
   */
  public void sessionEstablished(PayloadType sessionPayloadTypeType, TransportCandidate localTransportCandidate,
      TransportCandidate remoteTransportCandidate, JingleSession sess) {
    synchronized (callApi.mCallListeners) {
      LogUtils.i("CallApi", "sessionEstablished begin");
      if (callApi.currentSession == null) {
        LogUtils.i("CallApi", "sessionEstablished end, currentSession == null");
        return;
      }
      SessionInfo localSessionInfo = callApi.makeSessionInfo(sess);
      for (int i = 0; i < callApi.mCallListeners.size(); i++) {
        ((ICallListener) callApi.mCallListeners.get(i)).onSessionEstablished(localSessionInfo);
      }
      LogUtils.i("CallApi", "sessionEstablished end");
    }
    callApi.setState(ICallApi.State.IN_CALL);
    callApi.startWatchNetQuality();
    // Ping-without-reply stays on for the length of the call and is turned off again in
    // sessionClosed.
    if (callApi.mConnection != null) {
      ((ServiceTokenConnection) callApi.mConnection).setPingWithoutReply(true);
    }
  }

  public void sessionMediaReceived(JingleSession sess, String paramString) {
    LogUtils.i("CallApi", "Session Media received from " + paramString);
  }

  public void sessionRedirected(String redirection, JingleSession sess) {
    LogUtils.i("CallApi", "Session redirected, redirection=" + redirection);
  }

  /**
   * The state is not changed here. A new SessionInfo carrying the display text is built for each
   * listener inside the loop.
   */
  public void sessionBusy(JingleSession sess) {
    synchronized (callApi.mCallListeners) {
      LogUtils.i("CallApi", "sessionBusy begin");
      for (int i = 0; i < callApi.mCallListeners.size(); i++) {
        ICallListener localIMEventListener = (ICallListener) callApi.mCallListeners
            .get(i);
        String str1 = sess.getSid();
        String str2 = sess.getInitiator();
        String str3 = sess.getResponder();
        String str4 = sess.getDisplayText();
        SessionInfo localSessionInfo = new SessionInfo(str1, str2, str3, str4);
        LogUtils.i("CallApi", "sid=" + str1 + ", initiator=" + str2
            + ", responder=" + str3 + ", displayText=" + str4);
        localIMEventListener.onSessionBusy(localSessionInfo);
      }
      LogUtils.i("CallApi", "sessionBusy end");
    }
  }

  public void sessionRingingBack(JingleSession sess) {
    // The state moves to OUTGOING_CALL_RING_BACK before listeners are told, and outside the
    // listener lock.
    callApi.setState(ICallApi.State.OUTGOING_CALL_RING_BACK);
    synchronized (callApi.mCallListeners) {
      LogUtils.i("CallApi", "sessionRinging begin");
      for (int i = 0; i < callApi.mCallListeners.size(); i++) {
        ICallListener localIMEventListener = (ICallListener) callApi.mCallListeners
            .get(i);
        localIMEventListener.onSessionRingingBack();
      }
      LogUtils.i("CallApi", "sessionRinging end");
    }
  }

  /**
   * Notification runs on a new thread, so the caller does not wait on the listener lock. The
   * thread gives up if the session is null or closed, or if the connection is down.
   */
  public void sessionRequested(final JingleSession session) {
    new Thread(new Runnable() {

      public void run() {
        synchronized (callApi.mCallListeners) {
          if (session == null) {
            return;
          }
          if (session.isClosed()) {
            LogUtils.i("CallApi", "Session already closed");
            return;
          }
          if (((callApi.mConnection == null) || (!callApi.mConnection.isConnected()))) {
            LogUtils.d("CallApi", "Connection already disconnected, ignore this request.");

            return;
          }
          LogUtils.i("CallApi", "onSessionRequested begin");

          int isVideo = 0;
          // Two or more contents in the session-initiate are reported as video (1); the content
          // negotiators are built only after this announcement.
          if (callApi.currentRequest.getJinglePacket().getContents().size() >= 2) {
            isVideo = 1;
          } else {
            isVideo = 0;
          }

          for (int i = 0; i < callApi.mCallListeners.size(); i++) {
            ICallListener localIMEventListener = (ICallListener) callApi.mCallListeners.get(i);

            String sessionId = session.getSid();
            String from = session.getInitiator();
            String displayText = session.getDisplayText();
            SessionRequest localSessionRequest = new SessionRequest(sessionId, from, displayText, isVideo);

            LogUtils.i("CallApi", "sid=" + sessionId + " from=" + from + " displayText="
                + displayText + " isVideo=" + isVideo);

            localIMEventListener.onSessionRequested(localSessionRequest);
          }

          LogUtils.i("CallApi", "onSessionRequested end");
        }
      }
    }
    ).start();
  }

  /**
   * str is passed unchanged to onVideoCallRequest.
   */
  public void sessionAddVideoCall(JingleSession sess, String str) {
    LogUtils.i("CallApi", "sessionAddVideoCall begin");
    synchronized (callApi.mCallListeners) {
      for (int i = 0; i < callApi.mCallListeners.size(); i++) {
        ICallListener localIMEventListener = (ICallListener) callApi.mCallListeners.get(i);
        localIMEventListener.onVideoCallRequest(str);
      }
    }
    LogUtils.i("CallApi", "sessionAddVideoCall end");
  }

  public void sessionAddVideoEstablished(JingleSession sess) {
    synchronized (callApi.mCallListeners) {
      LogUtils.i("CallApi", "sessionAddVideoEstablished begin");
      // Listeners get a SessionInfo built from sess at this moment, including its current audio
      // and video payload types.
      SessionInfo localSessionInfo = callApi.makeSessionInfo(sess);

      for (int i = 0; i < callApi.mCallListeners.size(); i++) {
        ((ICallListener) callApi.mCallListeners.get(i)).onVideoCallEstablished(localSessionInfo);
      }

      LogUtils.i("CallApi", "sessionAddVideoEstablished end");
    }
  }

  public void sessionVideoCallClosed(int reason, JingleSession sess) {
    synchronized (callApi.mCallListeners) {
      LogUtils.i("CallApi", "sessionVideoCallClosed reason=" + reason + " begin");

      for (int i = 0; i < callApi.mCallListeners.size(); i++) {
        ((ICallListener) callApi.mCallListeners.get(i)).onVideoCallClosed(reason);
      }

      LogUtils.i("CallApi", "sessionVideoCallClosed reason=" + reason + " end");
    }
  }

  /**
   * The reason is only logged, and listeners always receive null as the decline reason.
   */
  public void onVideoCallRejected(int reason, JingleSession sess) {
    LogUtils.i("CallApi", "onVideoCallRejected begin: " + reason);
    synchronized( callApi.mCallListeners ){
      for (int i = 0; i < callApi.mCallListeners.size(); i++) {
        ICallListener localIMEventListener = (ICallListener) callApi.mCallListeners.get(i);
        localIMEventListener.onVideoCallDeclined(null);
      }
    }
    LogUtils.i("CallApi", "onVideoCallRejected end: " + reason);
  }
}
