/*
 * Acts as the call front end over a Smack connection and a Jingle manager. init() fills the shared
 * ICE token settings from the configuration and, when the connection object changes, builds a new
 * JingleManager and registers the request and connection listeners. call() and vCall() move the
 * state from READY_TO_CALL to OUTGOING_CALL and create one outgoing session, whose media managers
 * depend on the call kind. Incoming requests and session events arrive through the listener
 * classes, which write back into currentSession, currentRequest and mState. mCallListeners also
 * serves as the lock that every listener notification takes, and a background watcher started on
 * establishment reports network quality and can end the call.
 */
package com.huawei.phoneplus.xmpp.call;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.audio.AudioMediaManager;
import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.call.exception.CallException;
import com.huawei.phoneplus.xmpp.call.nat.HuaweiNat;
import com.huawei.phoneplus.xmpp.call.nat.ICETokenAuth;
import com.huawei.phoneplus.xmpp.call.nat.StunTransportInfo;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;
import com.huawei.phoneplus.xmpp.call.utils.MediaQualityWatcherUtil;
import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine;
import com.huawei.phoneplus.xmpp.call.video.VideoMediaManager;
import com.huawei.phoneplus.xmpp.exception.CommunicationException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.Base64;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleManager;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.JingleSessionRequest;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.JingleSessionStateUnknown;
import org.jivesoftware.smackx.jingle.nat.FixedResolver;
import org.jivesoftware.smackx.jingle.nat.FixedTransportManager;
import org.jivesoftware.smackx.jingle.nat.ICETransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportResolver;
import org.jivesoftware.smackx.jingle.packet.SessionOnlineIQ;
import org.jivesoftware.smackx.jingle.provider.JingleProviders;

public class CallApi implements ICallApi {

  private final static String TAG = "CallApi";

  private final static long WAIT_INTERVAL = 1000;

  /**
   * Holds the registered ICallListener objects. Every notifier and the quality watcher synchronize
   * on this list, so add and remove wait while a notification loop is running.
   */
  final List mCallListeners = new ArrayList();
  Connection mConnection;
  Context mContext;
  JingleManager mJingleManager;

  /**
   * The single active session. It is set by the outgoing paths and by the request listener, and
   * cleared by closeCall, by sessionClosed and by reconnection.
   */
  JingleSession currentSession = null;
  /**
   * Set only for incoming calls. rejectCall needs it, and sessionClosed clears it.
   */
  JingleSessionRequest currentRequest = null;

  private NetQualityWatcher mNetQualityWatcher;
  /**
   * startWatchNetQuality and stopWatchNetQuality act only while this is true, and
   * stopWatchNetQuality checks it too. A running watcher is therefore finished by it only if the
   * flag is still true at that moment.
   */
  private boolean mNetQualityWatchEnabled = false;

  /**
   * True only from a call() to the assistant JID until the next resetEngines(). It selects which
   * byte source getNetFlowStatistics reads.
   */
  private boolean assistantCall = false;

  /**
   * Starts as DISCONNECTED and is written only through setState, by this class and by the listener
   * classes.
   */
  int mState = ICallApi.State.DISCONNECTED;

  private final ConnectionListener connectionListener = new PhonePlusConnectionListener(this);

  private final PhonePlusJingleSessionRequestListener sessionRequestListener = new PhonePlusJingleSessionRequestListener(this);

  /**
   * Byte total of the last closed session, filled by sessionClosed. getNetFlowStatistics returns
   * it while there is no current session.
   */
  long lastSessionNetFlowStatistics = 0;

  /**
   * init can be called again with the same connection. ICE settings and the state are refreshed
   * each time, but the JingleManager and the connection listener are rebuilt only when the
   * connection reference differs. The connection must be non-null, because isAuthenticated() is
   * called on it directly.
   */
  public synchronized void init(Connection paramConnection, Context paramContext, CallConfiguration paramCallConfiguration) {
    LogUtils.i(TAG, "init begin");

    boolean connectionChanged = false;
    // This is a reference comparison, so a new Connection object for the same account still counts
    // as changed.
    if (paramConnection != mConnection) {
      connectionChanged = true;
    }
    mConnection = paramConnection;
    mContext = paramContext;
    // The starting state follows authentication: READY_TO_CALL if already logged in, otherwise
    // DISCONNECTED.
    if (mConnection.isAuthenticated())
      setState(ICallApi.State.READY_TO_CALL);
    else {
      setState(ICallApi.State.DISCONNECTED);
    }
    // A failure to load the Jingle provider definitions is only logged, and init continues without
    // them.
    try {
      InputStream localInputStream = JingleProviders.class.getResourceAsStream(JingleProviders.RESOURCE);
      if (localInputStream != null)
        JingleProviders.load(localInputStream);
    }
    catch (Exception localException) {
      LogUtils.e(TAG, "error when load jingle-providers.xml", localException);
    }
    ICETokenAuth.instance.setLocalIp(DeviceUtil.getLocalIP(mContext));
    ICETokenAuth.instance.setStunHost(paramCallConfiguration.getStunHost());
    ICETokenAuth.instance.setStunPort(paramCallConfiguration.getStunPort());
    // Clears any earlier resolved STUN address, so it is looked up again for the host and port
    // just set.
    ICETokenAuth.instance.setResolvedStunIp(null);
    ICETokenAuth.instance.setServiceToken(paramCallConfiguration.getAuthToken());
    ICETokenAuth.instance.setDeviceType(paramCallConfiguration.getDeviceType());
    ICETokenAuth.instance.setDeviceID(paramCallConfiguration.getDeviceId());
    ICETokenAuth.instance.setAppID(paramCallConfiguration.getAppId());
    ICETokenAuth.instance.setUserID(paramCallConfiguration.getUserId());
    ICETokenAuth.instance.setInitiator(mConnection.getUser());
    // Carrier info collection starts here only for a logged-in connection. Otherwise
    // reconnectionSuccessful starts it later.
    if (mConnection.isAuthenticated()) {
      ICETokenAuth.instance.startCollectCarrierInfo();
    }
    if (connectionChanged) {
      // The manager is built with an empty list. Each call passes its own media managers to
      // createOutgoingSession instead.
      ArrayList localArrayList = new ArrayList();
      mJingleManager = new JingleManager(mContext, mConnection, localArrayList);
      mJingleManager.addSessionRequestListener(sessionRequestListener);
      // Registered only on a changed connection, so repeated init with the same connection does
      // not add the listener twice.
      registeReconnectionListerner();
    }
    MediaQualityWatcherUtil.getInstance().init(paramContext);
    TransportResolver.ci();
    LogUtils.i(TAG, "init end");
  }

  public void addCallListener(ICallListener paramIMEventListener) {
    synchronized (mCallListeners) {
      // Null and duplicate listeners are ignored, so each listener is notified at most once per
      // event.
      if ((paramIMEventListener != null) && (!mCallListeners.contains(paramIMEventListener))) {
        LogUtils.i(TAG, "Add Call Listener." + paramIMEventListener);
        mCallListeners.add(paramIMEventListener);
      }
    }
  }

  public void removeCallListener(ICallListener paramIMEventListener) {
    synchronized (mCallListeners) {
      if (paramIMEventListener != null) {
        LogUtils.i(TAG, "Remove Call Listener.");
        mCallListeners.remove(paramIMEventListener);
      }
    }
  }

  public void setVideoEventListener(IVideoEventListener videoEventListener) {
    HuaweiVideoEngine.setVideoEventListener(videoEventListener);
  }

  public int getState() {
    return mState;
  }

  /**
   * Returns the session's video state, or the fixed value 101 when there is no session.
   */
  public int getVideoState() {
    if (currentSession != null) {
      return currentSession.getVideoState();
    }
    return 101;
  }

  /**
   * Only logs and assigns when the value differs. It is not synchronized, so it is called from
   * listener threads as well as from the synchronized API methods.
   */
  final void setState(int paramInt) {
    if (mState != paramInt) {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("Call state change:").append(ICallApi.State.toString(mState)).append("(").append(mState).append(") -> ")
          .append(ICallApi.State.toString(paramInt)).append("(").append(paramInt).append(")");
      LogUtils.i(TAG, localStringBuilder.toString());
      mState = paramInt;
    }
  }

  public synchronized void call(String toJidInfo, String payload) throws CallException {
    LogUtils.i(TAG, "call begin, to=" + toJidInfo);
    // Only READY_TO_CALL is accepted. Any other state throws CallException code 1 before anything
    // changes.
    if (mState != ICallApi.State.READY_TO_CALL)
      throw new CallException(1, "Illegal call state:" + mState);
    // The state becomes OUTGOING_CALL before any session exists. commonCall puts it back to
    // READY_TO_CALL if session creation throws XMPPException.
    setState(ICallApi.State.OUTGOING_CALL);
    // Resets the audio engine and clears assistantCall, so a previous assistant call does not
    // affect byte counting.
    resetEngines();

    // Example: if getServiceName() returns "example.com", the target "assistant.example.com" takes the
    // assistant path and every other JID takes commonCall.
    if (("assistant." + mConnection.getServiceName()).equals(toJidInfo)) {
      assistantCall = true;
      assistantCall(toJidInfo, payload);
    } else {
      commonCall(toJidInfo, payload);
    }

    LogUtils.i(TAG, "call end");
  }

  /**
   * Has the same precondition as call(). Builds one audio and one video media manager, each on its
   * own ICE transport, so the session offers two contents, which the receiving side counts as a
   * video call.
   */
  public synchronized void vCall(String toJidInfo, String payload) throws CallException {
    LogUtils.i(TAG, "vCall begin, to=" + toJidInfo);
    if (mState != ICallApi.State.READY_TO_CALL) {
      throw new CallException(1, "Illegal call state:" + mState);
    }
    setState(ICallApi.State.OUTGOING_CALL);
    resetEngines();

    List localArrayList = new ArrayList();
    ICETransportManager localObject = new ICETransportManager(mConnection, "audio");
    localArrayList.add(new AudioMediaManager(localObject));
    ICETransportManager localICETransportManager = new ICETransportManager(mConnection, "video");
    localArrayList.add(new VideoMediaManager(mContext, localICETransportManager));
    try {
      currentSession = mJingleManager.createOutgoingSession(new PhonePlusJingleSessionListener(this), toJidInfo, localArrayList);
      if (currentSession != null) {
        // When isConnected() is false after the session is created, 27 is passed to terminateWithReason() and the payload is
        // never sent.
        if ((mConnection == null) || (!mConnection.isConnected())) {
          LogUtils.d(TAG, "connection already disconnected, ignore this request.");
          currentSession.terminateWithReason(27);
        } else if (currentSession.resolveStunDns()) {
          currentSession.startOutgoing(payload);
        }
      }
    }
    catch (XMPPException localXMPPException) {
      LogUtils.e(TAG, localXMPPException);
      // Only an XMPPException restores READY_TO_CALL; any other exception propagates with the
      // state still OUTGOING_CALL.
      setState(ICallApi.State.READY_TO_CALL);
    }

    LogUtils.i(TAG, "vCall end");
  }

  public synchronized void acceptCall() throws CallException {
    LogUtils.i(TAG, "acceptCall begin");
    // Requires INCOMING_CALL. The call is answered only when a session exists and its call type is
    // callee; otherwise the method returns without changing anything.
    if (mState != ICallApi.State.INCOMING_CALL) {
      throw new CallException(1, "Illegal call state:" + mState);
    }
    if ((currentSession != null) && (currentSession.getCallType() == JingleSession.CALL_TYPE_CALLEE)) {
      setState(ICallApi.State.INCOMING_CALL_ANSWERING);
      currentSession.acceptCall();
    }
    LogUtils.i(TAG, "acceptCall end");
  }

  /**
   * Does nothing without a currentRequest. The state is set to 7 before rejectSession() runs.
   */
  public void rejectCall() {
    LogUtils.i(TAG, "rejectCall begin");
    if (currentRequest != null) {
      setState(ICallApi.State.ENDING_CALL);
      currentRequest.rejectSession(currentSession, new PhonePlusJingleSessionListener(this));
    }
    LogUtils.i(TAG, "rejectCall end");
  }

  /**
   * The reason is forwarded unchanged to terminateWithReason(). This method is not synchronized and is also called
   * from the NetQualityWatcher thread.
   */
  public void closeCall(int paramInt) {
    LogUtils.i(TAG, "closeCall begin, reason=" + paramInt);
    // currentSession is cleared right after termination, so a second closeCall does nothing.
    if (currentSession != null) {
      setState(ICallApi.State.ENDING_CALL);
      currentSession.terminateWithReason(paramInt);
      currentSession = null;
    }
    LogUtils.i(TAG, "closeCall end");
  }

  /**
   * This method and the three video methods below act only when a session exists, and are silent
   * no-ops otherwise.
   */
  public void openVideo() throws CallException {
    LogUtils.i(TAG, "openVideo begin");
    if (currentSession != null) {
      currentSession.addVideoCall();
    }
    LogUtils.i(TAG, "openVideo end");
  }

  public void acceptVideo() throws CallException {
    LogUtils.i(TAG, "acceptVideo begin");
    if (currentSession != null) {
      currentSession.acceptVideoCall();
    }
    LogUtils.i(TAG, "acceptVideo end");
  }

  public void rejectVideo() {
    LogUtils.i(TAG, "rejectVideo begin");
    if (currentSession != null) {
      currentSession.rejectVideoCall();
    }
    LogUtils.i(TAG, "rejectVideo end");
  }

  public void closeVideo() {
    LogUtils.i(TAG, "closeVideo begin");
    if (currentSession != null) {
      currentSession.closeVideoCall();
    }
    LogUtils.i(TAG, "closeVideo end");
  }

  /**
   * Throws CommunicationException(1) when there is no connection or isConnected() is false. Any send failure
   * is wrapped with the same code.
   */
  public void sendSessionOnline(String sessionId, String to) throws CommunicationException {
    if ((mConnection == null) || (!mConnection.isConnected())) {
      throw new CommunicationException(1);
    }
    String from = mConnection.getUser();
    SessionOnlineIQ sessionOnlineIQ = new SessionOnlineIQ(to, from, sessionId);
    sessionOnlineIQ.setTo(to);
    sessionOnlineIQ.setFrom(from);
    sessionOnlineIQ.setType(IQ.Type.SET);
    try {
      mConnection.sendPacket(sessionOnlineIQ);
    }
    catch (Exception localException) {
      throw new CommunicationException(1, localException);
    }
    // Recorded only after the packet is sent without error, so a failed send leaves currentSid
    // unchanged.
    JingleSessionStateUnknown.currentSid = sessionId;
  }

  /**
   * Takes effect at the next startWatchNetQuality call. A watcher that is already running is not
   * stopped by setting it to false.
   */
  public void setNetQualityWatchEnabled(boolean paramBoolean) {
    LogUtils.i(TAG, "setNetQualityWatchEnabled begin, enable=" + paramBoolean);
    mNetQualityWatchEnabled = paramBoolean;
    LogUtils.i(TAG, "setNetQualityWatchEnabled end");
  }

  /**
   * For an assistant call the count comes from the audio engine. Otherwise it is the sum of bytes
   * received and sent on getAudioStunInfo() and getVideoStunInfo(). Example: 1000+800 audio and 5000+4000 video gives 10800.
   */
  public long getNetFlowStatistics() {
    long l = 0;
    if (assistantCall) {
      l = HuaweiAudioEngine.getAssistantCallBytes();
      LogUtils.i(TAG, "AssistantNetFlowStatistics:" + l);
    } else {
      // Counts are live values from the current session. After sessionClosed clears the session,
      // the total saved there is returned instead.
      if (currentSession != null) {
        StunTransportInfo localStunTransportInfo1 = currentSession.getAudioStunInfo();
        StunTransportInfo localStunTransportInfo2 = currentSession.getVideoStunInfo();
        l = localStunTransportInfo1.getU32NumOfBytesRcvd() + localStunTransportInfo1.getU32NumOfBytesSent() + localStunTransportInfo2
            .getU32NumOfBytesRcvd();
        l += localStunTransportInfo2.getU32NumOfBytesSent();

      } else {
        l = lastSessionNetFlowStatistics;
      }

      LogUtils.i(TAG, "NetFlowStatistics:" + l);
    }
    return l;
  }

  /**
   * The second argument carries the caller's payload. It is passed to startOutgoing() only when resolveStunDns() is true.
   */
  private void commonCall(String linkDeviceJid, String jabberId) {
    // Audio-only call with a single ICE transport for the audio content.
    ICETransportManager localObject = new ICETransportManager(mConnection, "audio");
    List localArrayList = new ArrayList();
    localArrayList.add(new AudioMediaManager(localObject));
    try {
      currentSession = mJingleManager.createOutgoingSession(new PhonePlusJingleSessionListener(this), linkDeviceJid, localArrayList);
      if (currentSession != null) {
        // The return here also skips the STUN DNS lookup, so a dropped connection never triggers
        // resolution.
        if ((mConnection == null) || (!mConnection.isConnected())) {
          LogUtils.d(TAG, "connection already disconnected, ignore this request.");
          currentSession.terminateWithReason(27);
          return;
        }
        if (currentSession.resolveStunDns()) {
          currentSession.startOutgoing(jabberId);
        }
      }
    }
    catch (XMPPException localXMPPException) {
      LogUtils.e(TAG, localXMPPException);
      setState(ICallApi.State.READY_TO_CALL);
    }
  }

  /**
   * Uses a FixedResolver on the local IP and a free port instead of ICE. Unlike commonCall, startOutgoing() is
   * called without checking resolveStunDns().
   */
  private void assistantCall(String linkDeviceJid, String jabberId) {
    String str = DeviceUtil.getLocalIP(mContext);
    int i = HuaweiNat.getFreePort();
    FixedTransportManager localObject = new FixedTransportManager(new FixedResolver(str, i));
    List localArrayList = new ArrayList();
    localArrayList.add(new AudioMediaManager(localObject));
    try {
      currentSession = mJingleManager.createOutgoingSession(new PhonePlusJingleSessionListener(this), linkDeviceJid, localArrayList);
      if (currentSession != null) {
        if ((mConnection == null) || (!mConnection.isConnected())) {
          LogUtils.d(TAG, "connection already disconnected, ignore this request.");
          currentSession.terminateWithReason(27);
          return;
        }

        // The network flag makes NetQualityWatcher skip its no-data check for this session.
        currentSession.setNetworkFlag(true);
        Locale localLocale = Locale.getDefault();
        String language = localLocale.getLanguage();
        String country = localLocale.getCountry();
        // Example: a default locale of English in the United States gives "en_US".
        currentSession.setLanguage(language + "_" + country);
        currentSession.startOutgoing(jabberId);
      }
    }
    catch (XMPPException localXMPPException) {
      LogUtils.e(TAG, localXMPPException);
    }

  }

  /**
   * Starts at most one watcher thread and is called from sessionEstablished. The daemon flag keeps
   * the thread from holding the process open.
   */
  final void startWatchNetQuality() {
    if ((mNetQualityWatchEnabled) && (mNetQualityWatcher == null)) {
      mNetQualityWatcher = new NetQualityWatcher(this);
      Thread localThread = new Thread(mNetQualityWatcher);
      localThread.setDaemon(true);
      localThread.start();
    }
  }

  final void stopWatchNetQuality() {
    // finish() only sets a flag, so the thread can complete one more poll and sleep of about a
    // second before it exits.
    if ((mNetQualityWatchEnabled) && (mNetQualityWatcher != null)) {
      mNetQualityWatcher.finish();
      mNetQualityWatcher = null;
    }
  }

  /**
   * Called from init only for a new connection; destroy removes the same listener instance.
   */
  private void registeReconnectionListerner() {
    if (mConnection != null) {
      mConnection.addConnectionListener(connectionListener);
    }
  }

  /**
   * The parameter shadows the currentSession field. Quality blobs are added only when isMediaEstablished() is
   * true. The video transport is attached only when it is non-null and isNeedUpLoad() is true.
   */
  final void saveAudioVideoSessionInfo(JingleSession currentSession, SessionInfo sessionInfo) {
    try {
      StunTransportInfo audioStunInfo = currentSession.getAudioStunInfo();
      StunTransportInfo videoStunInfo = currentSession.getVideoStunInfo();
      if (currentSession.isMediaEstablished()) {
        byte[] audioData = HuaweiAudioEngine.getSessionInfo();
        if (audioData != null) {
          String sAudioData = Base64.encodeBytes(audioData);
          LogUtils.i(TAG, "size=" + audioData.length + ", data=" + sAudioData);
          audioStunInfo.setQuality(sAudioData);
        }
      }
      // The audio transport is attached whether or not quality data was added.
      sessionInfo.setAudioTransport(audioStunInfo);
      if ((videoStunInfo != null) && (videoStunInfo.isNeedUpLoad())) {
        MediaQualityWatcherUtil.VideoQPTrack videoQPTrack =
            MediaQualityWatcherUtil.getInstance().getVideoQPTrack(currentSession.getSid());
        if (videoQPTrack != null) {
          videoStunInfo.setVideoQPTrack(videoQPTrack);
        }
        if (currentSession.isMediaEstablished()) {
          byte[] bData = HuaweiVideoEngine.getSessionInfo();
          if (bData != null) {
            String sAudioData = Base64.encodeBytes(bData);
            LogUtils.i(TAG, "size=" + bData.length + ", data=" + sAudioData);
            videoStunInfo.setQuality(sAudioData);
          }
        }
        sessionInfo.setVideoTransport(videoStunInfo);
      }
      // Published for the call-log code. Any exception in the steps above is swallowed, and this
      // assignment is then skipped, so the previous value stays.
      CallLogApi.sessionInfo = sessionInfo;
    } catch (Exception localException) {
      return;
    }
  }

  /**
   * Returns null for a null session. The byte count comes from getNetFlowStatistics, which reads
   * the currentSession field rather than the session passed in.
   */
  final SessionInfo makeSessionInfo(JingleSession currentSession) {
    SessionInfo sessionInfo = null;
    if (currentSession != null) {
      String sid = currentSession.getSid();
      String initiator = currentSession.getInitiator();
      String responder = currentSession.getResponder();
      int negState = currentSession.getNegotiationState();
      String netType = currentSession.getNetType();
      String netinfo = currentSession.getNetInfo();
      long statistics = getNetFlowStatistics();
      // getAudioPayloadType() and getVideoPayloadType() are cast directly, so any other payload subtype throws ClassCastException.
      PayloadType.Audio audioPayload = (PayloadType.Audio) currentSession.getAudioPayloadType();
      PayloadType.Video videoPayload = (PayloadType.Video) currentSession.getVideoPayloadType();
      sessionInfo = new SessionInfo(sid, initiator, responder, audioPayload, videoPayload, negState, netType, netinfo, null,
          statistics, null);
    }
    return sessionInfo;
  }

  /**
   * Called at the start of call(), vCall() and each accepted incoming request.
   */
  final void resetEngines() {
    HuaweiAudioEngine.reset();
    assistantCall = false;
  }

  /**
   * Clears the listeners and removes both listener registrations. Because mConnection becomes
   * null, any later init counts as a changed connection and builds a new JingleManager.
   */
  protected synchronized void destroy() {
    setState(ICallApi.State.DISCONNECTED);
    mCallListeners.clear();
    if (mConnection != null) {
      mConnection.removeConnectionListener(connectionListener);
      mConnection = null;
    }
    if (mJingleManager != null) {
      mJingleManager.removeSessionRequestListener(sessionRequestListener);
      mJingleManager = null;
    }
    mContext = null;
  }
}
