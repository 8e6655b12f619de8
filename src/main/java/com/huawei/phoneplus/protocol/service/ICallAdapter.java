/*
 * Defines a Binder IPC contract for a call service, covering call setup and teardown, local and
 * remote video rendering, camera selection and rotation, audio routing and volume, mute and a
 * traffic counter. A client gets an ICallAdapter from Stub.asInterface. Across processes, each
 * method goes through Proxy, which writes an interface token and the arguments into a Parcel,
 * blocks on transact with a numbered code, and then reads an exception header and any result. On
 * the service side, Stub.onTransact switches on that code, checks the token, reads the arguments
 * in the same order, calls the abstract implementation and writes the reply. The two sides share
 * only the transaction codes, the descriptor string and the field order of each message.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.IInterface;
import android.os.RemoteException;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
/**
 * Binder contract for the call service. Each method is one blocking transaction with a fixed code
 * assigned in Stub. RemoteException reports a failed transport, such as the service
 * process dying, not a result from the service.
 */
public interface ICallAdapter extends android.os.IInterface {
    /**
     * Marshalled as six strings followed by one int, in this parameter order. Stub.onTransact
     * reads them back in exactly that order, so changing the signature means changing the Proxy
     * writes and the Stub reads together, or every later field shifts.
     */
    public void init(String avalon, String freeSWITCH, String gctcc, String appname, String apppassword, String passcode, int autoanswer) throws RemoteException;
    /**
     * The callback crosses the process boundary as its binder object, not as a copy. On the
     * service side it is rewrapped with ICallAdapterCallback.Stub.asInterface, so the service
     * holds whatever that method returns for the received binder rather than the caller's own
     * instance.
     */
    public void addCallAdapterCallback(ICallAdapterCallback callback) throws RemoteException;
    /**
     * Marshalled the same way as addCallAdapterCallback: a null callback is sent as a null binder,
     * and otherwise callback.asBinder() is sent.
     */
    public void removeCallAdapterCallback(ICallAdapterCallback callback) throws RemoteException;
    /**
     * The boolean result travels as an int, 1 for true and 0 for false. The Proxy turns any
     * nonzero int back into true.
     */
    public boolean call(String callee, String gw) throws RemoteException;
    public boolean vCall(String callee, String gw, int callType) throws RemoteException;
    public boolean acceptCall() throws RemoteException;
    public void rejectCall() throws RemoteException;
    public void closeCall() throws RemoteException;
    /**
     * Carries a single int reason and returns nothing beyond the exception header.
     */
    public void closeCallWithReason(int reason) throws RemoteException;

    /**
     * The int result is passed back unchanged. The Proxy only reads it after readException returns
     * normally.
     */
    public int startLocalRender(int callType) throws RemoteException;
    public void stopLocalRender() throws RemoteException;
    /**
     * The view argument may be null. The Proxy then writes a presence flag of 0 and no view body,
     * and the Stub passes null to the implementation.
     */
    public void setRemoteView(RemoteSurfaceView view, int index, int proxy) throws RemoteException;
    public void updateRemoteRenderParam(int type, int value) throws RemoteException;
    public void setRemoteViewSize(int w, int h) throws RemoteException;
    public boolean isCameraAvailable(int index) throws RemoteException;
    public boolean switchCamera(int index) throws RemoteException;
    public boolean resetRenderStream() throws RemoteException;
    public boolean setupRenderStream() throws RemoteException;
    /**
     * The path string is sent as written, with no checks on either side of the transport, and the
     * int the implementation returns is relayed unchanged.
     */
    public int getRenderSnapshot(String snapshotPath) throws RemoteException;
    public int getVideoCaptureCount() throws RemoteException;

    public boolean openVideo(int callType) throws RemoteException;
    public boolean acceptVideo(int callType) throws RemoteException;
    public void rejectVideo() throws RemoteException;
    public void closeVideo() throws RemoteException;

    public int getCameraOrientation(int index) throws RemoteException;
    /**
     * Both boolean arguments are encoded as ints, 1 or 0, after the two int arguments. The Stub
     * treats any nonzero int as true when it decodes them.
     */
    public boolean setRotation(int cameraIndex, int proxy, boolean mirror, boolean rotateMatrix) throws RemoteException;
    public boolean setupRotation() throws RemoteException;

    public void setHookValue(int value) throws RemoteException;
    public void setEnableWatchNetQuality(boolean enable) throws RemoteException;

    public boolean setSpeakerMode(int speaker) throws RemoteException;
    public int getAudioRouting() throws RemoteException;
 
    public boolean setSpeakerVolumn(int level) throws RemoteException;
    public int getSpeakerVolumn() throws RemoteException;
    /**
     * Scale values travel with Parcel.writeFloat and readFloat, so the float passes through
     * without any conversion.
     */
    public void setMicVolumeScale(float scale) throws RemoteException;
    public float getMicVolumeScale() throws RemoteException;
    public void setSpeakerVolumeScale(float scale) throws RemoteException;
    public float getSpeakerVolumeScale() throws RemoteException;

    public boolean setMuteMode(boolean toMute) throws RemoteException;

    /**
     * The only method whose result is a long. Both sides use writeLong and readLong so that all
     * eight bytes are kept.
     */
    public long getNetFlowStatistics() throws RemoteException;

    /**Local-side stub that dispatches incoming calls to the service implementation*/
    public static abstract class Stub extends Binder implements ICallAdapter{

        /**
         * The interface token checked on every transaction. The Proxy writes the same literal, and
         * enforceInterface rejects any request whose token differs, so the two strings must stay
         * identical.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.ICallAdapter";

        /**
         * Transaction codes are consecutive offsets from IBinder.FIRST_CALL_TRANSACTION, running 0
         * through 38 in declaration order. A client and a service built with different numbering
         * would dispatch to the wrong methods, so new codes belong at the end and existing ones
         * must not be renumbered.
         */
        static final int TRANSACTION_init                    = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_addCallAdapterCallback  = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeCallAdapterCallback  = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_call                    = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_vCall                   = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_acceptCall              = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_rejectCall              = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_closeCall               = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_closeCallWithReason     = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_startLocalRender        = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_stopLocalRender         = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setRemoteView           = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_updateRemoteRenderParam = IBinder.FIRST_CALL_TRANSACTION + 12;
    	static final int TRANSACTION_setRemoteViewSize       = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_isCameraAvailable       = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_switchCamera            = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_resetRenderStream       = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setupRenderStream       = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getRenderSnapshot       = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_getVideoCaptureCount    = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_openVideo               = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_acceptVideo             = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_rejectVideo             = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_closeVideo              = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getCameraOrientation    = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_setRotation             = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_setupRotation           = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_setHookValue            = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_setEnableWatchNetQuality= IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_setSpeakerMode          = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getAudioRouting         = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setSpeakerVolumn        = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getSpeakerVolumn        = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setMicVolumeScale       = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getMicVolumeScale       = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setSpeakerVolumeScale       = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_getSpeakerVolumeScale       = IBinder.FIRST_CALL_TRANSACTION + 36;

        /**
         * Although set apart from the block above, setMuteMode continues the same sequence at
         * offset 37, and getNetFlowStatistics takes 38.
         */
        static final int TRANSACTION_setMuteMode             = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_getNetFlowStatistics             = IBinder.FIRST_CALL_TRANSACTION + 38;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * return it directly when client and service live in the same process.
         */
        public Stub(){
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder belongs to this process and carries this
         * descriptor, it returns that local object, so calls skip parcelling entirely. Otherwise
         * it wraps the binder in a new Proxy, creating one per call of asInterface.
         */
        public static ICallAdapter asInterface(IBinder iBinder){
            if(iBinder==null){
                return null;
            }
            // queryLocalInterface only finds an object registered through attachInterface with the
            // same descriptor. For a binder from another process it finds nothing, which sends the
            // code down to the Proxy branch.
            IInterface intf=iBinder.queryLocalInterface(DESCRIPTOR);
            if(intf!=null && intf instanceof ICallAdapter){
                return (ICallAdapter)intf;
            }
            return new Stub.Proxy(iBinder);
        }

        /**
         * The stub is itself the binder, so handing out asBinder() gives remote clients a
         * reference that routes back into onTransact.
         */
        public IBinder asBinder(){
            return this;
        }

        /**
         * Each case follows the same steps: enforce the token, read the arguments in the order the
         * Proxy wrote them, call the implementation, write the no-exception header, then write any
         * result. Returning true marks the code as handled. If the implementation throws, the code
         * after the call is skipped and no result is written.
         */
        public boolean onTransact(int callID, Parcel request, Parcel response, int flags)throws RemoteException{
            switch(callID){
            // Answers the standard descriptor query with DESCRIPTOR and does not check the token,
            // since that query carries none.
            case INTERFACE_TRANSACTION:
            	response.writeString(DESCRIPTOR);
            	return true;
            case TRANSACTION_init:{
                // Throws if the first item in the request is not this interface's token. This
                // stops a parcel meant for another interface from being read as init arguments.
                request.enforceInterface(DESCRIPTOR);
                // Java evaluates method arguments from left to right, so the six readString calls
                // and the final readInt take the fields in the order the Proxy wrote them.
                this.init(request.readString(), request.readString(), request.readString(), request.readString(), request.readString(), request.readString(), request.readInt());
                response.writeNoException();
                return true;
            }
            case TRANSACTION_addCallAdapterCallback:{
                request.enforceInterface(DESCRIPTOR);
                // readStrongBinder yields the binder the Proxy wrote, which may be null when the
                // client passed no callback, and asInterface turns it into a callback reference.
                ICallAdapterCallback callback=ICallAdapterCallback.Stub.asInterface(request.readStrongBinder());
                this.addCallAdapterCallback(callback);
                response.writeNoException();
                return true;
            }
            case TRANSACTION_removeCallAdapterCallback:{
                request.enforceInterface(DESCRIPTOR);
                ICallAdapterCallback callback=ICallAdapterCallback.Stub.asInterface(request.readStrongBinder());
                this.removeCallAdapterCallback(callback);
                response.writeNoException();
                return true;
            }
            case TRANSACTION_call:{
                request.enforceInterface(DESCRIPTOR);
                // The first string read becomes callee and the second becomes gw, matching the
                // Proxy's write order.
                boolean success=this.call(request.readString(), request.readString());
                response.writeNoException();
                // The result header must come first: the Proxy calls readException before readInt,
                // so writing the int first would corrupt both reads.
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_vCall:{
                request.enforceInterface(DESCRIPTOR);
                // Reads two strings and then the int call type, the same order vCall's Proxy uses.
                boolean success=this.vCall(request.readString(), request.readString(), request.readInt());
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_acceptCall:{
                request.enforceInterface(DESCRIPTOR);
                boolean success=this.acceptCall();
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_rejectCall:{
                request.enforceInterface(DESCRIPTOR);
                this.rejectCall();
                response.writeNoException();
                return true;
            }
            case TRANSACTION_closeCall:{
                request.enforceInterface(DESCRIPTOR);
                this.closeCall();
                response.writeNoException();
                return true;
            }
            case TRANSACTION_closeCallWithReason:{
                request.enforceInterface(DESCRIPTOR);
                // The single int is taken as the reason code. No result follows the header.
                this.closeCallWithReason(request.readInt());
                response.writeNoException();
                return true;
            }
            case TRANSACTION_startLocalRender:{
                request.enforceInterface(DESCRIPTOR);
                int result=this.startLocalRender(request.readInt());
                response.writeNoException();
                response.writeInt(result);
                return true;
            }
            case TRANSACTION_stopLocalRender:{
                request.enforceInterface(DESCRIPTOR);
                this.stopLocalRender();
                response.writeNoException();
                return true;
            }
            case TRANSACTION_setRemoteView:{
                // The view starts as null and is only built when the presence flag is nonzero,
                // mirroring the Proxy writing 0 for a null view.
                RemoteSurfaceView view=null;
                // The flag can only be read after enforceInterface has consumed the token, which
                // is why it follows the declaration of view.
                request.enforceInterface(DESCRIPTOR);
                if((request.readInt())!=0){
                    // createFromParcel reads the view's own fields directly after the flag.
                    // Everything it reads must match what RemoteSurfaceView.writeToParcel wrote,
                    // or the index and proxy reads that follow would be misaligned.
                    view=(RemoteSurfaceView) RemoteSurfaceView.CREATOR.createFromParcel(request);
                }
                // index and proxy are read only after the optional view body, so they always come
                // from the two ints the Proxy wrote last.
                this.setRemoteView(view, request.readInt(), request.readInt());
                response.writeNoException();
                return true;
            }
            case TRANSACTION_updateRemoteRenderParam:{
                request.enforceInterface(DESCRIPTOR);
                // The first int read is the type and the second is the value, in the Proxy's write
                // order.
                this.updateRemoteRenderParam(request.readInt(), request.readInt());
                response.writeNoException();
                return true;
            }
    		case TRANSACTION_setRemoteViewSize:{
                request.enforceInterface(DESCRIPTOR);
                // Width is read before height, matching the Proxy's writes of w then h.
                this.setRemoteViewSize(request.readInt(), request.readInt());
                response.writeNoException();
                return true;
            }
            case TRANSACTION_isCameraAvailable:{
                request.enforceInterface(DESCRIPTOR);
                boolean success=this.isCameraAvailable(request.readInt());
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_switchCamera:{
                request.enforceInterface(DESCRIPTOR);
                boolean success=this.switchCamera(request.readInt());
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_resetRenderStream:{
                request.enforceInterface(DESCRIPTOR);
                boolean success=this.resetRenderStream();
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_setupRenderStream:{
                request.enforceInterface(DESCRIPTOR);
                boolean success=this.setupRenderStream();
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_getRenderSnapshot:{
                request.enforceInterface(DESCRIPTOR);
                int result=this.getRenderSnapshot(request.readString());
                response.writeNoException();
                response.writeInt(result);
                return true;
            }
            case TRANSACTION_getVideoCaptureCount:{
                request.enforceInterface(DESCRIPTOR);
                // The count is written directly as an int, with no conversion.
                int success=this.getVideoCaptureCount();
                response.writeNoException();
                response.writeInt(success);
                return true;
            }
            case TRANSACTION_openVideo:{
                request.enforceInterface(DESCRIPTOR);
                boolean success=this.openVideo(request.readInt());
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_acceptVideo:{
                request.enforceInterface(DESCRIPTOR);
                boolean success=this.acceptVideo(request.readInt());
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_rejectVideo:{
                request.enforceInterface(DESCRIPTOR);
                this.rejectVideo();
                response.writeNoException();
                return true;
            }
            case TRANSACTION_closeVideo:{
                request.enforceInterface(DESCRIPTOR);
                this.closeVideo();
                response.writeNoException();
                return true;
            }
            case TRANSACTION_getCameraOrientation:{
                request.enforceInterface(DESCRIPTOR);
                // The orientation the implementation returns is written out as a plain int for the
                // Proxy to read back.
                int success=this.getCameraOrientation(request.readInt());
                response.writeNoException();
                response.writeInt(success);
                return true;
            }
            case TRANSACTION_setRotation:{
                request.enforceInterface(DESCRIPTOR);
                // Reads the camera index, then the proxy value, then two ints that become the
                // mirror and rotateMatrix flags (nonzero means true). Left-to-right argument
                // evaluation keeps this order, so a sent 1 for mirror and 0 for rotateMatrix
                // arrives as true and false.
                boolean success=this.setRotation(request.readInt(),request.readInt(),(request.readInt()!=0), (request.readInt()!=0));
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_setupRotation:{
                request.enforceInterface(DESCRIPTOR);
                boolean success=this.setupRotation();
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_setHookValue:{
                request.enforceInterface(DESCRIPTOR);
                this.setHookValue(request.readInt());
                response.writeNoException();
                return true;
            }
            case TRANSACTION_setEnableWatchNetQuality:{
                request.enforceInterface(DESCRIPTOR);
                // Any nonzero int enables watching. The Proxy only ever sends 1 or 0.
                this.setEnableWatchNetQuality((request.readInt()!=0));
                response.writeNoException();
                return true;
            }
            case TRANSACTION_setSpeakerMode:{
                request.enforceInterface(DESCRIPTOR);
                // The speaker argument is passed through as an int, not turned into a boolean, so
                // values other than 0 and 1 reach the implementation unchanged.
                boolean success=this.setSpeakerMode(request.readInt());
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_getAudioRouting:{
                request.enforceInterface(DESCRIPTOR);
                int result=this.getAudioRouting();
                response.writeNoException();
                response.writeInt(result);
                return true;
            }

            case TRANSACTION_setSpeakerVolumn:{
                request.enforceInterface(DESCRIPTOR);
                boolean success = this.setSpeakerVolumn(request.readInt());
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
                }
            case TRANSACTION_getSpeakerVolumn:{
                request.enforceInterface(DESCRIPTOR);
                int result = this.getSpeakerVolumn();
                response.writeNoException();
                response.writeInt(result);
                return true;
                }
            case TRANSACTION_setMicVolumeScale:{
                request.enforceInterface(DESCRIPTOR);
                // readFloat pairs with the Proxy's writeFloat. Using readInt here would
                // reinterpret the float's bits.
                this.setMicVolumeScale(request.readFloat());
                response.writeNoException();
                return true;
                }
            case TRANSACTION_getMicVolumeScale:{
                request.enforceInterface(DESCRIPTOR);
                float result = this.getMicVolumeScale();
                response.writeNoException();
                // Float results use writeFloat, so the Proxy must read them with readFloat.
                response.writeFloat(result);
                return true;
                }
            case TRANSACTION_setSpeakerVolumeScale:{
                request.enforceInterface(DESCRIPTOR);
                this.setSpeakerVolumeScale(request.readFloat());
                response.writeNoException();
                return true;
                }
            case TRANSACTION_getSpeakerVolumeScale:{
                request.enforceInterface(DESCRIPTOR);
                float result = this.getSpeakerVolumeScale();
                response.writeNoException();
                response.writeFloat(result);
                return true;
                }
            case TRANSACTION_setMuteMode:{
                request.enforceInterface(DESCRIPTOR);
                // The mute flag arrives as an int, and only 0 means false.
                boolean success = this.setMuteMode(request.readInt()!=0);
                response.writeNoException();
                response.writeInt(success?1:0);
                return true;
            }
            case TRANSACTION_getNetFlowStatistics:{
                request.enforceInterface(DESCRIPTOR);
                long result = this.getNetFlowStatistics();
                response.writeNoException();
                // A long result is written with writeLong. The Proxy's readLong consumes exactly
                // these eight bytes.
                response.writeLong(result);
                return true;
            }
            default:{
                // Codes not handled above, including any code added by a newer client, go to
                // Binder.onTransact, which decides whether the transaction counts as handled.
                return super.onTransact(callID, request, response, flags);
            }
            }
        }

        /** Proxy class for IPC support*/
        static class Proxy implements ICallAdapter {

            /**
             * The remote binder that every transaction goes through. The Proxy holds no other
             * state, so one instance can serve any number of calls.
             */
            private IBinder mRemote;

            /**
             * The binder is stored as given. A null binder would only fail later, at the first
             * transact call, but asInterface never passes null here.
             */
            Proxy(IBinder paramIBinder) {
                this.mRemote = paramIBinder;
            }

            /**
             * Returns the wrapped remote binder rather than this object, so code comparing binders
             * compares the service's identity.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Spells out the descriptor literally. It must stay equal to Stub.DESCRIPTOR, because
             * that is what enforceInterface checks against on the other side.
             */
            public String getInterfaceDescriptor() {
                return "com.huawei.phoneplus.protocol.service.ICallAdapter";
            }

            /**
             * Writes the token, the six strings in parameter order and then autoanswer.
             * Stub.onTransact reads them in exactly that sequence.
             */
            public void init(String avalon, String freeSWITCH, String gctcc, String appname, String apppassword, String passcode, int autoanswer) throws RemoteException{
                    // Both parcels come from the shared Parcel pool, and the finally block below
                    // returns them even when transact or readException throws.
                    Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
                request.writeString(avalon);
                request.writeString(freeSWITCH);
                    request.writeString(gctcc);
                request.writeString(appname);
                request.writeString(apppassword);
                    request.writeString(passcode);
                request.writeInt(autoanswer);
                // Flags 0 makes this a two-way call: the thread blocks until the service's
                // onTransact finishes and the reply parcel is filled.
                this.mRemote.transact(Stub.TRANSACTION_init, request, response, 0);
                // Throws again any exception the remote side recorded in the reply. Otherwise it
                // consumes the no-exception header so that any later read starts at the result.
                response.readException();
                }
                finally {
                    // Recycling inside finally keeps the pool intact on every path. Neither parcel
                    // may be touched after this point.
                    response.recycle();
                request.recycle();
                }
            }

            public void addCallAdapterCallback(ICallAdapterCallback callback) throws RemoteException{
                    Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                try {
                request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
                // A null callback is sent as a null binder instead of calling asBinder on it,
                // which would throw NullPointerException.
                if(callback == null){
                        request.writeStrongBinder(null);
                }
                else{
                    // Only the binder crosses the process boundary. The service reaches the
                    // callback by transacting back through it.
                    request.writeStrongBinder(callback.asBinder());
                }
                this.mRemote.transact(Stub.TRANSACTION_addCallAdapterCallback, request, response, 0);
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
                // Uses the same null handling as addCallAdapterCallback.
                if(callback == null){
                        request.writeStrongBinder(null);
                }
                else{
                    request.writeStrongBinder(callback.asBinder());
                }
                this.mRemote.transact(Stub.TRANSACTION_removeCallAdapterCallback, request, response, 0);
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
                // result stays false unless the reply int is nonzero. Any transport or remote
                // failure throws before the return, so false comes back only when the service
                // actually wrote 0.
                boolean result=false;
                try {
                request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
                request.writeString(callee);
                request.writeString(gw);
                    this.mRemote.transact(Stub.TRANSACTION_call, request, response, 0);
                response.readException();
                // Decodes the 1-or-0 int written by the Stub. A reply of 1 returns true and 0
                // returns false.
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

            public boolean vCall(String callee, String gw, int callType) throws RemoteException{
                    Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                boolean result=false;
                try {
                request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
                request.writeString(callee);
                request.writeString(gw);
                request.writeInt(callType);
                // The call type follows callee and gw in the request, the order the Stub's vCall
                // case reads.
                this.mRemote.transact(Stub.TRANSACTION_vCall, request, response, 0);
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
                    // No arguments follow the token. The reply still carries the header and then
                    // the boolean int.
                    this.mRemote.transact(Stub.TRANSACTION_acceptCall, request, response, 0);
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
                // Only the exception header comes back. readException still matters, because it is
                // how a failure on the service side reaches the caller.
                this.mRemote.transact(Stub.TRANSACTION_rejectCall, request, response, 0);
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
                this.mRemote.transact(Stub.TRANSACTION_closeCall, request, response, 0);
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
                // The reason is the only payload after the token.
                this.mRemote.transact(Stub.TRANSACTION_closeCallWithReason, request, response, 0);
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
                this.mRemote.transact(Stub.TRANSACTION_startLocalRender, request, response, 0);
                response.readException();
                // The int result is returned exactly as the service wrote it, with no mapping.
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
                this.mRemote.transact(Stub.TRANSACTION_stopLocalRender, request, response, 0);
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
                // A presence flag of 1 followed by the view's own fields, or a lone 0 for null,
                // lets the Stub tell an absent view from one whose fields happen to be zero.
                if(view!=null){
                        request.writeInt(1);
                    // writeToParcel is called with flags 0, and its output must match what
                    // RemoteSurfaceView.CREATOR reads on the service side.
                    view.writeToParcel(request, 0);
                }
                else{
                        request.writeInt(0);
                }
                // index and proxy go after the optional view body, so the Stub can only read them
                // once it has decided whether a view body is present.
                request.writeInt(index);
                request.writeInt(proxy);
                    this.mRemote.transact(Stub.TRANSACTION_setRemoteView, request, response, 0);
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
                this.mRemote.transact(Stub.TRANSACTION_updateRemoteRenderParam, request, response, 0);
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
                // Width first, then height. Swapping these writes would swap the dimensions the
                // service sees.
                request.writeInt(w);
                request.writeInt(h);
                this.mRemote.transact(Stub.TRANSACTION_setRemoteViewSize, request, response, 0);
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
                this.mRemote.transact(Stub.TRANSACTION_isCameraAvailable, request, response, 0);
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
                // The camera index is the only argument. A nonzero reply int means the switch
                // reported success.
                request.writeInt(index);
                this.mRemote.transact(Stub.TRANSACTION_switchCamera, request, response, 0);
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
                    this.mRemote.transact(Stub.TRANSACTION_resetRenderStream, request, response, 0);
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
                    this.mRemote.transact(Stub.TRANSACTION_setupRenderStream, request, response, 0);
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
             * The parameter here is named filePath while the interface says snapshotPath. The wire
             * format is a single string either way.
             */
            public int getRenderSnapshot(String filePath) throws RemoteException{
                    Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                int result=0;
                try {
                request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
                // A null filePath can be written, and the Stub's readString then yields null,
                // which is handed to the implementation as is.
                request.writeString(filePath);
                this.mRemote.transact(Stub.TRANSACTION_getRenderSnapshot, request, response, 0);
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
                    this.mRemote.transact(Stub.TRANSACTION_getVideoCaptureCount, request, response, 0);
                response.readException();
                // The count is read as a plain int once the header shows no exception.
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
                this.mRemote.transact(Stub.TRANSACTION_openVideo, request, response, 0);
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
                this.mRemote.transact(Stub.TRANSACTION_acceptVideo, request, response, 0);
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
                this.mRemote.transact(Stub.TRANSACTION_rejectVideo, request, response, 0);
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
                this.mRemote.transact(Stub.TRANSACTION_closeVideo, request, response, 0);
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
                    this.mRemote.transact(Stub.TRANSACTION_getCameraOrientation, request, response, 0);
                response.readException();
                // The int the service returned for this camera index is passed back without
                // change.
                orientation=response.readInt();
                }
                finally {
                    response.recycle();
                request.recycle();
                }
                return orientation;
            }

            /**
             * Sends the camera index, the proxy value and two flags written as 1 or 0, in the
             * order the Stub's setRotation case reads them.
             */
            public boolean setRotation(int cameraIndex, int proxy, boolean mirror, boolean rotateMatrix) throws RemoteException{
                    Parcel request = Parcel.obtain();
                Parcel response = Parcel.obtain();
                // Starting at true and clearing on a zero reply gives the same mapping as the
                // other boolean methods: reply 0 gives false and any other value gives true.
                boolean result=true;
                try {
                request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
                request.writeInt(cameraIndex);
                    request.writeInt(proxy);
                request.writeInt(mirror?1:0);
                request.writeInt(rotateMatrix?1:0);
                this.mRemote.transact(Stub.TRANSACTION_setRotation, request, response, 0);
                response.readException();
                // For example, a reply int of 1 leaves result true, and a reply of 0 makes it
                // false.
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
                    this.mRemote.transact(Stub.TRANSACTION_setupRotation, request, response, 0);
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
                // The value is sent as a raw int, with no range check on this side.
                request.writeInt(value);
                this.mRemote.transact(Stub.TRANSACTION_setHookValue, request, response, 0);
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
                // The boolean goes out as 1 or 0, and the Stub decodes any nonzero as true.
                request.writeInt(enable?1:0);
                this.mRemote.transact(Stub.TRANSACTION_setEnableWatchNetQuality, request, response, 0);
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
                // The speaker argument is written as the int the caller gave, not squeezed to 1 or
                // 0.
                request.writeInt(speaker);
                this.mRemote.transact(Stub.TRANSACTION_setSpeakerMode, request, response, 0);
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
                int result=2;
                try {
                request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
                    this.mRemote.transact(Stub.TRANSACTION_getAudioRouting, request, response, 0);
                response.readException();
                // The routing value read here replaces the initial value before the method
                // returns, because a failure anywhere above throws instead of returning.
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
                // The level is sent unchanged. Any bounds are left to the service.
                request.writeInt(level);
                this.mRemote.transact(Stub.TRANSACTION_setSpeakerVolumn, request, response, 0);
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
                    this.mRemote.transact(Stub.TRANSACTION_getSpeakerVolumn, request, response, 0);
                response.readException();
                // The volume level comes back as the int the service wrote.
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
                // writeFloat keeps the exact float value, for example 0.5f arrives as 0.5f.
                request.writeFloat(scale);
                this.mRemote.transact(Stub.TRANSACTION_setMicVolumeScale, request, response, 0);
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
                    this.mRemote.transact(Stub.TRANSACTION_getMicVolumeScale, request, response, 0);
                response.readException();
                // Must use readFloat to match the Stub's writeFloat for this code.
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
                this.mRemote.transact(Stub.TRANSACTION_setSpeakerVolumeScale, request, response, 0);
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
                    this.mRemote.transact(Stub.TRANSACTION_getSpeakerVolumeScale, request, response, 0);
                response.readException();
                // Reads the float speaker scale written by the Stub's getSpeakerVolumeScale case.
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
                // As in setRotation, result starts true and is cleared only when the reply int is
                // 0.
                boolean result=true;
                try {
                request.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
                    // true is written as 1 and false as 0, which the Stub turns back into a
                    // boolean with a nonzero test.
                    request.writeInt(toMute?1:0);
                this.mRemote.transact(Stub.TRANSACTION_setMuteMode, request, response, 0);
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

            /**
             * Follows the same obtain, token, transact, readException and read, then recycle
             * sequence as the other methods, with only the parcel names changed.
             */
            public long getNetFlowStatistics() throws RemoteException{
                    Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                long result = 0;
                try {
                    data.writeInterfaceToken("com.huawei.phoneplus.protocol.service.ICallAdapter");
                    this.mRemote.transact(Stub.TRANSACTION_getNetFlowStatistics, data, reply, 0);
                    reply.readException();
                    // readLong consumes the eight bytes the Stub wrote with writeLong, so a large
                    // traffic count is not truncated.
                    result = reply.readLong();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return result; 
            }

        }
    }
}
