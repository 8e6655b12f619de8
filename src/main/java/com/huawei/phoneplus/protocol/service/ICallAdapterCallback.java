/*
 * Declares the call events a call adapter reports: incoming requests, ringing, setup, busy, close,
 * decline, errors, video calls and network quality. Stub ties an implementation to this
 * interface's descriptor, so queryLocalInterface can find it again.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Call events of ICallAdapter.
 * Stub is the service side; the app binds it in its own process, where asInterface hands out
 * the local object itself.
 */
public interface ICallAdapterCallback extends IInterface {
    void onSessionRequested(SessionRequest request) throws RemoteException;

    void onSessionRinging() throws RemoteException;

    void onStartRingtone() throws RemoteException;

    void onSessionEstablished(SessionInfo sessionInfo) throws RemoteException;

    void onSessionBusy(SessionInfo info) throws RemoteException;

    void onSessionClosed(int reason, SessionInfo sessionInfo) throws RemoteException;

    void onSessionDeclined(String reason) throws RemoteException;

    void onSessionClosedOnError(String errorMsg) throws RemoteException;

    void onVideoCallRequest(String peerURIid) throws RemoteException;

    void onVideoCallEstablished(SessionInfo sessionInfo) throws RemoteException;

    void onVideoCallDeclined(int reason) throws RemoteException;

    void onVideoCallClosed(int reason) throws RemoteException;

    void onNetQualityChanged(int currentNetQuality) throws RemoteException;

    /**
     * Subclasses implement the callbacks; because the stub is itself a Binder, an instance can be
     * passed wherever an IBinder is expected.
     */
    public static abstract class Stub extends Binder implements ICallAdapterCallback {

        /**
         * attachInterface registers under this key and asInterface looks it up, so both must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.ICallAdapterCallback";

        public Stub() {
            // From here on, queryLocalInterface on this binder with DESCRIPTOR returns this
            // object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object behind the binder, or null for a null binder or one of another process.
         */
        public static ICallAdapterCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface in = obj.queryLocalInterface(DESCRIPTOR);
            // A binder that was registered under another descriptor also yields null.
            if (in instanceof ICallAdapterCallback) {
                return (ICallAdapterCallback) in;
            }
            return null;
        }

        public IBinder asBinder() {
            // The stub is its own binder.
            return this;
        }
    }
}
