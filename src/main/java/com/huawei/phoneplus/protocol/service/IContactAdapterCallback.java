/*
 * Declares the replies a contact adapter sends: existence checks, upload results, vCards, presence
 * changes, recommendations, rosters and search results, most with a PhonePlusContPayload. The
 * lists are raw List types, so their element types are not checked.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Answers and pushes of IContactAdapter.
 * Stub is the service side; the app binds it in its own process, where asInterface hands out
 * the local object itself.
 */
public interface IContactAdapterCallback extends IInterface {
    void onCheckExistence(String email, PhonePlusContPayload result) throws RemoteException;

    void onGetUploadResult(PhonePlusContPayload result) throws RemoteException;

    void onGetVcard(PhonePlusContPayload result) throws RemoteException;

    void onPresenceStatus(String jid, String ver) throws RemoteException;

    void onRecommendContact(List contactList) throws RemoteException;

    void onRosterLists(List contactList, PhonePlusContPayload result) throws RemoteException;

    void onSearchContacts(List contactList, PhonePlusContPayload result) throws RemoteException;

    /**
     * Subclasses implement the replies; because the stub is itself a Binder, an instance can
     * travel as an IBinder.
     */
    public static abstract class Stub extends Binder implements IContactAdapterCallback {

        /**
         * attachInterface registers under this key and asInterface looks it up, so both must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.phoneplus.protocol.service.IContactAdapterCallback";

        public Stub() {
            // From here on, queryLocalInterface with DESCRIPTOR returns this object.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object behind the binder, or null for a null binder or one of another process.
         */
        public static IContactAdapterCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface in = obj.queryLocalInterface(DESCRIPTOR);
            // A binder that was registered under another descriptor also yields null.
            if (in instanceof IContactAdapterCallback) {
                return (IContactAdapterCallback) in;
            }
            return null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
