/*
 * Listener for the connection closing normally or on error and for the outcome of each
 * reconnection.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Connection events; reconnection failures carry the login codes (1 connection failed, 2 invalid token, 3 timeout, 4 authentication failed, 99 other).
 * Stub is the service side; the app binds it in its own process, where asInterface hands out
 * the local object itself.
 */
public interface IXMPPConnectionAdapterCallback extends IInterface {
    void onConnectionClosed() throws RemoteException;

    void onConnectionClosedOnError() throws RemoteException;

    void onReconnectionSuccessful() throws RemoteException;

    void onReconnectionFailed(int reason) throws RemoteException;

    /**
     * Subclasses implement the four events, and the stub itself is the binder.
     */
    public static abstract class Stub extends Binder implements IXMPPConnectionAdapterCallback {

        /**
         * attachInterface registers under this key and asInterface looks it up, so both must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.IXMPPConnectionAdapterCallback";

        public Stub() {
            // From here on, queryLocalInterface with DESCRIPTOR returns this object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object behind the binder, or null for a null binder or one of another process.
         */
        public static IXMPPConnectionAdapterCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface in = obj.queryLocalInterface(DESCRIPTOR);
            // A binder that was registered under another descriptor also yields null.
            if (in instanceof IXMPPConnectionAdapterCallback) {
                return (IXMPPConnectionAdapterCallback) in;
            }
            return null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
