/*
 * Exposes the XMPP call layer to Binder clients as the ICallAdapter service. Requests from clients
 * go straight to the call API, the audio and video managers, or static engine methods, most of
 * them wrapped in begin and end log lines. Call events flow back the other way: the nested
 * listener, which init attaches to the call API, sends each event to every registered remote
 * callback and converts the call layer's session data into this package's SessionInfo and
 * SessionRequest objects. The callback list is also the lock that keeps these broadcasts from
 * overlapping, and clients receive no events until init has run.
 */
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

/**
 * Each public method forwards one client request to the call layer, and most calls are logged
 * before and after. Methods that return boolean report failure only where the code catches an
 * exception or checks an engine return code; several of them always return true.
 */
public class CallAdapter extends ICallAdapter.Stub {
    /**
     * Remote clients registered for call events. RemoteCallbackList tracks each callback by its
     * binder and drops it when the client process dies. Every broadcast in PhonePlusCallListener
     * and every add or remove synchronizes on this object. RemoteCallbackList allows only one
     * beginBroadcast/finishBroadcast pass at a time, and this lock keeps two event threads from
     * starting passes that overlap.
     */
    protected final RemoteCallbackList<ICallAdapterCallback> mCallAdapterCallbacks =
    new RemoteCallbackList<ICallAdapterCallback>();
    private static final String TAG = "CallAdapter";

    /**
     * The call API, audio manager and video manager are fetched once, in the constructor, from
     * their factory or getter methods and are then reused by every request.
     */
    private ICallApi callApi = null;
    private HMEVideoManager videoManager = null;
    private HMEAudioManager audioManager = null;
    private XMPPConnection mConnection;
    private Context mContext;
    /**
     * Created in the constructor but attached to callApi only in init, so no call layer event
     * reaches mCallAdapterCallbacks before init runs.
     */
    private PhonePlusCallListener callListener = null;

    public CallAdapter(XMPPConnection connection, Context context) {
        this.mConnection = connection;
        this.mContext = context;
        callApi = CallApiFactory.getApi();
        audioManager = HMEAudioManager.getAudioManager();
        videoManager = HMEVideoManager.getVideoManager();

        // The listener holds a reference back to this adapter so it can reach
        // mCallAdapterCallbacks when an event fires.
        callListener = new PhonePlusCallListener(this);
    }
    

    /**
     * Builds a CallConfiguration from the client's account and TURN settings. Note that the
     * constructor takes its arguments in a different order from this method's parameters. It
     * initializes the call API with the connection and context given to the constructor, then
     * registers the event listener.
     */
    @Override
    public void init(String userId, String siteAddress, String sipPrefix, String userName,
        String serverDomain, String turnServer, int turnPort) {
        CallConfiguration conf = new CallConfiguration(turnServer, turnPort, userId, sipPrefix, 
            siteAddress, serverDomain, userName);
        // The call API is initialized before the listener is added, so the listener is attached to
        // the API as configured here.
        callApi.init(mConnection, mContext, conf);
        callApi.addCallListener(callListener);
    }

    /**
     * Null callbacks are ignored and not logged. Registering takes the same lock as the
     * broadcasts, so it waits until any broadcast in progress has finished.
     */
    @Override
    public void addCallAdapterCallback(ICallAdapterCallback cb) {
        synchronized (mCallAdapterCallbacks) {
            if (cb != null) {
                LogUtils.i(TAG, "Add CallAdapter Callback.");
                mCallAdapterCallbacks.register(cb);
            }
        }
        
    }
    /**
     * Like addCallAdapterCallback, this ignores null and waits for any running broadcast to
     * finish. A client removed here is no longer included in later broadcasts.
     */
    @Override
    public void removeCallAdapterCallback(ICallAdapterCallback cb){
        synchronized (mCallAdapterCallbacks) {
            if (cb != null) {
                LogUtils.i(TAG, "Remove CallAdapter Callback.");
                mCallAdapterCallbacks.unregister(cb);
            }
        }
        
    }
    
    /**
     * Passes the call layer's state value through unchanged. No conversion or logging is done
     * here.
     */
    public int getState() {
        return callApi.getState();
    }

    /*
     * voice call
     */
    @Override
    public boolean call(String callee, String userName) {
        // Any exception from the call layer, checked or unchecked, is turned into a false return.
        // On that path the "call end" log line is skipped, so a missing end line in the log marks
        // a failed call attempt.
        boolean ret = true; 
        LogUtils.i(TAG, "call begin, to=" + callee);
        try {
            callApi.call(callee, userName);
        } catch (Exception e) {
            ret = false;
            return ret;
        }
        LogUtils.i(TAG, "call end");
        return ret;
    }

    @Override
    public boolean acceptCall() {
        // Only CallException becomes false. Any other exception thrown by acceptCall propagates to
        // the caller.
        boolean ret = true;
        LogUtils.i(TAG, "acceptCall begin");
        try {
            callApi.acceptCall();
        } catch (CallException e) {
            ret = false;
            return ret;
        }
        LogUtils.i(TAG, "acceptCall end");
        return ret;
    }

    /**
     * The call layer's outcome is not reported to the client: the method returns nothing and
     * catches nothing.
     */
    @Override
    public void rejectCall() {
        LogUtils.i(TAG, "rejectCall begin");
        callApi.rejectCall();
        LogUtils.i(TAG, "rejectCall end");
    }

    /**
     * Closes the call using the fixed reason code 15. Otherwise it does the same as
     * closeCallWithReason.
     */
    @Override
    public void closeCall() {
        callApi.closeCall(15);
    }
    /**
     * The reason code goes to the call layer unchanged. Neither close method logs anything.
     */
    @Override 
    public void closeCallWithReason(int reason){
        callApi.closeCall(reason);    
    }

    /*
     * video call
     */
    @Override
    public boolean vCall(String callee, String userName, int cameraId) {
        // cameraId is only written to the log, because the call layer's vCall takes just the
        // callee and user name. As in call, any exception gives false and skips the end log line.
        LogUtils.i(TAG, "vCall begin, to=" + callee + " cameraid=" + cameraId);
        boolean ret = true;
        try {
            callApi.vCall(callee, userName);
        } catch (Exception e) {
            ret = false;
            return ret;
        }
        LogUtils.i(TAG, "vCall end");
        return ret;
    }

    @Override
    public void setRemoteView(RemoteSurfaceView sv, int scaleMode, int rotation) {
        // sv must not be null, because its wrapped remote view is read before being passed to the
        // video manager with the scale mode and rotation.
        LogUtils.i(TAG, "setRemoteView begin, displayMode=" + scaleMode + ", rotation=" + rotation);
        videoManager.setRemoteRender(sv.getRemoteView(), scaleMode, rotation);
        LogUtils.i(TAG, "setRemoteView end");
    }

    @Override
    public void updateRemoteRenderParam(int remoteScaleType, int renderOrientation) {
        // Changes the scale type and orientation of the remote render without supplying a new
        // view.
        videoManager.updateRemoteRenderParam(remoteScaleType, renderOrientation);
    }

    @Override
    public void setRemoteViewSize(int width, int height) {
        LogUtils.i(TAG, "setRemoteViewSize begin");
        // The width and height are passed on without checking, and the sizes themselves are not
        // logged.
        videoManager.setRemoteRenderSize(width, height);
        LogUtils.i(TAG, "setRemoteViewSize end");
    }

    @Override
    public int startLocalRender(int cameraId) {
        LogUtils.i(TAG, "startLocalVideoRender begin, cameraid=" + cameraId);
        // Local capture is started directly in the video engine by camera id. The engine's int
        // result is logged and returned as it is, with no conversion to boolean.
        int ret = HuaweiVideoEngine.startVideoCaptrue(cameraId);
        LogUtils.i(TAG, "startLocalVideoRender end, ret=" + ret);
        return ret;
    }

    @Override
    public void stopLocalRender() {
        LogUtils.i(TAG, "stopLocalRender begin");
        videoManager.stopLocalRender();
        LogUtils.i(TAG, "stopLocalRender end");
    }

    @Override
    public boolean switchCamera(int cameraId) {
        LogUtils.i(TAG, "switchCamera begin, cameraid=" + cameraId);
        // Maps the engine's result code to a boolean. For example, a return of 0 gives true, and 1
        // or -1 gives false.
        boolean ret = HuaweiVideoEngine.switchVideoCamera(cameraId) == 0 ? true : false;
        LogUtils.i(TAG, "switchCamera end, ret=" + ret);
        return ret;
    }

    @Override
    public int getRenderSnapshot(String path) {
        LogUtils.i(TAG, "getRenderSnapshot begin path="+path);
        // The engine writes a snapshot of the render to the given path. Its status code is
        // returned without interpretation.
        int result = HuaweiVideoEngine.getRenderSnapshot(path);
        LogUtils.i(TAG, "getRenderSnapshot end, ret="+result);
        return result;
    }

    @Override
    public int getVideoCaptureCount() {
        LogUtils.i(TAG, "getVideoCaptureCount begin");
        // The number of capture devices the engine reports, returned unchanged. A count of 0 is
        // returned as 0, not as an error.
        int result = HuaweiVideoEngine.getCaptureDeviceCount();
        LogUtils.i(TAG, "getVideoCaptureCount end\uff0c ret=" + result);
        return result;
    }

    @Override
    public boolean isCameraAvailable(int cameraId) {
        LogUtils.i(TAG, "isCameraAvailable begin, cameraid=" + cameraId);
        // Asks the video manager, not the static engine, whether the camera with this id can be
        // used.
        boolean ret = videoManager.isCameraAvailable(cameraId);
        LogUtils.i(TAG, "isCameraAvailable end, ret=" + ret);
        return ret;
    }

    @Override
    public boolean resetRenderStream() {
        LogUtils.i(TAG, "resetRenderStream begin");
        // Disconnects the stream from the render and always returns true, because the video
        // manager's call returns no status.
        videoManager.disConnectStreamAndRender();
        LogUtils.i(TAG, "resetRenderStream end");
        return true;
    }

    @Override
    public boolean setupRenderStream() {
        LogUtils.i(TAG, "setupRenderStream begin");    
        // Reconnects the stream to the render, the reverse of resetRenderStream. It always returns
        // true. The end log line prints "ret=" with no value.
        videoManager.connectStreamAndRender();
        LogUtils.i(TAG, "setupRenderStream end, ret=");
        return true;
    }

    @Override
    public boolean openVideo(int cameraId) {
        // cameraId is only logged; callApi.openVideo takes no arguments. A CallException gives
        // false. Other exceptions propagate to the caller.
        LogUtils.i(TAG, "openVideo begin, cameraid=" + cameraId);
        boolean ret = true;
        try {
            callApi.openVideo();
        } catch (CallException e) {
            ret = false;
            return ret;
        }
        LogUtils.i(TAG, "openVideo end");
        return ret;
    }

    @Override
    public boolean acceptVideo(int cameraId) {
        // Follows the same pattern as openVideo: cameraId is logged only, and only CallException
        // is turned into false.
        LogUtils.i(TAG, "acceptVideo begin cameraid=" + cameraId);
        boolean ret = true;
        try {
            callApi.acceptVideo();
        } catch (CallException e) {
            ret = false;
            return ret;
        }
        LogUtils.i(TAG, "acceptVideo end");
        return ret;
    }

    @Override
    public void rejectVideo() {
        LogUtils.i(TAG, "rejectVideo begin");
        // Declines the peer's video request through the call API. No result is returned.
        callApi.rejectVideo();
        LogUtils.i(TAG, "rejectVideo end");
    }

    @Override
    public void closeVideo() {
        LogUtils.i(TAG, "closeVideo begin");
        // Ends video through the call API. Any call-level effect of this is handled by the call
        // layer, not here.
        callApi.closeVideo();
        LogUtils.i(TAG, "closeVideo end");
    }

    @Override
    public int getCameraOrientation(int cameraId) {
        LogUtils.i(TAG, "getCameraOrientation begin, cameraId = " + cameraId);
        // Returns the orientation value the engine reports for this camera, unchanged. It is
        // logged as the rotation.
        int ret = HuaweiVideoEngine.getCameraOrientation(cameraId);
        LogUtils.i(TAG, "getCameraOrientation end, rotation = " + ret);
        return ret;
    }

    @Override
    public boolean setRotation(int cameraId, int degrees, boolean wideShot,
        boolean isLocalSurfaceViewFront) {
        // The log labels wideShot as isFixedLayout and isLocalSurfaceViewFront as isRotatePreview.
        // cameraId appears in the log but is not passed to the engine.
        LogUtils.i(TAG, "setRotation begin, "
                        + "cameraid" + cameraId 
                        + ", degrees=" + degrees
                        + ", isFixedLayout=" + wideShot
                        + ", isRotatePreview=" + isLocalSurfaceViewFront);
        // The engine call returns no status, so this method always returns true.
        HuaweiVideoEngine.setRotation(degrees, wideShot, isLocalSurfaceViewFront);
        LogUtils.i(TAG, "setRotation end");
        return true;
    }

    @Override
    public boolean setupRotation() {
        LogUtils.i(TAG, "setupRotation begin");    
        // As in switchCamera, an engine result of 0 becomes true and any other value becomes
        // false.
        boolean ret = HuaweiVideoEngine.setupRotation() == 0 ? true : false;
        LogUtils.i(TAG, "setupRotation end, ret=" + ret);
        return ret;
    }

    @Override
    public void setHookValue(int hookValue) {
        LogUtils.i(TAG, "setHookValue begin, hookValue="+hookValue);   
        // The value is passed to the video engine without any check.
        HuaweiVideoEngine.setHookValue(hookValue);
        LogUtils.i(TAG, "setHookValue end");
    }

    @Override
    public void setEnableWatchNetQuality(boolean enable) {
        LogUtils.i(TAG, "setEnableWatchNetQuality begin, enable="+enable);
        // Switches network-quality watching in the call layer on or off. With it enabled, the call
        // layer can report network quality through onNetQualityChanged, which the listener
        // forwards to every client.
        callApi.setNetQualityWatchEnabled(enable);
        LogUtils.i(TAG, "setEnableWatchNetQuality end");
    }

    @Override
    public boolean setSpeakerMode(int type) {
        // The routing type goes to the audio manager. The method always returns true, because no
        // result is checked.
        audioManager.setAudioRouting(type);
        return true;
    }

    @Override
    public boolean setSpeakerVolumn(int volume) {
        // Unlike setSpeakerMode, this returns the engine's own success flag.
        return HuaweiAudioEngine.setSpeakerVolume(volume);
    }

    @Override
    public int getSpeakerVolumn() {
        return HuaweiAudioEngine.getSpeakerVolume();
    }

    @Override
    public void setMicVolumeScale(float scale) {
        // The scale factor is stored in the audio engine as given. No range check is made here.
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
        // Always returns true; the audio manager's setMuteMode gives no result here.
        audioManager.setMuteMode(muteMode);
        return true;
    }

    @Override
    public int getAudioRouting() {
        // Reads the current routing back from the same audio manager that setSpeakerMode writes
        // to.
        return audioManager.getAudioRouting();
    }
    
    @Override
    public long getNetFlowStatistics(){
        LogUtils.i(TAG, "getNetFlowStatistics begin");
        // The flow figure from the call API is logged and returned unchanged.
        long ret = callApi.getNetFlowStatistics();
        LogUtils.i(TAG, "getNetFlowStatistics end, ret = "+ ret);
        return ret;
    }

    /*
     * converts the call layer's session info into the service's SessionInfo
     */
    protected static SessionInfo exchangeSessionInfo(com.huawei.phoneplus.xmpp.call.SessionInfo session) {
        // Copies each field of the call layer's session into a new service-level SessionInfo. The
        // remote display text becomes its remote phone info. Because every broadcast calls this
        // once per callback inside its loop, n registered callbacks produce n separate SessionInfo
        // objects for one event.
        String sid = session.getSid();
        String initiator = session.getInitiator();
        String responder = session.getResponder();
        int callType = session.getCallType();
        String netType = session.getNetType();
        String netInfo = session.getNetInfo();
        long flow = session.getFlow();
        String remotePhoneinfo = session.getRemoteDisplayText();
        String mos = session.getMos();

        LogUtils.i(TAG, "sid=" + sid + " initiator=" + initiator + " responder=" + responder);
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
     * Receives events from the call API and sends each one to every callback in the adapter's
     * list. Each handler locks the list, calls beginBroadcast to get the count n, calls every
     * item, and then calls finishBroadcast. When a callback throws RemoteException, the exception
     * is logged and the loop moves on, so the other clients are still notified.
     */
    public static class PhonePlusCallListener implements ICallListener {
        final CallAdapter callAdapter;

        public PhonePlusCallListener(CallAdapter cdaAdapter) {
            this.callAdapter = cdaAdapter;
        }

        @Override
        public void onSessionRequested(
            SessionRequest sessionRequest) {
                
            // Runs two separate broadcasts. Every client receives onSessionRequested before any
            // client receives onStartRingtone. The lock is released between the two passes, so an
            // add or remove can happen between them and change who gets the ringtone event.
            int i, n;    
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.i("CallAdapter", "onSessionRequested begin");    
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                LogUtils.i("CallAdapter", "onSessionRequested n=" + n);
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // A new SessionRequest is built for each callback from the sid, sender,
                        // display text and video flag of the incoming request, so no client
                        // receives the listener's own instance.
                        SessionRequest aSessionRequest = new SessionRequest(
                            sessionRequest.getSid(), 
                            sessionRequest.getFrom(),
                            sessionRequest.getDisplayText(), 
                            sessionRequest.getIsVideoCall());
                        cb.onSessionRequested(aSessionRequest);
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                // finishBroadcast must follow every beginBroadcast, because otherwise the next
                // beginBroadcast on this list fails. The loop catches RemoteException, so each
                // callback error reaches this line.
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.i("CallAdapter", "onSessionRequested end");
            }

            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.i("CallAdapter", "onStartRingtone begin");    
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                LogUtils.i("CallAdapter", "onStartRingtone n=" + n);
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        cb.onStartRingtone();
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.i("CallAdapter", "onStartRingtone end");
            }
        }

        @Override
        public void onSessionRingingBack() {
            LogUtils.i("CallAdapter", "onSessionRingingBack begin");

            int i, n;
            synchronized (callAdapter.mCallAdapterCallbacks) {
                // Forwards the call layer's ringing-back event to clients as onSessionRinging,
                // with no session data.
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                LogUtils.i("CallAdapter", "onSessionRingingBack n=" + n);
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        cb.onSessionRinging();
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
            }
            LogUtils.i("CallAdapter", "onSessionRingingBack end");
        }

        @Override
        public void onSessionEstablished(
            com.huawei.phoneplus.xmpp.call.SessionInfo session) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.i("CallAdapter", "sessionEstablished begin");

                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                LogUtils.i("CallAdapter", "sessionEstablished n=" + n);
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // The session is converted to the service SessionInfo inside the try
                        // block, once for each callback.
                        cb.onSessionEstablished(exchangeSessionInfo(session));
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.i("CallAdapter", "sessionEstablished end");
            }

        }

        @Override
        public void onSessionBusy(com.huawei.phoneplus.xmpp.call.SessionInfo session) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.i("CallAdapter", "sessionBusy begin");

                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // Busy events carry the converted session just as established events do.
                        // This handler does not log the callback count.
                        cb.onSessionBusy(exchangeSessionInfo(session));
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.i("CallAdapter", "sessionBusy end");

            }

        }

        @Override
        public void onSessionClosed(int reason, com.huawei.phoneplus.xmpp.call.SessionInfo session) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                // Reads session.getSid() for the log before the broadcast, so the session must not
                // be null.
                LogUtils.i("CallAdapter", "onSessionClosed reason=" + reason 
                    + ", sid=" + session.getSid() 
                    + " begin");

                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                LogUtils.i("CallAdapter", "onSessionClosed n=" + n);
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // The reason code from the call layer is passed to clients unchanged,
                        // together with the converted session.
                        cb.onSessionClosed(reason, exchangeSessionInfo(session));
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.i("CallAdapter", "onSessionClosed end");

            }

        }

        @Override
        public void onSessionDeclined(String reason) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.i("CallAdapter", "sessionDeclined reson= " + reason + " begin");

                // Locks the same list a second time. Java monitors are reentrant, so this thread
                // does not block on the lock it already holds.
                synchronized (callAdapter.mCallAdapterCallbacks) {
                    int i, n;
                    n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                    for (i = 0; i < n; i++) {
                        ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                        try {
                            cb.onSessionDeclined(reason);
                        } catch (RemoteException e) {
                            LogUtils.e("CallAdapter", e);
                        }
                    }
                    callAdapter.mCallAdapterCallbacks.finishBroadcast();
                    LogUtils.i("CallAdapter", "sessionDeclined reson= " + reason + " end");

                }

            }
        }

        @Override
        public void onNetQualityChanged(int netLevel) {
            synchronized (callAdapter.mCallAdapterCallbacks) {

                int i, n;
                // Forwards the network level value to every client with no conversion.
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        cb.onNetQualityChanged(netLevel);
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
            }
        }

        @Override
        public void onVideoCallRequest(String fromAddr) {
            LogUtils.i("CallAdapter", "onVideoCallRequest begin");

            synchronized (callAdapter.mCallAdapterCallbacks) {
                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // The requester's address is passed to clients as a plain string.
                        cb.onVideoCallRequest(fromAddr);
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
            }

            LogUtils.i("CallAdapter", "onVideoCallRequest end");
        }

        @Override
        public void onVideoCallEstablished(com.huawei.phoneplus.xmpp.call.SessionInfo session) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.i("CallAdapter", "onVideoCallEstablished begin");
                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // Uses the same per-callback SessionInfo conversion as
                        // onSessionEstablished, but sends it through the video-specific callback.
                        cb.onVideoCallEstablished(exchangeSessionInfo(session));
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.i("CallAdapter", "onVideoCallEstablished end");
            }
        }

        @Override
        public void onVideoCallDeclined(String reason) {
            LogUtils.i("CallAdapter", "onVideoCallRejected begin: " + reason);

            synchronized (callAdapter.mCallAdapterCallbacks) {
                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // The reason string appears only in the logs. Every client receives 0 in
                        // its place.
                        cb.onVideoCallDeclined(0);
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
            }

            LogUtils.i("CallAdapter", "onVideoCallRejected end: " + reason);
        }

        @Override
        public void onVideoCallClosed(int reason) {
            synchronized (callAdapter.mCallAdapterCallbacks) {
                LogUtils.i("CallAdapter", "sessionVideoCallClosed reason=" + reason + " begin");

                int i, n;
                n = callAdapter.mCallAdapterCallbacks.beginBroadcast();
                for (i = 0; i < n; i++) {
                    ICallAdapterCallback cb = callAdapter.mCallAdapterCallbacks.getBroadcastItem(i);
                    try {
                        // The reason code is forwarded unchanged, and the log records it at both
                        // the start and the end of the broadcast.
                        cb.onVideoCallClosed(reason);
                    } catch (RemoteException e) {
                        LogUtils.e("CallAdapter", e);
                    }
                }
                callAdapter.mCallAdapterCallbacks.finishBroadcast();
                LogUtils.i("CallAdapter", "sessionVideoCallClosed reason=" + reason + " end");
            }

        }
    }

}
