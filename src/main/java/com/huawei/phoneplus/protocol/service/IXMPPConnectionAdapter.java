/*
 * Reports whether the connection is up and authenticated and which user it belongs to, and adds or
 * removes IXMPPConnectionAdapterCallback listeners for its events.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The state of the XMPP connection and its callbacks.
 * Stub is the service side; the app binds it in its own process, where asInterface hands out
 * the local object itself.
 */
public interface IXMPPConnectionAdapter extends IInterface {
    boolean isAuthentificated() throws RemoteException;

    String getUser() throws RemoteException;

    boolean isConnected() throws RemoteException;

    void addConnectionCallback(IXMPPConnectionAdapterCallback connectionCallback) throws RemoteException;

    void removeConnectionCallback(IXMPPConnectionAdapterCallback connectionCallback) throws RemoteException;

    /**
     * Subclasses implement the queries and the listener list, and the stub itself is the binder.
     */
    public static abstract class Stub extends Binder implements IXMPPConnectionAdapter {

        /**
         * attachInterface registers under this key and asInterface looks it up, so both must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.IXMPPConnectionAdapter";

        public Stub() {
            // From here on, queryLocalInterface with DESCRIPTOR returns this object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object behind the binder, or null for a null binder or one of another process.
         */
        public static IXMPPConnectionAdapter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface in = obj.queryLocalInterface(DESCRIPTOR);
            // A binder that was registered under another descriptor also yields null.
            if (in instanceof IXMPPConnectionAdapter) {
                return (IXMPPConnectionAdapter) in;
            }
            return null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
