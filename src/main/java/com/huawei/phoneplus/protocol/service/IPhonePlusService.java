/*
 * Top-level service interface: it toggles file logging, loads, initialises and frees the native
 * libraries, logs in and out, reads and sets the video quality, and hands out the per-feature
 * adapter interfaces.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of PhonePlusService.
 * Stub is the service side; the app binds it in its own process, where asInterface hands out
 * the local object itself.
 */
public interface IPhonePlusService extends IInterface {
    void setFileLoggerEnabled(boolean fileLoggerEnabled) throws RemoteException;

    int loadLibraries(String natLibDir, boolean isFullFunc) throws RemoteException;

    int initLibraries() throws RemoteException;

    void freeLibraries() throws RemoteException;

    int login(LoginParam param) throws RemoteException;

    void logout() throws RemoteException;

    IXMPPConnectionAdapter getConnectionAdapter() throws RemoteException;

    ICallAdapter getCallAdapter() throws RemoteException;

    ICallLogAdapter getCallLogAdapter() throws RemoteException;

    IContactAdapter getContactAdapter() throws RemoteException;

    IPushAdapter getPushAdapter() throws RemoteException;

    ICapacityAdapter getCapacityAdapter() throws RemoteException;

    IGeoPokeAdapter getGeoPokeAdapter() throws RemoteException;

    int getSupportVideoQulity() throws RemoteException;

    int setVideoQulity(int quality) throws RemoteException;

    /**
     * Subclasses implement the service methods; because the stub is itself a Binder, it can be
     * returned from a service's onBind.
     */
    public static abstract class Stub extends Binder implements IPhonePlusService {

        /**
         * attachInterface registers under this key and asInterface looks it up, so both must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.IPhonePlusService";

        public Stub() {
            // From here on, queryLocalInterface with DESCRIPTOR returns this object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object behind the binder, or null for a null binder or one of another process.
         */
        public static IPhonePlusService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface in = obj.queryLocalInterface(DESCRIPTOR);
            // A binder that was registered under another descriptor also yields null.
            if (in instanceof IPhonePlusService) {
                return (IPhonePlusService) in;
            }
            return null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
