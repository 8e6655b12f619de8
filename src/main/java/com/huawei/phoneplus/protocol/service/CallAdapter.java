package com.huawei.phoneplus.protocol.service;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.huawei.phoneplus.xmpp.call.CallApiFactory;
import com.huawei.phoneplus.xmpp.call.CallConfiguration;
import com.huawei.phoneplus.xmpp.call.HMEAudioManager;
import com.huawei.phoneplus.xmpp.call.HMEVideoManager;
import com.huawei.phoneplus.xmpp.call.ICallApi;
import com.huawei.phoneplus.xmpp.call.ICallListener;
import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.call.exception.CallException;
import com.huawei.phoneplus.xmpp.call.video.HuaweiVideoEngine;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.util.LogUtils;

public class CallAdapter extends ICallAdapter.Stub {
    protected final RemoteCallbackList<ICallAdapterCallback> mCallAdapterCallbacks =
    new RemoteCallbackList<ICallAdapterCallback>();
    private static final String TAG = "CallAdapter";

    private ICallApi callApi = null;
    private HMEVideoManager videoManager = null;
    private HMEAudioManager audioManager = null;
    private XMPPConnection mConnection;
    private Context mContext;
    private PhonePlusCallListener callListener = null;

    public CallAdapter(XMPPConnection connection, Context context) {
        this.mConnection = connection;
        this.mContext = context;
        callApi = CallApiFactory.getApi();
        audioManager = HMEAudioManager.getAudioManager();
        videoManager = HMEVideoManager.getVideoManager();

        // The listener holds this adapter to reach mCallAdapterCallbacks. It is attached to
        // callApi only in init, so no call events reach the callbacks before init runs.
        callListener = new PhonePlusCallListener(this);
    }
    

    @Override
    public void init(String userId, String siteAddress, String sipPrefix, String userName,
        String serverDomain, String turnServer, int turnPort) {
        CallConfiguration conf = new CallConfiguration(turnServer, turnPort, userId, sipPrefix, 
            siteAddress, serverDomain, userName);
        // The configuration's argument order differs from init's own parameter order. The turn
        // server and port come first, and siteAddress comes after sipPrefix.
        callApi.init(mConnection, mContext, conf);
        callApi.addCallListener(callListener);
    }

    @Override
    public void addCallAdapterCallback(ICallAdapterCallback cb) {
        // Registration takes the same monitor as the broadcasts in PhonePlusCallListener, so it
        // cannot interleave with a beginBroadcast/finishBroadcast pair.
        synchronized (mCallAdapterCallbacks) {
            if (cb != null) {
                LogUtils.b(TAG, "Add CallAdapter Callback.");
                // RemoteCallbackList keys entries by the callback's binder, so registering the
                // same callback twice leaves one entry. Entries whose process dies are dropped
                // from later broadcasts.
                mCallAdapterCallbacks.register(cb);
            }
        }
        
    }
    @Override
    public void removeCallAdapterCallback(ICallAdapterCallback cb){
        synchronized (mCallAdapterCallbacks) {
            if (cb != null) {
                LogUtils.b(TAG, "Remove CallAdapter Callback.");
                mCallAdapterCallbacks.unregister(cb);
            }
        }
        
    }
    
    public int getState() {
        return callApi.getState();
    }

    /*
     * voice call
     */
    @Override
    public boolean call(String callee, String userName) {
        boolean ret = true; 
        LogUtils.b(TAG, "call begin, to=" + callee);
        try {
            callApi.call(callee, userName);
        } catch (Exception e) {
            ret = false;
            return ret;
        }
        LogUtils.b(TAG, "call end");
        return ret;
    }

    @Override
    public boolean acceptCall() {
        boolean ret = true;
        LogUtils.b(TAG, "acceptCall begin");
        try {
            callApi.acceptCall();
        } catch (CallException e) {
            ret = false;
            return ret;
        }
        LogUtils.b(TAG, "acceptCall end");
        return ret;
    }

    @Override
    public void rejectCall() {
        LogUtils.b(TAG, "rejectCall begin");
        callApi.rejectCall();
        LogUtils.b(TAG, "rejectCall end");
    }

    @Override
    public void closeCall() {
        // Closes with the fixed reason code 15. This is the same as closeCallWithReason(15).
        callApi.closeCall(15);
    }
    @Override 
    public void closeCallWithReason(int reason){
        callApi.closeCall(reason);    
    }

    /*
     * video call
     */
    @Override
    public boolean vCall(String callee, String userName, int cameraId) {
        LogUtils.b(TAG, "vCall begin, to=" + callee + " cameraid=" + cameraId);
        boolean ret = true;
        try {
            // cameraId is only logged. The video call is placed without it.
            callApi.vCall(callee, userName);
        } catch (Exception e) {
            ret = false;
            return ret;
        }
        LogUtils.b(TAG, "vCall end");
        return ret;
    }

    @Override
    public void setRemoteView(RemoteSurfaceView sv, int scaleMode, int rotation) {
        LogUtils.b(TAG, "setRemoteView begin, displayMode=" + scaleMode + ", rotation=" + rotation);
        // sv must not be null, because its remote view is read before the render is set.
        videoManager.setRemoteRender(sv.getRemoteView(), scaleMode, rotation);
        LogUtils.b(TAG, "setRemoteView end");
    }

    @Override
    public void updateRemoteRenderParam(int remoteScaleType, int renderOrientation) {
        videoManager.updateRemoteRenderParam(remoteScaleType, renderOrientation);
    }

    @Override
    public void setRemoteViewSize(int width, int height) {
        LogUtils.b(TAG, "setRemoteViewSize begin");
        videoManager.setRemoteRenderSize(width, height);
        LogUtils.b(TAG, "setRemoteViewSize end");
    }

    @Override
    public int startLocalRender(int cameraId) {
        LogUtils.b(TAG, "startLocalVideoRender begin, cameraid=" + cameraId);
        // Capture is started straight on the engine, not through videoManager. The engine's return
        // code is passed back unchanged.
        int ret = HuaweiVideoEngine.startVideoCaptrue(cameraId);
        LogUtils.b(TAG, "startLocalVideoRender end, ret=" + ret);
        return ret;
    }

    @Override
    public void stopLocalRender() {
        LogUtils.b(TAG, "stopLocalRender begin");
        videoManager.stopLocalRender();
        LogUtils.b(TAG, "stopLocalRender end");
    }

    @Override
    public boolean switchCamera(int cameraId) {
        LogUtils.b(TAG, "switchCamera begin, cameraid=" + cameraId);
        // The engine reports 0 for success. Any other value becomes false.
        boolean ret = HuaweiVideoEngine.switchVideoCamera(cameraId) == 0 ? true : false;
        LogUtils.b(TAG, "switchCamera end, ret=" + ret);
        return ret;
    }

    @Override
    public int getRenderSnapshot(String path) {
        LogUtils.b(TAG, "getRenderSnapshot begin path="+path);
        int result = HuaweiVideoEngine.getRenderSnapshot(path);
        LogUtils.b(TAG, "getRenderSnapshot end, ret="+result);
        return result;
    }

    @Override
    public int getVideoCaptureCount() {
        LogUtils.b(TAG, "getVideoCaptureCount begin");
        int result = HuaweiVideoEngine.getCaptureDeviceCount();
        LogUtils.b(TAG, "getVideoCaptureCount end\uff0c ret=" + result);
        return result;
    }

    @Override
    public boolean isCameraAvailable(int cameraId) {
        LogUtils.b(TAG, "isCameraAvailable begin, cameraid=" + cameraId);
        boolean ret = videoManager.isCameraAvailable(cameraId);
        LogUtils.b(TAG, "isCameraAvailable end, ret=" + ret);
        return ret;
    }

    @Override
    public boolean resetRenderStream() {
        LogUtils.b(TAG, "resetRenderStream begin");
        // Always returns true, because disConnectStreamAndRender gives no result to check.
        videoManager.disConnectStreamAndRender();
        LogUtils.b(TAG, "resetRenderStream end");
        return true;
    }

    @Override
    public boolean setupRenderStream() {
        LogUtils.b(TAG, "setupRenderStream begin");    
        // Always returns true, whatever connectStreamAndRender does.
        videoManager.connectStreamAndRender();
        LogUtils.b(TAG, "setupRenderStream end, ret=");
        return true;
    }

    @Override
    public boolean openVideo(int cameraId) {
        LogUtils.b(TAG, "openVideo begin, cameraid=" + cameraId);
        boolean ret = true;
        try {
            // cameraId appears only in the log, and openVideo is asked without a camera.
            callApi.openVideo();
        } catch (CallException e) {
            ret = false;
            return ret;
        }
        LogUtils.b(TAG, "openVideo end");
        return ret;
    }

    @Override
    public boolean acceptVideo(int cameraId) {
        LogUtils.b(TAG, "acceptVideo begin cameraid=" + cameraId);
        boolean ret = true;
        try {
            // cameraId appears only in the log, as in openVideo.
            callApi.acceptVideo();
        } catch (CallException e) {
            ret = false;
            return ret;
        }
        LogUtils.b(TAG, "acceptVideo end");
        return ret;
    }

    @Override
    public void rejectVideo() {
        LogUtils.b(TAG, "rejectVideo begin");
        callApi.rejectVideo();
        LogUtils.b(TAG, "rejectVideo end");
    }

    @Override
    public void closeVideo() {
        LogUtils.b(TAG, "closeVideo begin");
        callApi.closeVideo();
        LogUtils.b(TAG, "closeVideo end");
    }

    @Override
    public int getCameraOrientation(int cameraId) {
        LogUtils.b(TAG, "getCameraOrientation begin, cameraId = " + cameraId);
        int ret = HuaweiVideoEngine.getCameraOrientation(cameraId);
        LogUtils.b(TAG, "getCameraOrientation end, rotation = " + ret);
        return ret;
    }

    @Override
    public boolean setRotation(int cameraId, int degrees, boolean wideShot,
        boolean isLocalSurfaceViewFront) {
        LogUtils.b(TAG, "setRotation begin, "
                        + "cameraid" + cameraId 
                        + ", degrees=" + degrees
                        + ", isFixedLayout=" + wideShot
                        + ", isRotatePreview=" + isLocalSurfaceViewFront);
        // cameraId is logged but not passed on. The result is always true, whatever the engine
        // does.
        HuaweiVideoEngine.setRotation(degrees, wideShot, isLocalSurfaceViewFront);
        LogUtils.b(TAG, "setRotation end");
        return true;
    }

    @Override
    public boolean setupRotation() {
        LogUtils.b(TAG, "setupRotation begin");    
        // As with switchCamera, only a return of 0 counts as success.
        boolean ret = HuaweiVideoEngine.setupRotation() == 0 ? true : false;
        LogUtils.b(TAG, "setupRotation end, ret=" + ret);
        return ret;
    }

    @Override
    public void setHookValue(int hookValue) {
        LogUtils.b(TAG, "setHookValue begin, hookValue="+hookValue);   
        HuaweiVideoEngine.setHookValue(hookValue);
        LogUtils.b(TAG, "setHookValue end");
    }

    @Override
    public void setEnableWatchNetQuality(boolean enable) {
        LogUtils.b(TAG, "setEnableWatchNetQuality begin, enable="+enable);
        callApi.setNetQualityWatchEnabled(enable);
        LogUtils.b(TAG, "setEnableWatchNetQuality end");
    }

    @Override
    public boolean setSpeakerMode(int type) {
        // Always reports true. The routing result is not checked.
        audioManager.setAudioRouting(type);
        return true;
    }

    @Override
    public boolean setSpeakerVolumn(int volume) {
        return HuaweiAudioEngine.setSpeakerVolume(volume);
    }

    @Override
    public int getSpeakerVolumn() {
        return HuaweiAudioEngine.getSpeakerVolume();
    }

    @Override
    public void setMicVolumeScale(float scale) {
        HuaweiAudioEngine.setMicVolumeScale(scale);
    }

    @Override
    public float getMicVolumeScale() {
        return HuaweiAudioEngine.getMicVolumeScale();
    }

    @Override
    public void setSpeakerVolumeScale(float scale) {
        HuaweiAudioEngine.setSpeakerVolumeScale(scale);
    }

    @Override
    public float getSpeakerVolumeScale() {
        return HuaweiAudioEngine.getSpeakerVolumeScale();
    }

    @Override
    public boolean setMuteMode(boolean muteMode) {
        // Always reports true, whatever the audio manager does with the mute request.
        audioManager.setMuteMode(muteMode);
        return true;
    }

    @Override
    public int getAudioRouting() {
        return audioManager.getAudioRouting();
    }
    
    @Override
    public long getNetFlowStatistics(){
        LogUtils.b(TAG, "getNetFlowStatistics begin");
        long ret = callApi.getNetFlowStatistics();
        LogUtils.b(TAG, "getNetFlowStatistics end, ret = "+ ret);
        return ret;
    }

    /*
     * converts the call layer's session info into the service's SessionInfo
     */
    protected static SessionInfo exchangeSessionInfo(com.huawei.phoneplus.xmpp.call.SessionInfo session) {
        String sid = session.getSid();
        String initiator = session.getInitiator();
        String responder = session.getResponder();
        int callType = session.getCallType();
        String netType = session.getNetType();
        String netInfo = session.getNetInfo();
        long flow = session.getFlow();
        String remotePhoneinfo = session.getRemoteDisplayText();
        String mos = session.getMos();

        LogUtils.b(TAG, "sid=" + sid + " initiator=" + initiator + " responder=" + responder);
        SessionInfo aSession = new SessionInfo(sid, 
            initiator, 
            responder, 
            session.getAudio(),
            session.getVideo(), 
            callType, 
            netType, 
            netInfo, 
            remotePhoneinfo, 
            flow, mos);
        return aSession;
    }

    /**
     * Bridges call-layer events to every registered ICallAdapterCallback. Each event is one full
     * broadcast over mCallAdapterCallbacks, made while holding the list's monitor.
     */
    public static class PhonePlusCallListener implements ICallListener {
        final CallAdapter callAdapter;

        public PhonePlusCallListener(CallAdapter cdaAdapter) {
            this.callAdapter = cdaAdapter;
        }

        @Override
        public void onSessionRequested(
            SessionRequest sessionRequest) {
                
            int i, n;    
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.b("CallAdapter", "onSessionRequested begin");    
                // beginBroadcast and finishBroadcast must always be paired. RemoteCallbackList
                // allows only one broadcast at a time, and a second beginBroadcast before
                // finishBroadcast throws IllegalStateException. Holding the list's monitor here
                // keeps listener threads from overlapping their broadcasts.
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                LogUtils.b("CallAdapter", "onSessionRequested n=" + n);
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // The service-side SessionRequest is rebuilt from the call layer's request
                        // for each callback. sessionRequest must not be null.
                        SessionRequest aSessionRequest = new SessionRequest(
                            sessionRequest.getSid(), 
                            sessionRequest.getFrom(),
                            sessionRequest.getDisplayText(), 
                            sessionRequest.getIsVideoCall());
                        cb.onSessionRequested(aSessionRequest);
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.b("CallAdapter", "onSessionRequested end");
            }

            // The lock is released and taken again between the two broadcasts. Every callback gets
            // onSessionRequested before any callback gets onStartRingtone, but a callback
            // registered or removed in the gap may see only one of the two events.
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.b("CallAdapter", "onStartRingtone begin");    
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                LogUtils.b("CallAdapter", "onStartRingtone n=" + n);
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        cb.onStartRingtone();
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.b("CallAdapter", "onStartRingtone end");
            }
        }

        @Override
        public void onSessionRingingBack() {
            LogUtils.b("CallAdapter", "onSessionRingingBack begin");

            int i, n;
            synchronized (callAdapter.mCallAdapterCallbacks) {
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                LogUtils.b("CallAdapter", "onSessionRingingBack n=" + n);
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // The call layer's ringing-back event is delivered to clients as
                        // onSessionRinging.
                        cb.onSessionRinging();
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
            }
            LogUtils.b("CallAdapter", "onSessionRingingBack end");
        }

        @Override
        public void onSessionEstablished(
            com.huawei.phoneplus.xmpp.call.SessionInfo session) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.b("CallAdapter", "sessionEstablished begin");

                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                LogUtils.b("CallAdapter", "sessionEstablished n=" + n);
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // A new SessionInfo is built for every callback, so the session's getters
                        // run once per registered client. The sid line inside exchangeSessionInfo
                        // is logged n times.
                        cb.onSessionEstablished(exchangeSessionInfo(session));
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.b("CallAdapter", "sessionEstablished end");
            }

        }

        @Override
        public void onSessionBusy(com.huawei.phoneplus.xmpp.call.SessionInfo session) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.b("CallAdapter", "sessionBusy begin");

                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        cb.onSessionBusy(exchangeSessionInfo(session));
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.b("CallAdapter", "sessionBusy end");

            }

        }

        @Override
        public void onSessionClosed(int reason, com.huawei.phoneplus.xmpp.call.SessionInfo session) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.b("CallAdapter", "onSessionClosed reason=" + reason 
                    + ", sid=" + session.getSid() 
                    + " begin");

                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                LogUtils.b("CallAdapter", "onSessionClosed n=" + n);
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // session must not be null, because its sid is read for the log before the
                        // broadcast starts.
                        cb.onSessionClosed(reason, exchangeSessionInfo(session));
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.b("CallAdapter", "onSessionClosed end");

            }

        }

        @Override
        public void onSessionDeclined(String reason) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.b("CallAdapter", "sessionDeclined reson= " + reason + " begin");

                // Java monitors are reentrant, so this inner block on the same list is entered at
                // once by the thread that already holds it.
                synchronized (callAdapter.mCallAdapterCallbacks) {
                    int i, n;
                    n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                    for (i = 0; i < n; i++) {
                        ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                        try {
                            cb.onSessionDeclined(reason);
                        } catch (RemoteException e) {
                            LogUtils.a("CallAdapter", e);
                        }
                    }
                    callAdapter.mCallAdapterCallbacks.finishBroadcast();
                    LogUtils.b("CallAdapter", "sessionDeclined reson= " + reason + " end");

                }

            }
        }

        @Override
        public void onNetQualityChanged(int netLevel) {
            synchronized (callAdapter.mCallAdapterCallbacks) {

                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // netLevel is passed through unchanged. This event writes no begin or end
                        // log lines.
                        cb.onNetQualityChanged(netLevel);
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
            }
        }

        @Override
        public void onVideoCallRequest(String fromAddr) {
            LogUtils.b("CallAdapter", "onVideoCallRequest begin");

            synchronized (callAdapter.mCallAdapterCallbacks) {
                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        cb.onVideoCallRequest(fromAddr);
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
            }

            LogUtils.b("CallAdapter", "onVideoCallRequest end");
        }

        @Override
        public void onVideoCallEstablished(com.huawei.phoneplus.xmpp.call.SessionInfo session) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.b("CallAdapter", "onVideoCallEstablished begin");
                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        cb.onVideoCallEstablished(exchangeSessionInfo(session));
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.b("CallAdapter", "onVideoCallEstablished end");
            }
        }

        @Override
        public void onVideoCallDeclined(String reason) {
            // The log says "Rejected", but the event is a decline. The callbacks get
            // onVideoCallDeclined.
            LogUtils.b("CallAdapter", "onVideoCallRejected begin: " + reason);

            synchronized (callAdapter.mCallAdapterCallbacks) {
                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // Callbacks always receive 0 here. The reason string from the call layer
                        // only reaches the log.
                        cb.onVideoCallDeclined(0);
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
            }

            LogUtils.b("CallAdapter", "onVideoCallRejected end: " + reason);
        }

        @Override
        public void onVideoCallClosed(int reason) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.b("CallAdapter", "sessionVideoCallClosed reason=" + reason + " begin");

                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        cb.onVideoCallClosed(reason);
                    } catch (RemoteException e) {
                        LogUtils.a("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.b("CallAdapter", "sessionVideoCallClosed reason=" + reason + " end");
            }

        }
    }

}
