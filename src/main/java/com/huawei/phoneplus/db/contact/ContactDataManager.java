/*
 * Reads and writes the app's contact data through Android content providers: a card table with jid
 * and card_phone columns, upload and recommend tables, the address-book index, and the system
 * Contacts phone data. A static list of card phone numbers, guarded by a static lock, is reloaded
 * whenever it is found empty, and it backs the cached membership checks and the contact-id
 * filters. Card inserts and updates build their columns through buildCardValues, and update
 * matches rows on jid plus normalized phone. Phone lookups and phone-based deletes share
 * buildPhoneSelection, so both match numbers the same way. Save requests go to a ContactSaveTask
 * that is created on first use, and the sync entry points must be called on the main thread.
 */
package com.huawei.phoneplus.db.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.huawei.phoneplus.contact.ContactDataHelper;
import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.model.AddressBookIndexColumns;
import com.huawei.phoneplus.db.model.ContactInfo;
import com.huawei.phoneplus.db.model.ContactQueryColumns;
import com.huawei.phoneplus.db.model.ContactRmdItem;
import com.huawei.phoneplus.db.model.LocalContactItem;
import com.huawei.phoneplus.logic.contact.ContactMatcher;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.logic.contact.MatchResult;
import com.huawei.phoneplus.protocol.service.Contactitem;
import com.huawei.phoneplus.protocol.service.PhonePlusVCardData;
import com.huawei.phoneplus.ui.contact.SectionListItem;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Every static field below is shared by all instances, so the phone cache, the last card count and
 * the callback are process-wide; only the save task and the matcher belong to one instance.
 */
public class ContactDataManager {
    /**
     * Number of contact ids sent in each RawContacts delete statement by deleteContactsByIds; any
     * remainder is merged into the final batch.
     */
    private static final int DELETE_BATCH_SIZE = 30;

    /**
     * Initial capacity passed to ContentValues in buildCardValues; it only sizes the map and does
     * not limit the number of columns.
     */
    private static final int FIELD_COUNT = 15;

    /**
     * Upper bound on how many contact ids fetchPPContactIds looks at; later ids in the input are
     * ignored.
     */
    private static final int MAX_FETCH_SIZE = 100;

    /**
     * Cache of every non-empty card_phone value in the card table. It is cleared and refilled only
     * by reloadPPNumbers, and every reader holds cacheLock while using it.
     */
    private static final ArrayList cachedNumbers = new ArrayList();

    /**
     * Monitor for cachedNumbers. Readers call reloadPPNumbers while already holding it, which
     * works because Java monitors are reentrant.
     */
    private static Object cacheLock = new Object();

    /**
     * Row count of the card table seen by the last queryCardContacts call that read rows; it is
     * compared on the next call to detect whether anything changed.
     */
    private static int lastCardCount = 0;

    /**
     * Maximum number of frequent contacts requested for the recommend section.
     */
    private static final int RECOMMEND_LIMIT = 10;
    
    /**
     * Created lazily by each upload, modify and sync entry point and then reused for the life of
     * this instance.
     */
    private ContactSaveTask contactSaveTask;

    /**
     * Static, so setCallback on any instance replaces the callback for all of them.
     */
    protected static ContactCallback callback;

    private ContactMatcher contactMatcher = new ContactMatcher();

    /**
     * Stores the callback in the static field; a later call from any instance overwrites it.
     */
    public void setCallback(ContactCallback contactCallback) {
        callback = contactCallback;
    }

    /**
     * Wraps the single card in a one-element array so that single and batch uploads take the same
     * saveVCards path.
     */
    public void uploadVCard(PhonePlusVCardData vCardData) {
        if (null == contactSaveTask) {
            contactSaveTask = new ContactSaveTask(this);
        }
        contactSaveTask.saveVCards(new PhonePlusVCardData[] { vCardData });
    }

    public void uploadVCards(PhonePlusVCardData[] vCardDatas) {
        if (null == contactSaveTask) {
            contactSaveTask = new ContactSaveTask(this);
        }
        contactSaveTask.saveVCards(vCardDatas);
    }

    /**
     * Routes one card to the task's update path rather than its save path.
     */
    public void modifyVCard(PhonePlusVCardData vCardData) {
        if (null == contactSaveTask) {
            contactSaveTask = new ContactSaveTask(this);
        }
        contactSaveTask.updateVCards(new PhonePlusVCardData[] { vCardData });
    }

    /**
     * Asks the task for a full sync with no uid; throws if called off the main thread.
     */
    public void syncAllContacts() {
        checkOnUiThread();
        if (null == contactSaveTask) {
            contactSaveTask = new ContactSaveTask(this);
        }
        contactSaveTask.sync(true, null);
    }

    /**
     * The thread check and the task creation happen before the uid test, so an empty uid creates
     * the task but requests no sync.
     */
    public void syncContact(String uid) {
        checkOnUiThread();
        if (null == contactSaveTask) {
            contactSaveTask = new ContactSaveTask(this);
        }
        if (!TextUtils.isEmpty(uid)) {
            contactSaveTask.sync(false, uid);
        }
    }

    /**
     * Passes the id array to the task unchanged; any null or empty handling is left to the task.
     */
    public void syncContactIds(String[] contactIds) {
        checkOnUiThread();
        if (null == contactSaveTask) {
            contactSaveTask = new ContactSaveTask(this);
        }
        contactSaveTask.syncContactIds(contactIds);
    }

    /**
     * Null input is logged and ignored; otherwise each item becomes one row in the upload table.
     */
    public void addUploadContacts(LocalContactItem[] localContacItems) {
        if (localContacItems == null) {
            PhonePlusLog.logError(1, this, "addContactsUpload args is null!");
            return;
        }
        bulkInsertNumNames(localContacItems);
    }

    /**
     * Null input is logged and ignored; an empty list reaches bulkInsertRecommends, which returns
     * at once.
     */
    public void addRecommendContacts(List itemList) {
        if (itemList == null) {
            PhonePlusLog.logError(1, this, "addContactsRecommend list is null!");
            return;
        }
        bulkInsertRecommends(itemList);
    }

    /**
     * Queries the card table directly instead of the cache, so the answer reflects rows written
     * after the last cache reload.
     */
    public boolean isPPNumberInDb(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // An empty selection means the number normalizes to nothing, so no card can match and the
        // query is skipped.
        String selection = buildPhoneSelection(number);
        if (TextUtils.isEmpty(selection)) {
            return false;
        }
        Cursor cursor = null;
        boolean isPPNum = false;
        try {
            cursor = AppState.appContext.getContentResolver()
                    .query(CardContactUris.CONTENT_URI,
                            (String[]) ContactQueryColumns.CARD_PROJECTION_LIST.toArray(new String[0]),
                            selection, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // Any matching row counts; on a failed query the exception is logged and the
                // method answers false.
                isPPNum = cursor.getCount() != 0;
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this,
                    (new StringBuilder("isPPNumberSync! --> ")).append(e
                            .getMessage()).toString());
        } finally {
            CursorCloser.close(cursor);
        }
        return isPPNum;
    }

    /**
     * Answers from cachedNumbers instead of a query. If the cache is empty it is reloaded once,
     * and a table that is still empty gives false.
     */
    public boolean isPPNumberCached(String number) {
        boolean isPPNum = false;
        synchronized (cacheLock) {
            if (cachedNumbers.isEmpty()) {
                reloadPPNumbers();
                if (cachedNumbers.isEmpty()) {
                    PhonePlusLog.logInfo(8, this, "mPNumbers isEmpty!");
                    return false;
                }
            }
            // The candidate strings tested below follow the same branches as buildPhoneSelection,
            // so the cached answer and the database answer agree on how numbers match.
            String normalNumber = FormatUtils.normalizePhone(number);
            String regIso = AppState.defaultCountryIso;
            String CountryInfo[] = FormatUtils.splitCountryIso(number);
            
            if (!TextUtils.isEmpty(normalNumber)) {
                // With the default ISO equal to "0086", a number whose leading part is empty or
                // equal to that ISO is looked up in normalized form only; otherwise both prefixed
                // forms are tried.
                if ("0086".equals(regIso)) {
                    if (!TextUtils.isEmpty(CountryInfo[0])
                            && !regIso.equals(CountryInfo[0])) {
                        // Two candidates are tested: the first split part plus the normalized
                        // number, and the second split part plus the normalized number. With parts
                        // "A" and "B" and normalized "555", the candidates are "A555" and "B555".
                        String tempNumberIso = (new StringBuilder(
                                String.valueOf(CountryInfo[0]))).append(
                                normalNumber).toString();
                        String tempNumberNoIso = (new StringBuilder(
                                String.valueOf(CountryInfo[1])))
                                .append(normalNumber).toString();
                        isPPNum = cachedNumbers.contains(tempNumberIso)
                                || cachedNumbers.contains(tempNumberNoIso);
                    } else {
                        isPPNum = cachedNumbers.contains(normalNumber);
                    }
                } else {
                    // Outside "0086" both prefixed candidates are always tried, even when the
                    // leading part is empty.
                    String tempNumberIso = (new StringBuilder(
                            String.valueOf(CountryInfo[0])))
                            .append(normalNumber).toString();
                    String tempNumberNoIso = (new StringBuilder(
                            String.valueOf(CountryInfo[1])))
                            .append(normalNumber).toString();
                    isPPNum = cachedNumbers.contains(tempNumberIso)
                            || cachedNumbers.contains(tempNumberNoIso);
                }
            }
        }
        return isPPNum;

    }

    /**
     * Locks this instance and then cacheLock. Each of the contact's numbers is normalized and
     * looked up in the cache as is, without the prefixed variants that isPPNumberCached tries.
     */
    public synchronized boolean hasPPNumberForContact(String contactId) {
        // A contact with no phone rows gives null here, and the method answers false.
        ArrayList contactItemList = getNumbersByContactId(contactId);
        if (contactItemList != null) {
            synchronized (cacheLock) {
                if (cachedNumbers.isEmpty()) {
                    reloadPPNumbers();
                    if (cachedNumbers.isEmpty()) {
                        return false;
                    }
                }
                String iterator;
                String normalNumber = null;
                // Stops at the first number found in the cache; numbers that normalize to empty
                // are skipped.
                for (Iterator iterator1 = contactItemList.iterator(); iterator1
                        .hasNext(); normalNumber = null) {
                    iterator = (String) iterator1.next();
                    normalNumber = FormatUtils.normalizePhone(iterator);
                    if (TextUtils.isEmpty(normalNumber)) {
                        continue;
                    }
                    if (cachedNumbers.contains(normalNumber)) {
                        return true;
                    }
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Looks for an upload-table row whose number column equals the given value; the value is
     * quote-escaped before it is placed in the SQL literal.
     */
    public boolean isContactUploaded(String contactID) {
        if (TextUtils.isEmpty(contactID)) {
            return false;
        }
        boolean isUploaded = false;
        if (!TextUtils.isEmpty(contactID)) {
            String selection = "number = '" + escapeSql(contactID) + "'";
            Cursor cursor = null;
            try {
                cursor = AppState.appContext.getContentResolver().query(
                        UploadContactUris.CONTENT_URI, null, selection, null,
                        null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    isUploaded = cursor.getCount() != 0;
                }
            } catch (Exception e) {
                PhonePlusLog.logInfo(8, this,
                        (new StringBuilder("isContactUploadedSync! --> "))
                                .append(e.getMessage()).toString());
            } finally {
                CursorCloser.close(cursor);
            }
        }
        return isUploaded;
    }

    /**
     * Only the _id column is fetched because only the row count matters.
     */
    public boolean isContactListEmpty() {
        boolean isEmpty = true;
        Cursor cursor = null;
        try {
            cursor = AppState.appContext.getContentResolver().query(
                    AddressBookIndexColumns.ADDRESS_BOOK_INDEX_URI,
                    new String[] { "_id" }, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                isEmpty = false;
            }
        } catch (Exception e) {
            // A failed query is treated as "not empty", so callers do not act as if the address
            // book had no contacts.
            PhonePlusLog.logInfo(8, this,
                    (new StringBuilder("isContactEmptySync! --> ")).append(
                            e.getMessage()).toString());
            isEmpty = false;
        } finally {
            CursorCloser.close(cursor);
        }
        return isEmpty;
    }

    /**
     * The whole uri selects what is deleted, because no selection is passed; a null uri is logged
     * and nothing is deleted.
     */
    public void deleteContact(Uri uri) {
        if (uri == null) {
            PhonePlusLog.logError(1, this,
                    "Invalid arguments for deleteContact request!");
            return;
        } else {
            AppState.appContext.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Reads name and number from every upload-table row, skipping rows without a number. If the
     * query throws, the items collected so far are still returned.
     */
    public ArrayList getUploadNumNames() {
        ArrayList uploadContacts;
        Cursor cursor;
        String projection[];
        uploadContacts = new ArrayList();
        ContentResolver resolver = AppState.appContext.getContentResolver();
        cursor = null;
        projection = (new String[] { "name", "number" });
        try {
            cursor = resolver.query(UploadContactUris.CONTENT_URI, projection,
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    if (!TextUtils.isEmpty(number)) {
                        LocalContactItem localContactItem = new LocalContactItem(
                                number, name);
                        uploadContacts.add(localContactItem);
                    }
                }
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this,
                    (new StringBuilder("getUploadNumNamesSync! --> "))
                            .append(e.getMessage()).toString());
            return uploadContacts;
        } finally {
            CursorCloser.close(cursor);
        }
        return uploadContacts;
    }

    /**
     * Builds recommend items from upload-table rows whose add_pp_success flag is non-zero, and
     * copies that flag into the item type. If the query throws, the list built so far is returned.
     */
    public ArrayList getNotPPFriendRmd() {
        ArrayList rStuffs;
        Cursor cursor;
        rStuffs = new ArrayList();
        ContentResolver resolver = AppState.appContext.getContentResolver();
        cursor = null;
        try {
            cursor = resolver.query(UploadContactUris.CONTENT_URI, null,
                    "add_pp_success <> 0", null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContactRmdItem contactRmdItem = new ContactRmdItem();
                    // Columns are located by name on each row, so the projection may be null and
                    // the column order does not matter.
                    int addPPSuc = cursor.getInt(cursor
                            .getColumnIndex("add_pp_success"));
                    String ct = cursor.getString(cursor.getColumnIndex("ct"));
                    String emailaddr = cursor.getString(cursor.getColumnIndex("emailaddr"));
                    String jid = cursor.getString(cursor.getColumnIndex("jid"));
                    String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String nameApy = cursor.getString(cursor.getColumnIndex("name_apy"));
                    String namePy = cursor.getString(cursor.getColumnIndex("name_py"));
                    String status = cursor.getString(cursor.getColumnIndex("status"));
                    int type = cursor.getInt(cursor.getColumnIndex("type"));

                    contactRmdItem.setItemType(addPPSuc);
                    Contactitem contactitem = new Contactitem();
                    contactitem.setCt(ct);
                    contactitem.setEmailaddr(emailaddr);
                    contactitem.setJID(jid);
                    contactitem.setMobile(mobile);
                    contactitem.setName(name);
                    contactitem.setNameAPy(nameApy);
                    contactitem.setNamePy(namePy);
                    contactitem.setStatus(status);
                    contactitem.setType(type);
                    contactRmdItem.setContact(contactitem);
                    rStuffs.add(contactRmdItem);
                }
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this,
                    (new StringBuilder("getNotPPFriendRmdSync! --> "))
                            .append(e.getMessage()).toString());
            return rStuffs;
        } finally {
            CursorCloser.close(cursor);
        }
        return rStuffs;
    }

    /**
     * Clears the cache first, so a failed query leaves it empty and the next cached check tries to
     * reload again.
     */
    public void reloadPPNumbers() {
        synchronized (cacheLock) {
            ContentResolver resolver = AppState.appContext
                    .getContentResolver();
            cachedNumbers.clear();
            String projection[] = (new String[] { "card_phone" });
            Cursor cursor = null;
            try {
                cursor = resolver.query(CardContactUris.CONTENT_URI,
                        projection, null, null, null);
                if (cursor != null) {
                    // Reads rows until moveToNext fails; empty phone values are not cached, so an
                    // empty string never counts as a known number.
                    do {
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        String phone = cursor.getString(0);
                        if (!TextUtils.isEmpty(phone)) {
                            cachedNumbers.add(phone);
                        }
                    } while (true);
                }
            } catch (Exception e) {
                PhonePlusLog.logInfo(8, this,
                        (new StringBuilder("setPPAllNumbersSync! --> "))
                                .append(e.getMessage()).toString());
                return;
            } finally {
                CursorCloser.close(cursor);
            }
            return;
        }
    }

    /**
     * Loads every contact's numbers from the system phone table and keeps the ids of contacts that
     * have at least one cached card number; the result is empty rather than null when nothing
     * matches.
     */
    public ArrayList getAllContactItems() {
        ArrayList contactItems = new ArrayList();
        ArrayList contactInfos = filterJidsWithPPNumbers(queryNumbersByContactId(null));
        if (contactInfos != null) {
            contactItems.addAll(contactInfos);
        }
        return contactItems;
    }

    /**
     * Uses buildPhoneSelection, so this lookup matches numbers exactly as isPPNumberInDb does.
     * When several cards match, the first row's jid is returned; the answer is null when nothing
     * matches or the query fails.
     */
    public String getPPJidFromNum(String phone) {
        Cursor cursor;
        String selection = buildPhoneSelection(phone);
        if (TextUtils.isEmpty(selection)) {
            return null;
        }
        String projection[] = (new String[] { "jid" });
        cursor = null;
        String jid = null;
        try {
            cursor = AppState.appContext.getContentResolver().query(
                    CardContactUris.CONTENT_URI, projection, selection, null,
                    null);
            if (cursor != null && cursor.moveToNext()) {
                jid = cursor.getString(0);
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this,
                    (new StringBuilder("getPPJidFromNumSync! --> "))
                            .append(e.getMessage()).toString());
        } finally {
            CursorCloser.close(cursor);
        }
        return jid;
    }

    /**
     * With checkForChanges true, an unchanged row count since the last read is taken to mean
     * nothing changed and null is returned. The count is recorded only when rows are read, so the
     * first call after startup compares against zero.
     */
    public ArrayList queryCardContacts(Boolean checkForChanges) {
        String[] projection;
        Cursor cursor;
        projection = new String[] { "_id", "card_phone", "card_email" };

        cursor = AppState.appContext.getContentResolver().query(
                CardContactUris.CONTENT_URI, projection, null, null, null);
        if (cursor == null
                || (cursor.getCount() == lastCardCount && checkForChanges)) {
            CursorCloser.close(cursor);
            return null;
        } else {
            // Saved before reading so the next call can compare against it; a table that grew and
            // shrank back to the same size is treated as unchanged.
            lastCardCount = cursor.getCount();
            ArrayList<ContactInfo> cardContacts = new ArrayList<ContactInfo>();
            while (cursor.moveToNext()) {
                ContactInfo cardContact = new ContactInfo();
                cardContact.id = cursor.getInt(0);
                cardContact.phone = cursor.getString(1);
                cardContact.email = cursor.getString(2);
                cardContacts.add(cardContact);
            }
            CursorCloser.close(cursor);
            return cardContacts;
        }

    }

    /**
     * Returns the last matching row, or null when no row matches; a null cursor instead gives an
     * empty ContactInfo, so callers must handle both cases.
     */
    public ContactInfo getContactById(String id) {
        Cursor cursor;
        String projection[] = new String[] { "_id", "card_name", "card_phone",
                "card_headImg" };
        String selection = (new StringBuilder("_id = '")).append(escapeSql(id)).append(
                "'").toString();
        cursor = AppState.appContext.getContentResolver().query(
                CardContactUris.CONTENT_URI, projection, selection, null, null);
        if (cursor != null) {
            ContactInfo contactInfo = null;
            while (cursor.moveToNext()) {
                contactInfo = new ContactInfo();
                contactInfo.id = cursor.getInt(0);
                contactInfo.name = cursor.getString(1);
                contactInfo.phone = cursor.getString(2);
            }
            CursorCloser.close(cursor);
            return contactInfo;
        } else {
            return new ContactInfo();
        }

    }

    /**
     * Null id gives null; a contact without numbers gives an empty list. Each number costs one
     * card query, and a jid found through two numbers is added twice.
     */
    public ArrayList getPPJidsByContactId(String contactId) {
        if (contactId == null) {
            return null;
        }
        ArrayList result = new ArrayList();
        ArrayList nums = getNumbersByContactId(contactId);
        if (nums != null && !nums.isEmpty()) {
            Iterator iterator = nums.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                String num = (String) iterator.next();
                String jid = getPPJidFromNum(num);
                if (jid != null && jid.trim().length() > 0) {
                    result.add(jid);
                }
            } while (true);
        }
        return result;
    }

    /**
     * Only the first MAX_FETCH_SIZE ids are used. The other slots of the 100-element array stay
     * null; looking them up yields null number lists, which the filter skips.
     */
    public ArrayList fetchPPContactIds(String[] contactIds) {
        ArrayList ppContactIds = null;
        String[] fetchIds = new String[MAX_FETCH_SIZE];
        if (contactIds != null) {
            int length = contactIds.length;
            // For 250 ids, count is 100 and ids 100 to 249 are dropped; for 40 ids, count is 40
            // and slots 40 to 99 stay null.
            int count = length >= MAX_FETCH_SIZE ? MAX_FETCH_SIZE : length;
            try {
                System.arraycopy(contactIds, 0, fetchIds, 0, count);
            } catch (ArrayIndexOutOfBoundsException e) {
                PhonePlusLog.logError(1, this, "fetchPPContactids arrayIndex out of bounds!");
                return ppContactIds;
            }
            ppContactIds = filterJidsWithPPNumbers(getNumbersByContactIds(fetchIds));
        }
        return ppContactIds;
    }

    /**
     * Decodes the stored bytes into a Bitmap; no bytes or an empty array gives null without
     * decoding.
     */
    public Bitmap getHeadImage(String jid) {
       byte[] headImage = getHeadImageBytes(jid);
       if (headImage == null || headImage.length == 0) {
           return null;
       }
       return BitmapFactory.decodeByteArray(headImage, 0, headImage.length, null);
    }

    public byte[] getHeadImageBytes(String jid) {
        Cursor cursor;
        byte[] headImage;

        headImage = (byte[])null;
        if (TextUtils.isEmpty(jid)) {
            return headImage;
        }
        // The suffix is stripped before the lookup, so a jid with a resource part still finds its
        // card.
        jid = FormatUtils.stripResourceSuffix(jid);
        String selection = (new StringBuilder("jid = '")).append(escapeSql(jid)).append("'").toString();
        String projection[] = new String[] { "card_headImg" };
        cursor = null;
        try {
            cursor = AppState.appContext.getContentResolver().query(CardContactUris.CONTENT_URI, projection, selection, null, null);
            if (cursor != null) {
                // A row without an image ends the lookup with no result
                while (cursor.moveToNext()) {
                    headImage = cursor.getBlob(0);
                    if (headImage == null) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this, (new StringBuilder("getPPImagebytesSync! --> ")).append(e.getMessage()).toString());
        } finally {
            CursorCloser.close(cursor);
        }
        return headImage;
    }

    /**
     * The caller owns the returned cursor and must close it. Each jid is quote-escaped and joined,
     * so ["a", "b'c"] gives the selection jid in ('a', 'b''c'). A null array returns null without
     * a query.
     */
    public Cursor queryContactsByJids(String[] jids) {
        Cursor cursor = null;
        if (jids != null) {
            String jidsTmp = "";
            StringBuilder sBuilder = new StringBuilder();
            for (int i = 0; i < jids.length; i++) {
                if (i == jids.length - 1) {
                    sBuilder.append("'" + escapeSql(jids[i]) + "'");
                } else {
                    sBuilder.append("'" + escapeSql(jids[i]) + "', ");
                }
            }
            jidsTmp = sBuilder.toString();
            String selection = "jid in (" + jidsTmp + ")";
            cursor = AppState.appContext.getContentResolver().query(
                    CardContactUris.CONTENT_URI, null, selection, null,
                    null);
        }
        return cursor;
    }

    /**
     * Like queryContactsByJids but for one jid; an empty jid returns null, and the caller must
     * close the cursor.
     */
    public Cursor queryContactByJid(String jid) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(jid)) {
            String selection = "jid = '" + escapeSql(jid) + "'";
            cursor = AppState.appContext.getContentResolver().query(
                    CardContactUris.CONTENT_URI, null, selection, null, null);
        }
        return cursor;
    }

    /**
     * Returns card_ver of the first card with this jid, or null when none is found or the query
     * fails. The jid is used as given, without stripping a resource suffix.
     */
    public String getVcardVersion(String jid) {
        Cursor cursor;
        String verString;
        String selection = (new StringBuilder("jid = '")).append(escapeSql(jid)).append("'").toString();
        String projection[] = new String[] { "card_ver" };
        cursor = null;
        verString = null;
        try {
            cursor = AppState.appContext.getContentResolver().query(CardContactUris.CONTENT_URI, projection, selection, null, null);
            if (cursor != null && cursor.moveToNext()) {
                verString = cursor.getString(0);
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this, (new StringBuilder("getPPVcardVerFromJidSync! --> ")).append(e.getMessage()).toString());
        } finally {
            CursorCloser.close(cursor);
        }
        return verString;
    }

    /**
     * The jid parameter is reused to hold the selection text, built from the jid with its resource
     * suffix stripped and its quotes escaped.
     */
    public String getPhoneFromJid(String jid) {
        jid = (new StringBuilder("jid = '"))
                .append(escapeSql(FormatUtils.stripResourceSuffix(jid))).append("'")
                .toString();
        String projection[] = (new String[] { "card_phone" });
        Cursor cursor = null;
        String numString = null;
        try {
            cursor = AppState.appContext.getContentResolver().query(
                    CardContactUris.CONTENT_URI, projection, jid, null,
                    null);
            if (cursor != null && cursor.moveToNext()) {
                numString = cursor.getString(0);
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this,
                    (new StringBuilder("getPPNumberFromJidSync! --> "))
                            .append(e.getMessage()).toString());
        } finally {
            CursorCloser.close(cursor);
        }
        return numString;
    }

    /**
     * Queries only the given contact's phone rows and takes that contact's list from the map; no
     * rows gives null.
     */
    public ArrayList getNumbersByContactId(String contactIds) {
        HashMap numbers = queryNumbersByContactId(contactIds);
        if (numbers == null) {
            return null;
        } else {
            return (ArrayList) numbers.get(contactIds);
        }
    }

    /**
     * Queries all phone rows once and picks out the requested ids, so an id with no numbers maps
     * to null. If no phone rows exist at all, the empty or null result is returned as is.
     */
    public HashMap getNumbersByContactIds(String[] contactIds) {
        if (contactIds == null || contactIds.length == 0) {
            return null;
        }
        HashMap numberLists = new HashMap();
        HashMap numbers = queryNumbersByContactId(null);
        if (numbers == null || numbers.size() == 0) {
            return numbers;
        }
        for (int i = 0; i < contactIds.length; i++) {
            numberLists.put(contactIds[i],
                    (ArrayList) numbers.get(contactIds[i]));
        }

        return numberLists;
    }

    /**
     * A null id leaves the selection null and loads every contact's numbers; otherwise the id is
     * placed into the selection as given.
     */
    public HashMap queryNumbersByContactId(String contactId) {
        String selection = null;
        if (contactId != null) {
            selection = (new StringBuilder("contact_id = "))
                    .append(contactId).toString();
        }
        return queryContactPhoneMap(selection);
    }

    /**
     * Reads number and display name from the system phone table, skipping rows without a number;
     * if the query throws, the items collected so far are returned.
     */
    public ArrayList getAllNumNames() {
        ArrayList localContacts;
        Cursor cursor;
        localContacts = new ArrayList();
        ContentResolver resolver = AppState.appContext.getContentResolver();
        String projection[] = (new String[] { "data1", "display_name" });
        cursor = null;

        try {
            cursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection, null, null, null);
            if (cursor != null) {
                String number;
                String name;
                while (cursor.moveToNext()) {
                    number = cursor.getString(0);
                    name = cursor.getString(1);
                    if (!TextUtils.isEmpty(number)) {
                        LocalContactItem localContactItem = new LocalContactItem(
                                number, name);
                        localContacts.add(localContactItem);
                    }
                }
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this, (new StringBuilder("getAllNumNamesSync! --> ")).append(e.getMessage()).toString());
            return localContacts;
        }finally {
            CursorCloser.close(cursor);
        }
        return localContacts;
    }

    /**
     * The next three methods delegate to ContactDataHelper; the frequent-contacts query gets
     * RECOMMEND_LIMIT and this manager.
     */
    public ArrayList getRecommendList(String contactId) {
        return ContactDataHelper.queryAllContacts(contactId);
    }

    public ArrayList getSectionListItems() {
        return ContactDataHelper.queryAllPhoneItems();
    }

    public ArrayList getRecommendSectionItems() {
        return ContactDataHelper.queryFrequentContacts(RECOMMEND_LIMIT, this);
    }

    /**
     * Builds a card_phone WHERE clause with the same rules as isPPNumberCached and returns an
     * empty string when the number normalizes to nothing, which callers treat as no possible
     * match.
     */
    String buildPhoneSelection(String phone) {
        String selection = null;
        String regIso = AppState.defaultCountryIso;
        String CountryInfo[] = FormatUtils.splitCountryIso(phone);
        String normalNumber = FormatUtils.normalizePhone(phone);
        if (!TextUtils.isEmpty(normalNumber)) {
            if ("0086".equals(regIso)) {
                if (!TextUtils.isEmpty(CountryInfo[0])
                        && !regIso.equals(CountryInfo[0])) {
                    String tempNumberIso = (new StringBuilder(
                            String.valueOf(CountryInfo[0])))
                            .append(normalNumber).toString();
                    String tempNumberNoIso = (new StringBuilder(
                            String.valueOf(CountryInfo[1])))
                            .append(normalNumber).toString();
                    // With split parts "A" and "B" and normalized "555", the clause is card_phone
                    // = 'A555' or card_phone = 'B555'.
                    selection = (new StringBuilder(
                            "card_phone = '")).append(escapeSql(tempNumberIso)).append(
                            "' or card_phone = '").append(escapeSql(tempNumberNoIso))
                            .append("'").toString();
                } else {
                    selection = (new StringBuilder(
                            "card_phone = '")).append(escapeSql(normalNumber)).append("'")
                            .toString();
                }
            } else {
                // Outside "0086" the raw input, not the normalized number, is compared, so a
                // stored card_phone only matches if it is written the same way.
                selection = (new StringBuilder("card_phone = '")).append(escapeSql(phone))
                        .append("'").toString();
            }
        } else {
            selection = "";
        }
        return selection;
    }

    /**
     * Compares the main looper with the current thread's looper; any other thread gets a
     * RuntimeException, which is how the sync entry points enforce main-thread use.
     */
    private void checkOnUiThread() {
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new RuntimeException("Not on the UI thread!");
        }
    }

    /**
     * Inserts one card under this instance's monitor. It returns the same object when the insert
     * produced a uri and null when the data was null or the insert failed, so callers can tell
     * success by the result.
     */
    PhonePlusVCardData insertVCard(PhonePlusVCardData vCardData) {
        ContentResolver resolver;
        Uri uri;
        resolver = AppState.appContext.getContentResolver();
        uri = null;
        synchronized (this) {
            ContentValues values = buildCardValues(vCardData);
            try {
                if (values != null) {
                    uri = resolver.insert(CardContactUris.CONTENT_URI, values);
                }
            } catch (Exception e) {
                PhonePlusLog.logInfo((new StringBuilder(
                        "resolver.insert ")).append(e.toString())
                        .toString());
            }
            if (uri == null) {
                vCardData = null;
            }
            return vCardData;
        }
    }

    /**
     * Builds one name and number row per item, with the item's mobile going into number, and
     * bulk-inserts them. It returns the provider's insert count, or 0 for null or empty input.
     */
    private int bulkInsertNumNames(LocalContactItem localContacItems[]) {
        ContentResolver resolver = AppState.appContext.getContentResolver();
        synchronized (this) {
            int msize = 0;
            if (localContacItems != null && localContacItems.length != 0) {
                ContentValues values[] = new ContentValues[localContacItems.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = new ContentValues(2);
                    values[i].put("name", localContacItems[i].getName());
                    values[i].put("number", localContacItems[i].getMobile());
                }
                msize = resolver.bulkInsert(UploadContactUris.CONTENT_URI,
                        values);
            }
            return msize;
        }
    }

    /**
     * Each list entry becomes one row at the same index. A null entry leaves an empty row, and an
     * entry without a contact gets only add_pp_success. The return value is the provider's insert
     * count.
     */
    private int bulkInsertRecommends(List recItemList) {
        ContentResolver resolver = AppState.appContext.getContentResolver();
        synchronized (this) {
            int msize = 0;
            
            if (null == recItemList || recItemList.isEmpty()) {
                return 0;
            }
            
            ContentValues values[] = new ContentValues[recItemList.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = new ContentValues(11);
                ContactRmdItem contactRmdItem = (ContactRmdItem) recItemList.get(i);
                if (contactRmdItem != null) {
                    Contactitem contactitem = contactRmdItem.getContact();
                    if (contactitem != null) {
                        values[i].put("ct", contactitem.getCt());
                        values[i].put("emailaddr", contactitem.getEmailaddr());
                        values[i].put("id", Integer.valueOf(contactitem.getId()));
                        values[i].put("jid", contactitem.getJID());
                        values[i].put("mobile", contactitem.getMobile());
                        values[i].put("name", contactitem.getName());
                        values[i].put("name_apy", contactitem.getNameAPy());
                        values[i].put("name_py", contactitem.getNamePy());
                        values[i].put("status", contactitem.getStatus());
                        values[i].put("type", Integer.valueOf(contactitem.getType()));
                    }
                    values[i].put("add_pp_success",
                            Integer.valueOf(contactRmdItem.getItemType()));
                }
            }
            
            msize = resolver.bulkInsert(
                RecommendContactUris.CONTENT_URI, values);
            return msize;
        }
    }

    /**
     * Matches the row on jid and normalized phone, the same form buildCardValues stores, so a card
     * whose phone changed matches no row. Zero updated rows, or null data, gives null.
     */
    PhonePlusVCardData updateVCard(PhonePlusVCardData vCardData) {
        ContentResolver resolver = AppState.appContext.getContentResolver();
        int ret = 0;
        ContentValues values = buildCardValues(vCardData);
        if (values != null) {
            String selection = (new StringBuilder("jid = '"))
                    .append(escapeSql(vCardData.Huawei_Id)).append("'").append(
                            " and card_phone ='").append(
                            escapeSql(FormatUtils.normalizePhone(vCardData.phone))).append("'").toString();

            PhonePlusLog.logInfo((new StringBuilder(
                    "update vcard info--->")).append(selection).toString());
            ret = resolver.update(CardContactUris.CONTENT_URI, values,
                    selection, null);
        }
        if (ret <= 0) {
            vCardData = null;
        }
        return vCardData;
    }

    /**
     * Removes every row of the card table; the phone cache is not cleared here.
     */
    final void deleteAllCards() {
        AppState.appContext.getContentResolver().delete(
                CardContactUris.CONTENT_URI, null, null);
    }

    /**
     * Deletes only when a selection was built, so a number that normalizes to nothing deletes no
     * cards.
     */
    final void deleteCardByPhone(String number) {
        ContentResolver resolver = AppState.appContext.getContentResolver();
        String selection = buildPhoneSelection(number);
        if (!TextUtils.isEmpty(selection)) {
            resolver.delete(CardContactUris.CONTENT_URI, selection, null);
        }
    }

    /**
     * Deletes RawContacts rows in batches of DELETE_BATCH_SIZE ids and stops early if
     * ContactManager.loaded is set, clearing that flag. Up to 30 ids go in one statement at start
     * 0. For 70 ids, start 0 is skipped, start 30 deletes ids 0 to 29, and start 60 equals 70
     * minus the remainder 10, so it deletes ids 30 to 69.
     */
    public void deleteContactsByIds(String ids[]) {
        ContentResolver resolver = AppState.appContext.getContentResolver();
        if (ids == null || ids.length == 0) {
            PhonePlusLog.logError(0, this, "ids can not be null or be empty!");
            return;
        } else {
            int length = ids.length;
            int count = 0;
            int lastStart = length % DELETE_BATCH_SIZE;
            for (int start = 0; start <= length; start += DELETE_BATCH_SIZE) {
                if (ContactManager.loaded) {
                    PhonePlusLog.logInfo("DELETE INTERRUPT!");
                    ContactManager.loaded = false;
                    break;
                }
                if (start == 0) {
                    if (length > DELETE_BATCH_SIZE) {
                        continue;
                    }
                    count = resolver.delete(
                            ContactsContract.RawContacts.CONTENT_URI,
                            "contact_id IN (" + joinIds(ids, 0, length) + ")",
                            null);
                    break;
                }

                // Only the batch at length minus the remainder runs to the end of the array; the
                // earlier batches end at start, covering the 30 ids before it.
                int end = start == length - lastStart ? length : start;
                count += resolver.delete(
                        ContactsContract.RawContacts.CONTENT_URI,
                        (new StringBuilder("contact_id IN ("))
                                .append(joinIds(ids, start
                                        - DELETE_BATCH_SIZE, end)).append(")")
                                .toString(), null);
            }

            PhonePlusLog
                    .logInfo(
                            8,
                            this,
                            (new StringBuilder(
                                    "deleteContactLoading deleteContactFromDb delete total count = "))
                                    .append(count).toString());
            return;
        }
    }

    /**
     * Returns the keys whose number lists hold at least one cached card number; callers here pass
     * contact ids as keys. Null input, or a cache still empty after a reload, gives null.
     */
    private ArrayList filterJidsWithPPNumbers(HashMap cItemNums) {
        ArrayList filteredJids = null;
        if (cItemNums != null) {
            synchronized (cacheLock) {
                if (cachedNumbers.isEmpty()) {
                    reloadPPNumbers();
                    if (cachedNumbers.isEmpty()) {
                        return filteredJids;
                    }
                }
                filteredJids = new ArrayList();
                String normalNumber;
                Iterator iterator = cItemNums.keySet().iterator();
                while (iterator.hasNext()) {
                    String jid = (String) iterator.next();
                    ArrayList numbers = (ArrayList) cItemNums.get(jid);
                    if (numbers == null) {
                        continue;
                    }
                    Iterator iterator1 = numbers.iterator();
                    while (iterator1.hasNext()) {
                        normalNumber = FormatUtils.normalizePhone((String) iterator1.next());
                        if (!TextUtils.isEmpty(normalNumber)
                                && cachedNumbers.contains(normalNumber)) {
                            // One matching number is enough, so the loop stops and each key is
                            // added at most once.
                            filteredJids.add(jid);
                            break;
                        }
                    }
                }
                return filteredJids;
            }
        }
        return filteredJids;
    }

    /**
     * Joins ids[start] up to but not including ids[end] with commas, so ids {5, 7, 9} with 0 and 3
     * give "5,7,9". An out-of-range or reversed range gives null.
     */
    private static String joinIds(String ids[], int start, int end) {
        if (ids == null || ids.length < end || start < 0 || start > end) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < end; i++) {
            if (i != start) {
                sb.append(",");
            }
            sb.append(ids[i]);
        }
        return sb.toString();
    }

    // Doubles single quotes so the value can be placed inside a quoted SQL literal
    private static String escapeSql(String value) {
        // String.valueOf turns a null value into the text null instead of throwing.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Groups phone numbers by contact id. The query sorts by contact_id, so each contact's rows
     * are adjacent, and a group is stored when the id changes and again at the last row. Rows
     * (1,a), (1,b), (2,c) give {1:[a,b], 2:[c]}. No rows or a null cursor give null; an exception
     * returns the map built so far.
     */
    private HashMap queryContactPhoneMap(String selection) {
        Cursor cursor;
        HashMap cNumbers;
        ContentResolver resolver;
        cursor = null;
        String preCId = null;
        cNumbers = new HashMap();
        resolver = AppState.appContext.getContentResolver();

        try {
            cursor = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    selection, null, "contact_id");
            if (cursor != null && cursor.getCount() != 0) {
                int cIdIndex = cursor.getColumnIndex("contact_id");
                int numIndex = cursor.getColumnIndex("data1");
                ArrayList phones = new ArrayList();
                while (cursor.moveToNext()) {
                    String currCId = cursor.getString(cIdIndex);
                    String curNum = cursor.getString(numIndex);
                    if (currCId != null) {
                        if (preCId != null && !currCId.equals(preCId)) {
                            cNumbers.put(preCId, phones);
                            phones = new ArrayList();
                        }
                        phones.add(curNum);
                        if (cursor.isLast()) {
                            cNumbers.put(currCId, phones);
                        }
                        preCId = currCId;
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this, (new StringBuilder("getNumsFromCIds! --> "))
                    .append(e.getMessage()).toString());
        } finally {
            CursorCloser.close(cursor);
        }
        return cNumbers;
    }

    /**
     * Maps card fields to card table columns and returns null for null data. A missing or blank
     * phone is stored as an empty string; any other phone is stored normalized, which is the form
     * updateVCard matches against.
     */
    private ContentValues buildCardValues(PhonePlusVCardData vCardData) {
        if (vCardData == null) {
            return null;
        } else {
            ContentValues values = new ContentValues(FIELD_COUNT);
            values.put("jid", vCardData.Huawei_Id);
            values.put("card_address", vCardData.address);
            values.put("card_birthday", vCardData.birthday);
            values.put("card_company", vCardData.company);
            values.put("card_email", vCardData.email);
            values.put("card_gender", vCardData.sex);
            values.put("card_headImg", vCardData.headImg);
            values.put("card_name", vCardData.name);
            values.put("card_phone", (vCardData.phone == null
                    || vCardData.phone.trim().length() <= 0) ? ""
                    : FormatUtils.normalizePhone(vCardData.phone));
            values.put("photo_hash", vCardData.photo_hash);
            values.put("card_school", vCardData.school);
            values.put("card_signature", vCardData.signature);
            values.put("card_ver", vCardData.card_ver);
            return values;
        }
    }

    /**
     * Keeps the section items that match the text as a plain substring or through the matcher, in
     * either name or number, and sorts them. Empty text gives null, not the full list.
     */
    public ArrayList filterSectionItems(CharSequence cons) {
        if (!TextUtils.isEmpty(cons)) {
            ArrayList contacts = getSectionListItems();
            Iterator iter = contacts.iterator();
            while (iter.hasNext()) {
                HashMap displayed = new HashMap();

                SectionListItem contact = (SectionListItem) iter.next();

                MatchResult nameMatchResult = contactMatcher.matchSubstring(
                        cons.toString(), contact.getContact().displayName);
                int nameMatchIndex = contact.getContact().displayName.indexOf(cons.toString());

                MatchResult numberMatchResult = contactMatcher.matchSubstringIndex(
                        cons.toString(), contact.getNumber());
                int numberMatchIndex = contact.getNumber().indexOf(cons.toString());

                // An item is dropped only when all four tests fail: plain substring and matcher,
                // for both name and number.
                if ((nameMatchIndex == -1) && (nameMatchResult.matchCount <= 0) &&
                        (numberMatchIndex == -1) && (numberMatchResult.matchCount <= 0)) {
                    iter.remove();
                    continue;
                }

                if (!displayed.containsKey(contact.getContact().contactId)) {
                    displayed.put(contact.getContact().contactId, true);
                }
                else {
                    iter.remove();
                    continue;
                }

                // A plain name hit ranks above a plain number hit, which ranks above a
                // matcher-only hit. For text "an" and name "Dan", start is 1, length 2, priority 3
                // and type 1.
                if (nameMatchIndex != -1) {
                    contact.setMatchLength(cons.length());
                    contact.setMatchStart(nameMatchIndex);
                    contact.setMatchPriority(3);
                    contact.setMatchType(1);
                } else if (numberMatchIndex != -1) {
                    contact.setMatchLength(cons.length());
                    contact.setMatchStart(numberMatchIndex);
                    contact.setMatchPriority(2);
                    contact.setMatchType(2);
                } else {
                    contact.setMatchLength(0);
                    contact.setMatchStart(-1);
                    contact.setMatchPriority(1);
                    contact.setMatchType(0);
                }
            }
            // Sorting uses ContactSortComparator with this manager, after the match fields above
            // have been set on every item that was kept.
            Collections.sort(contacts, new ContactSortComparator(this));
            return contacts;
        }
        return null;
    }
}
