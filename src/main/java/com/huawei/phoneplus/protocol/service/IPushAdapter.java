/*
 * Registers a device token for an app id and reports a push session online by its sid and sender.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Push registration over XMPP.
 * Stub is the service side; the app binds it in its own process, where asInterface hands out
 * the local object itself.
 */
public interface IPushAdapter extends IInterface {
    int pushdevicetoken(String appId, int flag, String deviceToken) throws RemoteException;

    void pushSessionOnline(String sid, String from) throws RemoteException;

    /**
     * Subclasses implement both calls, and the stub itself is the binder.
     */
    public static abstract class Stub extends Binder implements IPushAdapter {

        /**
         * attachInterface registers under this key and asInterface looks it up, so both must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.IPushAdapter";

        public Stub() {
            // From here on, queryLocalInterface with DESCRIPTOR returns this object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object behind the binder, or null for a null binder or one of another process.
         */
        public static IPushAdapter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface in = obj.queryLocalInterface(DESCRIPTOR);
            // A binder that was registered under another descriptor also yields null.
            if (in instanceof IPushAdapter) {
                return (IPushAdapter) in;
            }
            return null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
