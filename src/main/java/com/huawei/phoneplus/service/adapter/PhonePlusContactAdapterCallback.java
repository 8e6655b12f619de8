/*
 * Routes the contact adapter's callbacks by packet id, the only link between a request and its
 * answer. onCheckExistence looks the id up in the maps ContactManager keeps and wakes either the
 * waiting loader or the dial pad's handler. onGetVcard looks it up in ReceiveXmppService's
 * operation map, stores the card and wakes ContactNumberResolver's worker. onRecommendContact
 * saves the list, and the remaining callbacks only log.
 */
package com.huawei.phoneplus.service.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.phoneplus.db.contact.ContactDataLoader;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.logic.contact.ContactNumberResolver;
import com.huawei.phoneplus.protocol.service.IContactAdapterCallback;
import com.huawei.phoneplus.protocol.service.PhonePlusContPayload;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.List;

/**
 * Takes the contact adapter's answers and pushes into the app: vCards and recommended contacts
 * go to ContactManager; the rest is logged.
 */
public class PhonePlusContactAdapterCallback extends IContactAdapterCallback.Stub {

    private static final String TAG = "PhonePlusContactAdapterCallback";

    /**
     * The answer to ContactManager.queryJid: its pending loader and number are kept under the
     * packet id isPhonePlusUser returned; the jid (null: not a user) goes to the loader's callback.
     */
    public void onCheckExistence(String email, PhonePlusContPayload result) {
        PhonePlusLog.logInfo(TAG + " onCheckExistence " + email);
        ContactManager manager = ContactManager.getInstance();
        ContactDataLoader db;
        String number;
        // the question is sent before its packet id is stored: a quick answer waits for the id
        synchronized (manager.getMapLock()) {
            // Both entries are removed under the lock, so an id is served once; a second answer
            // with the same id finds no loader and no number.
            db = (ContactDataLoader) manager.pendingByJid.remove(result.getpacketid());
            number = (String) manager.onlineJidMap.remove(result.getpacketid());
        }
        // Only a loader that still has a callback is taken out of pendingQueries and told the
        // result. number is null when onlineJidMap held nothing for the id.
        if (db != null && db.getCallback() != null) {
            manager.pendingQueries.remove(db);
            db.getCallback().onQueryResult(email, number);
        }
        // The dial pad (handler 5, message 4) waits for the answer to ContactManager.isPhonePlusUser
        if (manager.jidNumberMap.containsKey(result.getpacketid())) {
            Message msg = Message.obtain(null, 4);
            Bundle data = new Bundle();
            // The handler receives the email at index 0 and the packet id at index 1.
            data.putStringArray(Constants.SERVER_RESPONSE_DATA, new String[] { email, result.getpacketid() });
            msg.setData(data);
            HandlerManager.sendMessage(5, msg);
        }
    }

    public void onGetUploadResult(PhonePlusContPayload result) {
        PhonePlusLog.logInfo(TAG + " onGetUploadResult " + result.getStatuscode());
    }

    /** A vCard asked for (see GetVcardArg) or pushed; stored with the contacts. */
    public void onGetVcard(PhonePlusContPayload result) {
        // remove both finds and forgets the request. A repeated answer for the same id therefore
        // finds no arg and is treated like one that arrived before its request was stored.
        GetVcardArg arg = ReceiveXmppService.getOperationMap().remove(result.getpacketid());
        PhonePlusLog.logInfo(TAG + " onGetVcard " + (arg == null ? null : arg.number));
        // The card is saved whatever the request type, including answers with no matching request.
        ContactManager.getInstance().saveVcard(result);
        // A number ContactNumberResolver asked for (type 2) goes back to its waiting callbacks on
        // its worker handler: 1113 for the call log's queue, 1114 for the caller's. The answer can
        // come before the resolver has put its GetVcardArg in the map, so no arg counts as asked.
        Handler handler = ContactNumberResolver.workerHandler;
        // Example: with the resolver's handler up, type 2 or no arg sends the card to both 1113
        // and 1114, while any other type only saves it. A null handler drops the card here.
        if ((arg == null || arg.type == 2) && handler != null) {
            handler.obtainMessage(1113, result.vcard).sendToTarget();
            handler.obtainMessage(1114, result.vcard).sendToTarget();
        }
    }

    public void onPresenceStatus(String jid, String ver) {
        PhonePlusLog.logInfo(TAG + " onPresenceStatus " + jid + " ver=" + ver);
    }

    public void onRecommendContact(List contactList) {
        // Hands the whole list to ContactManager.saveContacts without filtering.
        ContactManager.getInstance().saveContacts(contactList);
    }

    public void onRosterLists(List contactList, PhonePlusContPayload result) {
        // Only the size is logged; a null list counts as 0.
        PhonePlusLog.logInfo(TAG + " onRosterLists " + (contactList == null ? 0 : contactList.size()));
    }

    public void onSearchContacts(List contactList, PhonePlusContPayload result) {
        PhonePlusLog.logInfo(TAG + " onSearchContacts " + (contactList == null ? 0 : contactList.size()));
    }

    /**
     * What a vCard request was sent for: the number (or jid) asked about and how the answer is
     * used.
     */
    public static class GetVcardArg {
        public final String number;

        public final String name;

        public final String photo;

        /**
         * This is the only field read in this class: 2, or no arg at all, sends the card on to
         * ContactNumberResolver.
         */
        public final int type;

        /**
         * Instances are immutable and sit in ReceiveXmppService's operation map under the
         * request's packet id until onGetVcard removes them.
         */
        public GetVcardArg(String number, String name, String photo, int type) {
            this.number = number;
            this.name = name;
            this.photo = photo;
            this.type = type;
        }
    }
}
