/*
 * Single callback that delivers a received poke as a GeoLocationResponse.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Incoming location pokes.
 * Stub is the service side; the app binds it in its own process, where asInterface hands out
 * the local object itself.
 */
public interface IGeoPokeAdapterCallback extends IInterface {
    void onGeoPoked(GeoLocationResponse response) throws RemoteException;

    /**
     * Subclasses implement onGeoPoked, and the stub itself is the binder.
     */
    public static abstract class Stub extends Binder implements IGeoPokeAdapterCallback {

        /**
         * attachInterface registers under this key and asInterface looks it up, so both must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.IGeoPokeAdapterCallback";

        public Stub() {
            // From here on, queryLocalInterface with DESCRIPTOR returns this object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object behind the binder, or null for a null binder or one of another process.
         */
        public static IGeoPokeAdapterCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface in = obj.queryLocalInterface(DESCRIPTOR);
            // A binder that was registered under another descriptor also yields null.
            if (in instanceof IGeoPokeAdapterCallback) {
                return (IGeoPokeAdapterCallback) in;
            }
            return null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
