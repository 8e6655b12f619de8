/*
 * Binder interface for searching and uploading call logs across processes. Stub receives
 * transactions and calls the implementing service, while Proxy is what a client holds for a remote
 * binder, writing arguments and reading replies. Both sides depend on the same descriptor,
 * transaction codes and parcel layout. searchCallLog replies with an exception header, then a flag
 * of 1 followed by the CallLogResults, or 0 for null. uploadCallLog sends a typed list of
 * CallLogItem and replies with one int.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ICallLogAdapter extends IInterface {
    CallLogResults searchCallLog(String s) throws RemoteException;

    int uploadCallLog(List list) throws RemoteException;

    public abstract class Stub extends Binder implements ICallLogAdapter {

        /**
         * Proxy writes this as the first token, and onTransact checks it with enforceInterface,
         * which rejects a parcel carrying a different token.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.ICallLogAdapter";

        /**
         * Codes are positional; reordering them on one side only sends calls to the wrong method.
         */
        static final int TRANSACTION_searchCallLog = (IBinder.FIRST_CALL_TRANSACTION);

        static final int TRANSACTION_uploadCallLog = (IBinder.FIRST_CALL_TRANSACTION + 0x1);

        public Stub() {
            super();
            // Lets queryLocalInterface return this object for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In-process callers get the Stub itself and skip parceling. A remote binder is wrapped in
         * a Proxy, and null gives null.
         */
        public static ICallLogAdapter asInterface(IBinder obj) {
            if (null != obj) {
    	        IInterface in = obj
    	                .queryLocalInterface(DESCRIPTOR);
    	        if ((null != in) && (in instanceof ICallLogAdapter)) {
    	            return (ICallLogAdapter) in;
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
                // Answers a caller asking which interface this binder implements.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_searchCallLog: {
                    data.enforceInterface(DESCRIPTOR);
                    CallLogResults _result = this.searchCallLog(data.readString());
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // Flag 0x1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                        // as a return value.
                        _result.writeToParcel(reply, 0x1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_uploadCallLog: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the list that Proxy wrote with writeTypedList, rebuilding each element
                    // with CallLogItem.CREATOR.
                    int __result = this
                            .uploadCallLog(data
                                    .createTypedArrayList(CallLogItem.CREATOR));
                    reply.writeNoException();
                    reply.writeInt(__result);
                    return true;
                }
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements ICallLogAdapter {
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

            public CallLogResults searchCallLog(String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                CallLogResults _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(content);
                    // Flags 0 make this a blocking two-way call.
                    this.mRemote.transact(TRANSACTION_searchCallLog, _data, _reply, 0x0);
                    // Rethrows any exception raised on the remote side before a result is read.
                    _reply.readException();
                    if (0x0 != _reply.readInt()) {
                        _result = (CallLogResults) (CallLogResults.CREATOR.createFromParcel(_reply));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Both parcels go back to the pool even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public int uploadCallLog(List items) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Elements of the raw list must be Parcelable, and the receiver reads them as
                    // CallLogItem.
                    _data.writeTypedList(items);
                    this.mRemote.transact(TRANSACTION_uploadCallLog, _data, _reply, 0x0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
