package com.huawei.phoneplus.protocol.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder contract for the call service. Each method is one blocking transaction with a fixed code
 * assigned in ICallAdapter$Stub. RemoteException reports a failed transport, such as the service
 * process dying, not a result from the service.
 */
public interface ICallAdapter extends android.os.IInterface {
    /**
     * The seven values cross the process boundary in this order. Proxy and Stub must keep the same
     * order, and null strings survive the trip as null.
     */
    public void init(String avalon, String freeSWITCH, String gctcc, String appname, String apppassword, String passcode, int autoanswer) throws RemoteException;
    public void addCallAdapterCallback(ICallAdapterCallback callback) throws RemoteException;
    public void removeCallAdapterCallback(ICallAdapterCallback callback) throws RemoteException;
    public boolean call(String callee, String gw) throws RemoteException;
    public boolean vCall(String callee, String gw, int callType) throws RemoteException;
    public boolean acceptCall() throws RemoteException;
    public void rejectCall() throws RemoteException;
    public void closeCall() throws RemoteException;
    public void closeCallWithReason(int reason) throws RemoteException;

    public int startLocalRender(int callType) throws RemoteException;
    public void stopLocalRender() throws RemoteException;
    /**
     * The view may be null. It is sent behind a presence flag, so the service receives null rather
     * than an empty view.
     */
    public void setRemoteView(RemoteSurfaceView view, int index, int proxy) throws RemoteException;
    public void updateRemoteRenderParam(int type, int value) throws RemoteException;
    public void setRemoteViewSize(int w, int h) throws RemoteException;
    public boolean isCameraAvailable(int index) throws RemoteException;
    public boolean switchCamera(int index) throws RemoteException;
    public boolean resetRenderStream() throws RemoteException;
    public boolean setupRenderStream() throws RemoteException;
    /**
     * The int comes back from the service unchanged.
     */
    public int getRenderSnapshot(String snapshotPath) throws RemoteException;
    public int getVideoCaptureCount() throws RemoteException;

    public boolean openVideo(int callType) throws RemoteException;
    public boolean acceptVideo(int callType) throws RemoteException;
    public void rejectVideo() throws RemoteException;
    public void closeVideo() throws RemoteException;

    public int getCameraOrientation(int index) throws RemoteException;
    public boolean setRotation(int cameraIndex, int proxy, boolean mirror, boolean rotateMatrix) throws RemoteException;
    public boolean setupRotation() throws RemoteException;

    public void setHookValue(int value) throws RemoteException;
    public void setEnableWatchNetQuality(boolean enable) throws RemoteException;

    public boolean setSpeakerMode(int speaker) throws RemoteException;
    public int getAudioRouting() throws RemoteException;
 
    public boolean setSpeakerVolumn(int level) throws RemoteException;
    public int getSpeakerVolumn() throws RemoteException;
    public void setMicVolumeScale(float scale) throws RemoteException;
    public float getMicVolumeScale() throws RemoteException;
    public void setSpeakerVolumeScale(float scale) throws RemoteException;
    public float getSpeakerVolumeScale() throws RemoteException;

    public boolean setMuteMode(boolean toMute) throws RemoteException;

    /**
     * This is the only 64-bit result in the interface. It is carried as a long on both sides.
     */
    public long getNetFlowStatistics() throws RemoteException;
}
