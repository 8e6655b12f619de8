/*
 * Acts as the process-wide singleton for contact work: it keeps the current and selected contact
 * lists, tracks whether the system contacts table changed, and turns numbers into jids through a
 * local table or the XMPP service. Jid lookups go from queryJid into pendingQueries;
 * processPendingJids then asks the server and files each answer in onlineJidMap and pendingByJid,
 * while ContactHandler resolves or fails the queue after a relogin. saveVcard reconciles a
 * received vcard with the stored cards by jid, number and version. The maps are public, so classes
 * such as ContactHandler use them directly.
 */
package com.huawei.phoneplus.logic.contact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.contact.ContactCallback;
import com.huawei.phoneplus.db.contact.JidLookupCallback;
import com.huawei.phoneplus.db.contact.ContactDataLoader;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.contact.ContactListener;
import com.huawei.phoneplus.db.contact.ContactLookup;
import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.protocol.service.PhonePlusContPayload;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhoneNumberHelper;
import com.huawei.phoneplus.util.PhoneNumberUtil2;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Single entry of all the contact related operation
 */
public class ContactManager {
    private static ContactManager instance = null;

    public static Object contactLock = new java.lang.Object();

    public static Object queryLock = new java.lang.Object();

    public static Object syncLock = new java.lang.Object();

    public static boolean loaded = false;

    private boolean pendingDelete = false; // a delete is waiting for the list to come back

    /**
     * Created lazily by ensureDb and shared by queryContactByUri and addListener; stopSync does
     * nothing while it is still null.
     */
    private ContactDataLoader contactDb = null;

    private ArrayList contactList = null;// store current database contacts.

    private ArrayList selectedList = null;// store current selected contacts.

    private ContactDataManager dbAdapter = null;// database adapter.

    private ContactObserver contentObserver = null;

    /**
     * observe status
     */
    boolean observeEnabled = true;

    /**
     * contact changed indicator
     */
    protected boolean contactsChanged = false;

    private String[] phoneNumbers = null;

    private int[] phoneIds = null;

    private String[] displayNames = null;

    private int[] contactIds = null;

    /**
     * Filled by isPhonePlusUser: the key is the non-null string the adapter returned, and the
     * value is the number asked about.
     */
    public HashMap jidNumberMap = new HashMap();

    // for query jid by number
    public HashMap pendingQueries = new HashMap(); // <ContactDataLoader,String number>

    public HashMap pendingByJid = new HashMap(); // <String jid,ContactDataLoader>

    /**
     * Filled by processPendingJids with the adapter's answer as key and the queried number as
     * value.
     */
    public HashMap onlineJidMap = new HashMap();

    public HashMap pendingRequests = new HashMap(); // <String request id, String number>

    public byte syncState = 0;

    private Object mapLock = new Object();

    /**
     * Runs once, from getInstance, and needs AppState.appContext already set; the observer is
     * registered with notifyForDescendants false, so only changes reported on the contacts URI
     * itself raise the flag.
     */
    private ContactManager() {
        dbAdapter = new ContactDataManager();
        contactList = new ArrayList();
        selectedList = new ArrayList();
        ContentResolver resolver = AppState.appContext.getContentResolver();
        contentObserver = new ContactObserver(this, null);
        resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, contentObserver);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two managers and register two
     * observers.
     */
    public synchronized static ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    // query contact information by its number
    public ContactEntry queryContact(String number, String region) {
        ContactLookup adapter = new ContactLookup(PhoneNumberHelper.getDefaultRegion());
        return adapter.lookupNumber(number, region);
    }

    // query contact information by its uri
    public com.huawei.phoneplus.db.model.ContactInfo queryContactByUri(String uri) {
        ensureDb();
        contactDb.loadContact(uri, ContactsContract.Contacts.CONTENT_URI);
        return null;
    }

    public void addListener(ContactListener listener) {
        ensureDb();
        contactDb.addListener(listener);
    }

    public void stopSync() {
        if (contactDb != null)
            contactDb.stopSync();
    }

    /**
     * Asks the server only when the adapter is bound and the XMPP session is authenticated;
     * otherwise, or on RemoteException, it answers false. A non-null reply counts as yes and is
     * remembered in jidNumberMap against the number.
     */
    public boolean isPhonePlusUser(String strNumber) {
        PhonePlusLog.logInfo(0, ContactManager.class, "ReceiveXmppService.contactAdapter is null --->" + (ReceiveXmppService.contactAdapter == null ? "true":"false"));
        try {
            if(null!=ReceiveXmppService.contactAdapter&&ReceiveXmppService.isAuthentificated()){
                PhonePlusLog.logInfo(0, ContactManager.class,"isPhonePlusUser:" + strNumber);
                String json = ReceiveXmppService.contactAdapter.isPhonePlusUser(strNumber);
                if (json != null) {
                    jidNumberMap.put(json, strNumber);
                    return true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Resolves a number to a jid and reports it through callback.onQueryResult(jid, number). A jid
     * from the local table is delivered at once, on the caller's thread, and the callback is then
     * cleared from the throwaway loader. Otherwise the loader waits in pendingQueries. If the
     * session is logged in, the server is asked now. If not, a relogin starts and a ContactHandler
     * on a new thread decides whether the queue is asked or failed.
     */
    public void queryJid(String phoneNumber, JidLookupCallback callback) {
        ContactDataLoader db = new ContactDataLoader();
        db.setCallback(callback);
        PhonePlusLog.logInfo("isPhonePlusUser phoneNum" + phoneNumber);
        ContactDataManager dbManager = new ContactDataManager();
        String jid = dbManager.getPPJidFromNum(phoneNumber);
        // Both null and empty count as no local jid.
        if (jid != null && !"".equals(jid)) {
            PhonePlusLog.logInfo("get jid from local");
            db.getCallback().onQueryResult(jid, phoneNumber);
            db.setCallback(null);
        } else {
            PhonePlusLog.logInfo("get jid from server");
            pendingQueries.put(db, phoneNumber);
            if (ReceiveXmppService.isAuthentificated()) {
                PhonePlusLog.logInfo("has login in xmpp");
                processPendingJids();
            } else {
                PhonePlusLog.logInfo("haven't gogin in xmpp");
                HandlerThread loginThread = new HandlerThread("loginThread");
                loginThread.start();
                // HandlerThread.getLooper blocks until the new thread has prepared its looper, so
                // the handler is bound to that thread.
                Handler loginHandler = new ContactHandler(this,loginThread.getLooper());
                CallPlusInterface callPlus = CallPlusInterface.getInstance();
                callPlus.relogin();
                // Register Handler After Start Service
                HandlerManager.registerHandler(14, loginHandler);
            }
        }
    }
    /**
     * The lock processPendingJids holds while it asks and stores each packet id: an answer taken
     * under it waits until its id is stored.
     */
    public Object getMapLock() {
        return mapLock;
    }

    /**
     * Asks the server about every number still in pendingQueries. It stores answer to number in
     * onlineJidMap and answer to loader in pendingByJid, so a reply keyed by that answer can find
     * the loader to call back. Entries stay in pendingQueries here, so each later call asks again
     * for all of them. A RemoteException ends the loop and leaves the remaining numbers unasked.
     */
    public void processPendingJids(){
        synchronized(mapLock){
            try {
                Set set =  pendingQueries.keySet();
                    Iterator it = set.iterator();
                    while(it.hasNext()){
                        ContactDataLoader db = (ContactDataLoader)it.next();
                    String jid = ReceiveXmppService.contactAdapter.isPhonePlusUser((String) pendingQueries.get(db));
                    onlineJidMap.put(jid, (String) pendingQueries.get(db));
                    pendingByJid.put(jid, db);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveContacts(List recommendContacts){
        dbAdapter.addRecommendContacts(recommendContacts);
    }

    /**
     * Reconciles a received vcard with the stored cards for its jid. No stored card means an
     * upload, and a stored card with another number also causes an upload, once for each such row.
     * A stored card with a matching number is modified when the version differs. A payload with no
     * jid is ignored after the validity check.
     */
    public void saveVcard(PhonePlusContPayload vcard) {
        if(isInvalidVcard(vcard)){
            PhonePlusLog.logInfo(0, this, "saveVcard vcard is null Or vcard num is null!");
            return;
        }

        String jid = vcard.vcard.Huawei_Id;
        String num = vcard.vcard.phone;
        Cursor cursor = null;
        ContactDataManager contactManager = new ContactDataManager();
        if(jid != null){
            cursor = contactManager.queryContactByJid(jid);
            try{
                // A null cursor is handled like a cursor with no rows and leads to an upload.
                if(cursor != null && cursor.getCount() > 0){
                    while(cursor.moveToNext()){
                        String dbNumber = cursor.getString(cursor.getColumnIndex("card_phone"));

                        // same jid with a different phone number
                        if (!PhoneNumberUtil2.phoneNumbersEqualOpt(num, dbNumber, true)) {
                            PhonePlusLog.logInfo(0, this, "SAVEPP(two numbers) jid = " + jid + ", num = " + vcard.vcard.phone);
                            contactManager.uploadVCard(vcard.vcard);
                            continue;
                        }

                        String vcardVer = cursor.getString(cursor.getColumnIndex("card_ver"));
                        // refresh vcard (one number)
                        if(isVcardVersionChanged(vcardVer, vcard)){
                            contactManager.modifyVCard(vcard.vcard);
                            PhonePlusLog.logInfo(0, this, "SAVEPP refresh vcard version = " + vcard.vcard.card_ver + ", db vcardVer = " + vcardVer + ", JID = " + jid);
                        }
                    }
                }else{
                    contactManager.uploadVCard(vcard.vcard);
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                // Closed in finally, so the cursor is released even when a row read or an upload
                // throws.
                CursorCloser.close(cursor);
            }
        }
    }

    /**
     * Rejects a missing payload, a missing vcard, or a phone that is null or only whitespace, such
     * as "  ".
     */
    private boolean isInvalidVcard(PhonePlusContPayload vcard) {
        return vcard == null || vcard.vcard == null || vcard.vcard.phone == null
                    || vcard.vcard.phone.trim().length() == 0;
    }

    /**
     * && binds tighter than ||, so this is true when the stored version is null, or when both
     * versions exist and differ. Stored "3" with received "4" gives true; stored null gives true
     * whatever arrives; stored "3" with received null gives false.
     */
    private boolean isVcardVersionChanged(String vcardVer, PhonePlusContPayload vcard) {
        return vcardVer != null && vcard.vcard.card_ver != null && !vcardVer.equals(vcard.vcard.card_ver) || vcardVer == null;
    }

    public ContactDataManager getDbAdapter() {
        if (dbAdapter == null) {
            dbAdapter = new ContactDataManager();
        }
        return dbAdapter;
    }

    public void deleteContacts(String[] ids, ContactCallback callback) {
        try {
            PhonePlusLog.logInfo("Contact-del contact start!!!");
            // The callback is set before syncContactIds, so it is already in place when the sync
            // reports.
            getDbAdapter().setCallback(callback);
            getDbAdapter().syncContactIds(ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list leaves the stored list unchanged instead of clearing it;
     * clearContactList does the clearing. ArrayList.clone is shallow, so the stored items are the
     * caller's own objects.
     */
    public void setContactList(ArrayList list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // copy data and store in system;
        contactList.clear();
        contactList.addAll((ArrayList) list.clone());
    }

    /**
     * Same rule as setContactList: null or empty input is ignored and does not clear the
     * selection.
     */
    public void setSelectedList(ArrayList list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // copy data and store in system;
        selectedList.clear();
        selectedList.addAll((ArrayList) list.clone());
    }

    public void clearContactList() {
        contactList.clear();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change the manager's state.
     */
    public ArrayList getContactList() {
        return contactList;
    }

    public ArrayList getSelectedList() {
        return selectedList;
    }

    /**
     * While this is false, ContactObserver ignores changes, so edits made in that window never set
     * contactsChanged.
     */
    public void setObserveEnabled(boolean flag) {
        observeEnabled = flag;
    }

    public boolean isObserveEnabled() {
        return observeEnabled;
    }

    public void setContactsChanged(boolean flag) {
        contactsChanged = flag;
    }

    public boolean isContactsChanged() {
        return contactsChanged;
    }

    /**
     * These four arrays are stored and returned by reference, with no copying and no length check
     * between them.
     */
    public String[] getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(String[] phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public int[] getPhoneIds() {
        return phoneIds;
    }

    public void setPhoneIds(int[] phoneIds) {
        this.phoneIds = phoneIds;
    }

    public String[] getDisplayNames() {
        return displayNames;
    }

    public void setDisplayNames(String[] displayNames) {
        this.displayNames = displayNames;
    }

    public int[] getContactIds() {
        return contactIds;
    }

    public void setContactIds(int[] contactIds) {
        this.contactIds = contactIds;
    }

    private void ensureDb() {
        if (contactDb == null) {
            contactDb = new ContactDataLoader();
        }
    }

    public boolean isPendingDelete() {
        return pendingDelete;
    }

    public void setPendingDelete(boolean pending) {
        pendingDelete = pending;
    }

    /**
     * Asks the server about a number (exact search by phone). The answer, [header text, request
     * id], reaches the call detail screen's handler; the request id maps back to the number here.
     */
    public void queryDetails(String number) {
        // Does nothing for a null number or while not authenticated, so no request id is recorded.
        if (number == null || !ReceiveXmppService.isAuthentificated()) {
            return;
        }
        try {
            String requestId = ReceiveXmppService.contactAdapter.searchPhonePlusContact(number, 1);
            // Only a non-null id is stored, so a null reply leaves no entry to map back to the
            // number.
            if (requestId != null) {
                pendingRequests.put(requestId, number);
            }
        } catch (RemoteException e) {
            PhonePlusLog.logError("queryDetails " + e.getMessage());
        }
    }
}
