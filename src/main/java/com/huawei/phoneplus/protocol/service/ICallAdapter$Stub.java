package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**Local-side stub that dispatches incoming calls to the service implementation*/
public abstract class ICallAdapter$Stub extends Binder implements ICallAdapter{

    /**
     * Token every request must start with. It must equal the string the Proxy writes. If either
     * side changes alone, every transaction fails in enforceInterface with SecurityException.
     */
    private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.ICallAdapter";

    /**
     * Codes are positional offsets from FIRST_CALL_TRANSACTION and run without gaps from 0 to 38.
     * Clients and the service must be built from the same numbering, or a code dispatches to the
     * wrong method. New codes belong at the end, and existing ones keep their number.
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

    static final int TRANSACTION_setMuteMode             = IBinder.FIRST_CALL_TRANSACTION + 37;
    static final int TRANSACTION_getNetFlowStatistics             = IBinder.FIRST_CALL_TRANSACTION + 38;
    
    public ICallAdapter$Stub(){
        // Registering this object under DESCRIPTOR lets queryLocalInterface return it to callers
        // in the same process.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static ICallAdapter asInterface(IBinder iBinder){
        // A null binder yields null, not a proxy around null.
        if(iBinder==null){
            return null;
        }
        // In the same process the caller gets this object itself. Calls then run directly on the
        // caller's thread, with no parceling, and exceptions are thrown unwrapped.
        IInterface intf=iBinder.queryLocalInterface(DESCRIPTOR);
        if(intf!=null && intf instanceof ICallAdapter){
            return (ICallAdapter)intf;
        }
        // For a binder from another process, each call here creates a fresh proxy around it.
        return new ICallAdapter$Stub$Proxy(iBinder);
    }

    public IBinder asBinder(){
        return this;
    }

    /**
     * Service-side dispatcher. For remote callers it runs on the binder thread pool, so several
     * transactions can reach the implementation at once. Each case checks the token, reads
     * arguments in the Proxy's write order, calls the implementation, writes the no-exception
     * header, then the result. Returning true marks the code as handled.
     */
    public boolean onTransact(int callID, Parcel request, Parcel response, int flags)throws RemoteException{
        switch(callID){
        // Answered with the descriptor and no token check, so any caller can ask which interface
        // this binder implements.
        case INTERFACE_TRANSACTION:
        	response.writeString(DESCRIPTOR);
        	return true;
        case TRANSACTION_init:{
            request.enforceInterface(DESCRIPTOR);
            // Java evaluates arguments left to right, so these reads happen in the Proxy's write
            // order. Any split into locals must keep that order.
            this.init(request.readString(), request.readString(), request.readString(), request.readString(), request.readString(), request.readString(), request.readInt());
            response.writeNoException();
            return true;
        }
        case TRANSACTION_addCallAdapterCallback:{
            request.enforceInterface(DESCRIPTOR);
            // The received binder is turned back into a callback interface. For a remote client,
            // calls on it travel back to that client's process.
            ICallAdapterCallback callback=ICallAdapterCallback$Stub.asInterface(request.readStrongBinder());
            this.addCallAdapterCallback(callback);
            response.writeNoException();
            return true;
        }
        case TRANSACTION_removeCallAdapterCallback:{
            request.enforceInterface(DESCRIPTOR);
            ICallAdapterCallback callback=ICallAdapterCallback$Stub.asInterface(request.readStrongBinder());
            this.removeCallAdapterCallback(callback);
            response.writeNoException();
            return true;
        }
        case TRANSACTION_call:{
            request.enforceInterface(DESCRIPTOR);
            boolean success=this.call(request.readString(), request.readString());
            response.writeNoException();
            // The no-exception header goes before the result because the Proxy's readException
            // consumes it before readInt.
            response.writeInt(success?1:0);
            return true;
        }
        case TRANSACTION_vCall:{
            request.enforceInterface(DESCRIPTOR);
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
            // The view stays null when the flag is 0. The flag must be read before CREATOR runs,
            // or the later index and proxy reads land on the wrong bytes.
            RemoteSurfaceView view=null;
            request.enforceInterface(DESCRIPTOR);
            if((request.readInt())!=0){
                view=RemoteSurfaceView.CREATOR.createFromParcel(request);
            }
            // index then proxy, read after the view exactly as the Proxy wrote them.
            this.setRemoteView(view, request.readInt(), request.readInt());
            response.writeNoException();
            return true;
        }
        case TRANSACTION_updateRemoteRenderParam:{
            request.enforceInterface(DESCRIPTOR);
            this.updateRemoteRenderParam(request.readInt(), request.readInt());
            response.writeNoException();
            return true;
        }
		case TRANSACTION_setRemoteViewSize:{
            request.enforceInterface(DESCRIPTOR);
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
            int success=this.getCameraOrientation(request.readInt());
            response.writeNoException();
            response.writeInt(success);
            return true;
        }
        case TRANSACTION_setRotation:{
            request.enforceInterface(DESCRIPTOR);
            // Four ints are read left to right. The third and fourth become mirror and
            // rotateMatrix through "!= 0".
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
            // Any nonzero int enables the watch.
            this.setEnableWatchNetQuality((request.readInt()!=0));
            response.writeNoException();
            return true;
        }
        case TRANSACTION_setSpeakerMode:{
            request.enforceInterface(DESCRIPTOR);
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
            this.setMicVolumeScale(request.readFloat());
            response.writeNoException();
            return true;
            }
        case TRANSACTION_getMicVolumeScale:{
            request.enforceInterface(DESCRIPTOR);
            float result = this.getMicVolumeScale();
            response.writeNoException();
            // A float goes back to match the Proxy's readFloat.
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
            // Any nonzero int means mute.
            boolean success = this.setMuteMode(request.readInt()!=0);
            response.writeNoException();
            response.writeInt(success?1:0);
            return true;
        }
        case TRANSACTION_getNetFlowStatistics:{
            request.enforceInterface(DESCRIPTOR);
            long result = this.getNetFlowStatistics();
            response.writeNoException();
            // An 8-byte long goes back to pair with the Proxy's readLong.
            response.writeLong(result);
            return true;
        }
        default:{
            // Codes not listed here, including the framework's own system codes, go to
            // Binder.onTransact. It handles the system codes and returns false for the rest.
            return super.onTransact(callID, request, response, flags);
        }
        }
    }

}
