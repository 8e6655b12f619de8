/*
 * Binder interface with one call, isLocalHasVideoCapacity, that returns an int across processes.
 * Stub checks the token, calls the implementation, then writes an exception header and the int.
 * Proxy writes only the interface token, makes a blocking call and reads the header and int back
 * in that order.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICapacityAdapter extends IInterface {
    int isLocalHasVideoCapacity() throws RemoteException;

    public abstract class Stub extends Binder implements ICapacityAdapter {

        /**
         * Must match on both sides; enforceInterface rejects a token written with another
         * descriptor.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.ICapacityAdapter";

        static final int TRANSACTION_isLocalHasVideoCapacity = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            super();
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A caller in the same process gets the Stub directly, a remote binder gets a Proxy, and
         * null gives null.
         */
        public static ICapacityAdapter asInterface(IBinder obj) {
            if (null != obj) {
    	        IInterface in = obj
    	                .queryLocalInterface(DESCRIPTOR);
    	        if ((null != in) && (in instanceof ICapacityAdapter)) {
    	            return (ICapacityAdapter) in;
    	        }
    	         return new Proxy(obj);
            } else {
                return null;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply,
                int flags)
                throws android.os.RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isLocalHasVideoCapacity: {
                    // Checks the token Proxy wrote before calling the implementation.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.isLocalHasVideoCapacity();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }

            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements ICapacityAdapter {
            private IBinder mRemote;

            Proxy(IBinder iRemoteBinder){
                super();
                this.mRemote = iRemoteBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public int isLocalHasVideoCapacity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0x0 make the call two-way, so this blocks until the remote side
                    // replies.
                    this.mRemote.transact(TRANSACTION_isLocalHasVideoCapacity, _data, _reply,
                            0x0);
                    // Throws here if the remote implementation raised an exception, before the int
                    // is read.
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    // Recycled in finally so the parcels return to the pool even on failure.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
