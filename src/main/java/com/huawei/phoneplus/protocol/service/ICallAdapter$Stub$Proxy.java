package com.huawei.phoneplus.protocol.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Proxy class for IPC support*/
class ICallAdapter$Stub$Proxy implements ICallAdapter {

    /**
     * Client-side handle to the service binder. Every method below packs its arguments into a
     * Parcel, transacts, and unpacks the reply, so each call blocks the calling thread until the
     * service has answered.
     */
    private IBinder mRemote;

    ICallAdapter$Stub$Proxy(IBinder paramIBinder) {
        this.mRemote = paramIBinder;
    }

    public IBinder asBinder() {
        // Returning the remote handle lets this proxy be passed into another transaction and
        // arrive as the same binder.
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        // This must match Stub.DESCRIPTOR character for character. It is the token written at the
        // head of every request.
        return "com.huawei.phoneplus.protocol.service.ICallAdapter";
    }

    public void init(String avalon, String freeSWITCH, String gctcc, String appname, String apppassword, String passcode, int autoanswer) throws RemoteException{
            // Every method follows the same pattern: obtain two pooled parcels, write the token,
            // write the arguments in the exact order the Stub reads them, transact, check the
            // reply status, then read the result.
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        // The token must come first because the Stub's enforceInterface reads it before any
        // argument and throws SecurityException on a mismatch.
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        // All six values are strings. Reordering them on one side only still parses, but it hands
        // each value to the wrong parameter.
        request.writeString(avalon);
        request.writeString(freeSWITCH);
            request.writeString(gctcc);
        request.writeString(appname);
        request.writeString(apppassword);
            request.writeString(passcode);
        request.writeInt(autoanswer);
        // Flags 0 make this a two-way call that waits for the reply. A one-way flag would return
        // before the service ran and leave the reply empty.
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_init, request, response, 0);
        // If the service side wrote an exception into the reply, this rethrows it here. It must
        // run before any result is read, because the reply begins with this status header.
        response.readException();
        }
        finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws. Neither parcel may be touched after this point.
            response.recycle();
        request.recycle();
        }
    }

    public void addCallAdapterCallback(ICallAdapterCallback callback) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        // A null callback is sent as a null binder instead of failing here, so the service sees
        // the null.
        if(callback == null){
                request.writeStrongBinder(null);
        }
        else{
            // Only the binder crosses the boundary. The service holds a reference to it, and calls
            // it makes on that reference come back into this process.
            request.writeStrongBinder(callback.asBinder());
        }
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_addCallAdapterCallback, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public void removeCallAdapterCallback(ICallAdapterCallback callback) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        if(callback == null){
                request.writeStrongBinder(null);
        }
        else{
            request.writeStrongBinder(callback.asBinder());
        }
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_removeCallAdapterCallback, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public boolean call(String callee, String gw) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeString(callee);
        request.writeString(gw);
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_call, request, response, 0);
        response.readException();
        // Any nonzero int counts as success. The Stub only ever writes 1 or 0.
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        // This line is reached only after the reply was read. If transact or readException threw,
        // the exception propagates and the false placeholder is never returned.
        return result;
    }

    public boolean vCall(String callee, String gw, int callType) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeString(callee);
        request.writeString(gw);
        request.writeInt(callType);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_vCall, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public boolean acceptCall() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_acceptCall, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public void rejectCall() throws RemoteException{
            Parcel request = Parcel.obtain();
            Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_rejectCall, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public void closeCall() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_closeCall, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public void closeCallWithReason(int reason) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(reason);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_closeCallWithReason, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public int startLocalRender(int callType) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        int result=0;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(callType);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_startLocalRender, request, response, 0);
        response.readException();
        // The int from the service is returned as is. No meaning is applied here.
        result=response.readInt();
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public void stopLocalRender() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_stopLocalRender, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public void setRemoteView(RemoteSurfaceView view, int index, int proxy) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        if(view!=null){
                // Presence flag 1 is followed by the view's own fields, while null writes only 0.
                // The Stub reads this flag before calling RemoteSurfaceView.CREATOR, so
                // writeToParcel and CREATOR must agree on layout.
                request.writeInt(1);
            view.writeToParcel(request, 0);
        }
        else{
                request.writeInt(0);
        }
        // index and proxy come after the view data. The Stub can read them only once the view has
        // been consumed in full.
        request.writeInt(index);
        request.writeInt(proxy);
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setRemoteView, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public void updateRemoteRenderParam(int type, int value) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(type);
        request.writeInt(value);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_updateRemoteRenderParam, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public void setRemoteViewSize(int w, int h) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(w);
        request.writeInt(h);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setRemoteViewSize, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public boolean isCameraAvailable(int index) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(index);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_isCameraAvailable, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public boolean switchCamera(int index) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(index);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_switchCamera, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public boolean resetRenderStream() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_resetRenderStream, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public boolean setupRenderStream() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setupRenderStream, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    /**
     * The path string crosses the boundary as is, and the int answer is returned unchanged.
     */
    public int getRenderSnapshot(String filePath) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        int result=0;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeString(filePath);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_getRenderSnapshot, request, response, 0);
        response.readException();
        result=response.readInt();
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public int getVideoCaptureCount() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        int result=0;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_getVideoCaptureCount, request, response, 0);
        response.readException();
        result=response.readInt();
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public boolean openVideo(int callType) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(callType);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_openVideo, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public boolean acceptVideo(int callType) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(callType);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_acceptVideo, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public void rejectVideo() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_rejectVideo, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public void closeVideo() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_closeVideo, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public int getCameraOrientation(int cameraIndex) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        int orientation=0;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(cameraIndex);
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_getCameraOrientation, request, response, 0);
        response.readException();
        orientation=response.readInt();
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return orientation;
    }

    public boolean setRotation(int cameraIndex, int proxy, boolean mirror, boolean rotateMatrix) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        // This starts at true and flips only when the reply is 0. Because the Stub writes 1 or 0,
        // the outcome matches the "!= 0" checks used elsewhere.
        boolean result=true;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(cameraIndex);
            request.writeInt(proxy);
        // Booleans travel as 1/0 ints, and the Stub converts them back with "!= 0". mirror must
        // precede rotateMatrix because that is the Stub's read order.
        request.writeInt(mirror?1:0);
        request.writeInt(rotateMatrix?1:0);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setRotation, request, response, 0);
        response.readException();
        if(response.readInt()==0){
                result=false;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public boolean setupRotation() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setupRotation, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public void setHookValue(int value) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(value);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setHookValue, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public void setEnableWatchNetQuality(boolean enable) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(enable?1:0);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setEnableWatchNetQuality, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public boolean setSpeakerMode(int speaker) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(speaker);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setSpeakerMode, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public int getAudioRouting() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        // The starting value never reaches the caller. It is replaced by the reply value, or an
        // exception propagates.
        int result=2;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_getAudioRouting, request, response, 0);
        response.readException();
        result=response.readInt();
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public boolean setSpeakerVolumn(int level) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        boolean result=false;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeInt(level);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setSpeakerVolumn, request, response, 0);
        response.readException();
        if(response.readInt()!=0){
                result=true;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public int getSpeakerVolumn() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        int orientation=0;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_getSpeakerVolumn, request, response, 0);
        response.readException();
        orientation=response.readInt();
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return orientation;
    }

    public void setMicVolumeScale(float scale) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        // writeFloat pairs with the Stub's readFloat. Changing the width on one side only would
        // misread every value that follows.
        request.writeFloat(scale);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setMicVolumeScale, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public float getMicVolumeScale() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        float result=0.0f;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_getMicVolumeScale, request, response, 0);
        response.readException();
        result=response.readFloat();
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public void setSpeakerVolumeScale(float scale) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
        request.writeFloat(scale);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setSpeakerVolumeScale, request, response, 0);
        response.readException();
        }
        finally {
            response.recycle();
        request.recycle();
        }
    }

    public float getSpeakerVolumeScale() throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        float result=0.0f;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_getSpeakerVolumeScale, request, response, 0);
        response.readException();
        result=response.readFloat();
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public boolean setMuteMode(boolean toMute) throws RemoteException{
            Parcel request = Parcel.obtain();
        Parcel response = Parcel.obtain();
        // Same pattern as setRotation: this is true unless the service replies 0.
        boolean result=true;
        try {
        request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            // Mute travels as 1 or 0, and the Stub treats any nonzero value as mute.
            request.writeInt(toMute?1:0);
        this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_setMuteMode, request, response, 0);
        response.readException();
        if(response.readInt()==0){
                result=false;
        }
        }
        finally {
            response.recycle();
        request.recycle();
        }
        return result;
    }

    public long getNetFlowStatistics() throws RemoteException{
            // The parcel names differ from the other methods, but the protocol is the same: token,
            // transact, readException, then the value.
            Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        long result = 0;
        try {
            data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
            this.mRemote.transact(ICallAdapter$Stub.TRANSACTION_getNetFlowStatistics, data, reply, 0);
            reply.readException();
            // readLong must pair with the Stub's writeLong. Reading an int instead would take only
            // part of the 64-bit value.
            result = reply.readLong();
        }
        finally {
            reply.recycle();
            data.recycle();
        }
        return result; 
    }

}
