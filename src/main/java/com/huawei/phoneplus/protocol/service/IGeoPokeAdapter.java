/*
 * Lets the app send a current or meeting location to a user and register callbacks for the pokes
 * it receives; each poke method returns an int code.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Location pokes between users.
 * Stub is the service side; the app binds it in its own process, where asInterface hands out
 * the local object itself.
 */
public interface IGeoPokeAdapter extends IInterface {
    int pokeCurrentLocation(String to, GeoLocationRequest request) throws RemoteException;

    int pokeMeetingLocation(String to, GeoLocationRequest request) throws RemoteException;

    void addGeoPokeAdapterCallback(IGeoPokeAdapterCallback callback) throws RemoteException;

    void removeGeoPokeAdapterCallback(IGeoPokeAdapterCallback callback) throws RemoteException;

    /**
     * Subclasses implement the poke and callback methods, and the stub itself is the binder.
     */
    public static abstract class Stub extends Binder implements IGeoPokeAdapter {

        /**
         * attachInterface registers under this key and asInterface looks it up, so both must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.IGeoPokeAdapter";

        public Stub() {
            // From here on, queryLocalInterface with DESCRIPTOR returns this object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object behind the binder, or null for a null binder or one of another process.
         */
        public static IGeoPokeAdapter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface in = obj.queryLocalInterface(DESCRIPTOR);
            // A binder that was registered under another descriptor also yields null.
            if (in instanceof IGeoPokeAdapter) {
                return (IGeoPokeAdapter) in;
            }
            return null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
