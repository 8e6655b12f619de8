/*
 * Wraps contact-provider queries and the contact lists built from them, giving callers results in
 * two modes chosen once by the static useLegacyQuery flag. Legacy mode uses photo ids and fewer
 * columns; the other mode uses photo URIs, sort keys and extra query parameters. Cursor-reading
 * methods turn rows into ContactsItem, SectionListItem, LocalContactItem and ContactInfo objects,
 * add pinyin sort keys or T9 keypad keys, and close their own cursors. Section indexing sorts
 * items and counts runs of equal jid keys, then hands the counts to ContactManager or a callback.
 * Projection getters must be used in the same mode as the code that reads their columns by index.
 */
package com.huawei.phoneplus.contact;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Directory;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.widget.ImageView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.contact.ContactDataLoader;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.contact.ContactListCallback;
import com.huawei.phoneplus.db.contact.ContactListener;
import com.huawei.phoneplus.db.model.AddressBookIndexColumns;
import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.db.model.ContactInfo;
import com.huawei.phoneplus.db.model.ContactQueryColumns;
import com.huawei.phoneplus.db.model.LocalContactItem;
import com.huawei.phoneplus.logic.calllog.AbstractContactLoader;
import com.huawei.phoneplus.logic.calllog.LegacyContactPhotoLoader;
import com.huawei.phoneplus.logic.calllog.PhotoLoadCallback;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.logic.contact.ContactsItem;
import com.huawei.phoneplus.ui.contact.SectionListItem;
import com.huawei.phoneplus.ui.contact.model.AccountQuery;
import com.huawei.phoneplus.ui.contact.model.AccountWithDataSet;
import com.huawei.phoneplus.ui.contact.model.AccountTypeInfo;
import com.huawei.phoneplus.ui.contact.model.EcEntityDelta;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.ContactIdentity;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhoneNumberHelper;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.PinyinUtils;
import com.huawei.phoneplus.util.UriUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ContactDataHelper {
    /**
     * Evaluated once when the class loads and read by nearly every method here. It picks which
     * projection, column indices, URI parameters and photo representation (long id versus URI)
     * apply. Because projections and readers are spread across several methods, every one of them
     * must see the same value. Otherwise a reader would pull, for example, a photo id from a
     * column that holds a URI.
     */
    private static boolean useLegacyQuery = SupportUtil.isLegacyAndroid();
    public static final int NONE = 0;
    
    /**
     * Returns a cursor over the address-book index URI, sorted by sort_key with localized
     * collation. Only legacy mode restricts rows to in_visible_group=1; the other mode returns
     * every row. The caller owns the cursor and must close it. buildContactList does this in its
     * finally block.
     */
    public static Cursor queryVisibleContacts() {
        Cursor resultCursor;
        if (useLegacyQuery) {
            resultCursor = AppState.appContext.getContentResolver().query(
                    AddressBookIndexColumns.ADDRESS_BOOK_INDEX_URI,
                    (String[]) AddressBookIndexColumns.INDEX_PROJECTION_LIST.toArray(new String[0]),
                    "in_visible_group=1",
                    null, 
                    "sort_key COLLATE LOCALIZED asc");
        } else {
            resultCursor = AppState.appContext.getContentResolver().query(
                    AddressBookIndexColumns.ADDRESS_BOOK_INDEX_URI,
                    (String[]) AddressBookIndexColumns.INDEX_PROJECTION_LIST.toArray(new String[0]),
                    null, 
                    null, 
                    "sort_key COLLATE LOCALIZED asc");
        }
        
        return resultCursor;
    }
    
    /**
     * Builds the pinned secretary entry that buildContactList puts at the start of the list when a
     * crash has been reported. It has no contact id or lookup key, photo id 0, starred 1 and item
     * type 1. It then goes through the same sort as real contacts.
     */
    public static SectionListItem createSecretaryItem() {
        ContactsItem item = new ContactsItem();
        item.contactId = null;
        item.displayName = AppState.appContext.getResources().getString(R.string.tt_call_secretary);
        item.lookupKey = null;
        item.photoId = 0;
        item.starred = 1;
        item.itemType = 1;
        item.selected = false;
        item.pinyin = PinyinUtils.getInitials(item.displayName); // first letter
        item.sortKey = PinyinUtils.toPinyin(item.displayName); // all letters
        // The jid doubles as the section key in the section-count loops, so this entry is grouped
        // under a "#" section of its own.
        item.jid = "#";
        return new SectionListItem(item, "");
    }
    
    /**
     * Reads every row of the index cursor into ContactsItem objects, sorts them and works out
     * section headers. It then calls the callback with the items, the section keys and the
     * per-section counts. The cursor is closed in every case. If reading fails partway, the
     * exception is logged and the callback still runs, with whatever items were read and null
     * section arrays.
     */
    public static void buildContactList(Cursor cursor, ContactListCallback callBack) {
        String sectionKeys[] = null;
        int[] sectionValues = null;
        List<String> displayNamesList = new ArrayList<String>();
        List<Integer> contactsNumberList = new ArrayList<Integer>();

        ArrayList<SectionListItem> dataList = new ArrayList<SectionListItem>();
        
        // The secretary item is added before any rows are read, so it is sorted and counted
        // together with the contacts.
        if(AppState.isCrashReported) {
            dataList.add(createSecretaryItem());
        }

        try {
            while (cursor.moveToNext()) {
                ContactsItem item = new ContactsItem();
                // The two modes share column positions 0, 1 and 3 (id, name, lookup key). Column 2
                // differs: here it is a photo URI string, and in legacy mode it is a numeric photo
                // id. Only this mode reads a provider sort key from column 4.
                if (!useLegacyQuery) {
                    item.contactId = cursor.getString(0);
                    item.displayName = cursor.getString(1);
                    item.sortKey = cursor.getString(4);
                    item.lookupKey = cursor.getString(3);
                    item.itemType = (byte) cursor.getInt(AddressBookIndexColumns.QUERY_FLAG_ONE);
                    String contactPhotoUriStr = cursor.getString(2);
                    item.photoUri = contactPhotoUriStr == null ? null : Uri.parse(contactPhotoUriStr);
                } else {
                    item.contactId = cursor.getString(0);
                    item.displayName = cursor.getString(1);
                    item.lookupKey = cursor.getString(3);
                    item.photoId = cursor.getLong(2);
                    item.itemType = (byte) cursor.getInt(AddressBookIndexColumns.QUERY_FLAG_ONE);
                }
                // starred is -1 for every real contact, which tells them apart from the secretary
                // item, whose starred value is 1.
                item.starred = -1;
                item.selected = false;
                // PinyinUtils.fillSortKeys runs before the sort, because the jid values read
                // below, and the comparator's ordering, come from these keys.
                PinyinUtils.fillSortKeys(item);
                dataList.add(new SectionListItem(item, ""));
            }
            // The count loop below only gives correct per-section totals if items with the same
            // jid are next to each other after this sort.
            Collections.sort(dataList, new SectionComparator());
            // j is the number of sections found so far. number is the length of the current run,
            // counted up to and including the item being read. Trace for keys A, A, B: first A
            // gives counts [1] and j=1; second A overwrites index 0 with 2, giving [2]; B appends
            // 1 at index j, giving [2,1] and j=2.
            int j = 0, number = 1;
            Iterator<SectionListItem> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                String element = iterator.next().getContact().jid;
                // displayNamesList.contains is a linear search, so the loop takes time
                // proportional to items times sections.
                if (!displayNamesList.contains(element)) {
                    displayNamesList.add(element);
                    if (!contactsNumberList.isEmpty()) {
                        // When a new section starts after the first one, number is reset to 1
                        // here. The number++ below then moves it to 2, ready for the next item in
                        // the same section.
                        contactsNumberList.add(j, 1);
                        number = 1;
                    } else {
                        contactsNumberList.add(number);
                    }
                    j++;
                } else {
                    // For a repeated key, the last section's count is replaced with the running
                    // length. Only index j-1, the most recent section, is ever updated.
                    contactsNumberList.remove(j - 1);
                    contactsNumberList.add(j - 1, number);
                }
                number++;
            }

            // The lists become arrays of equal length: sectionKeys[i] is the i-th section's jid
            // and sectionValues[i] is how many items it holds. Empty input gives two empty arrays,
            // not null.
            sectionKeys = new String[displayNamesList.size()];
            sectionValues = new int[contactsNumberList.size()];
            for (int i = 0; i < displayNamesList.size(); i++) {
                sectionKeys[i] = displayNamesList.get(i);
            }
            for (int i = 0; i < contactsNumberList.size(); i++) {
                sectionValues[i] = contactsNumberList.get(i);
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, ContactDataLoader.class,
                               "updateContactList! --> " + e.getMessage());
        } finally {
            CursorCloser.close(cursor);
        }
        // A null callback is allowed. The work is still done and the cursor is still closed, but
        // nothing receives the result.
        if(callBack != null) {
            callBack.onContactsLoaded(dataList, sectionKeys, sectionValues);
        }
    }

    /**
     * Sorts the given list in place, then runs the same run-length count as buildContactList. The
     * keys and counts go to ContactManager as display names and contact ids. An empty list
     * publishes two empty arrays.
     */
    public static void publishSectionIndex(ArrayList<SectionListItem> dataList) {
        int i = 0, j = 0, number = 1;
        List<String> displayNamesList = new ArrayList<String>();
        List<Integer> contactsNumberList = new ArrayList<Integer>();
        Collections.sort(dataList, new SectionComparator());
        Iterator<SectionListItem> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            String element = iterator.next().getContact().jid;
            if (!displayNamesList.contains(element)) {
                displayNamesList.add(element);
                if (!contactsNumberList.isEmpty()) {
                    contactsNumberList.add(j, 1);
                    number = 1;
                } else {
                    contactsNumberList.add(number);
                }
                j++;
            } else {
                contactsNumberList.remove(j - 1);
                contactsNumberList.add(j - 1, number);
            }
            number++;
        }
        String[] sectionKeys = new String[displayNamesList.size()];
        int[] sectionValues = new int[contactsNumberList.size()];

        for (i = 0; i < displayNamesList.size(); i++) {
            sectionKeys[i] = displayNamesList.get(i);
        }
        for (i = 0; i < contactsNumberList.size(); i++) {
            sectionValues[i] = contactsNumberList.get(i);
        }
        // The section counts are stored through setContactIds, so that setter receives counts per
        // section, not real contact ids.
        ContactManager.getInstance().setDisplayNames(sectionKeys);
        ContactManager.getInstance().setContactIds(sectionValues);
    }

    /**
     * Same sort and counting as publishSectionIndex. The only difference is the destination: the
     * results go to ContactManager's phone-number and phone-id setters.
     */
    public static void publishSectionIndexLegacy(ArrayList<SectionListItem> dataList) {
        int i = 0, j = 0, number = 1;
        List<String> displayNamesList = new ArrayList<String>();
        List<Integer> contactsNumberList = new ArrayList<Integer>();
        Collections.sort(dataList, new SectionComparator());
        Iterator<SectionListItem> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            String element = iterator.next().getContact().jid;
            if (!displayNamesList.contains(element)) {
                displayNamesList.add(element);
                if (!contactsNumberList.isEmpty()) {
                    contactsNumberList.add(j, 1);
                    number = 1;
                } else {
                    contactsNumberList.add(number);
                }
                j++;
            } else {
                contactsNumberList.remove(j - 1);
                contactsNumberList.add(j - 1, number);
            }
            number++;
        }
        String[] sectionKeys = new String[displayNamesList.size()];
        int[] sectionValues = new int[contactsNumberList.size()];

        for (i = 0; i < displayNamesList.size(); i++) {
            sectionKeys[i] = displayNamesList.get(i);
        }
        for (i = 0; i < contactsNumberList.size(); i++) {
            sectionValues[i] = contactsNumberList.get(i);
        }
        ContactManager.getInstance().setPhoneNumbers(sectionKeys);
        ContactManager.getInstance().setPhoneIds(sectionValues);
    }

    /**
     * Builds a map from card contacts' phone numbers or emails to the ids of every contact that
     * holds that value. Returns null when queryCardContacts returns null. It first indexes all
     * phone rows (keys with separators stripped) and all email rows (keys as stored), then keeps
     * only the keys that match a card contact's phone or email.
     */
    public static HashMap buildContactDataMap(Boolean isInVisibleGroup) {
        ArrayList<ContactInfo> cardContacts = new ContactDataManager().queryCardContacts(isInVisibleGroup);
        HashMap tempResultMap = null;
        
        if (cardContacts != null) {
            HashMap<String, String> contactProMap = new HashMap<String, String>();
            tempResultMap = new HashMap<String, String>();
            
            // Each phone row adds its contact id to the entry for its stripped number, so shared
            // numbers collect ids separated by spaces. Example: rows (7, "12-34") and (9, "1234")
            // both become key "1234", with value "7 9".
            Cursor temp = AppState.appContext.getContentResolver().query(
                    Phone.CONTENT_URI,
                    new String[] {Phone.CONTACT_ID, Phone.NUMBER},
                    null, 
                    null, 
                    null);
            if ((temp != null) && (temp.getCount() != 0)) {
                while (temp.moveToNext()) {
                    // Rows with a null number are skipped so that no null key enters the map.
                    if(temp.getString(1) == null) {
                        continue;
                    }
                    if(contactProMap.containsKey(PhoneNumberUtils.stripSeparators(temp.getString(1)))) {
                        contactProMap.put(PhoneNumberUtils.stripSeparators(temp.getString(1)), 
                                          contactProMap.get(PhoneNumberUtils.stripSeparators(temp.getString(1)))
                                          + " " + temp.getString(0));
                    } else {
                        contactProMap.put(PhoneNumberUtils.stripSeparators(temp.getString(1)), temp.getString(0));
                    }
                    
                }
            }
            CursorCloser.close(temp);
            // Email addresses share the same map as phone numbers and are not normalised, so a
            // card contact's email matches only if its text is exactly the same.
            Cursor temp1 = AppState.appContext.getContentResolver().query(
                    Email.CONTENT_URI,
                    new String[] {Email.CONTACT_ID, Email.DATA},
                    null,
                    null,
                    null);
            if ((temp1 != null) && (temp1.getCount() != 0)) {
                while (temp1.moveToNext()) {
                    if(temp1.getString(1) == null) {
                        continue;
                    }
                    if(contactProMap.containsKey(temp1.getString(1))) {
                        contactProMap.put(temp1.getString(1), 
                                          contactProMap.get(temp1.getString(1)) 
                                          + " " + temp1.getString(0));
                    } else {
                        contactProMap.put(temp1.getString(1), temp1.getString(0));
                    }
                    
                }
            }
            CursorCloser.close(temp1); 
            Iterator<ContactInfo> iterator = cardContacts.iterator();
            while (iterator.hasNext()) {
                ContactInfo contactElement = iterator.next();
                // The card contact's phone is looked up exactly as stored, while the map keys have
                // their separators stripped. A card phone that still contains separators therefore
                // finds no entry.
                if (contactProMap.containsKey(contactElement.phone)) {
                    tempResultMap.put(contactElement.phone, contactProMap.get(contactElement.phone));
                }
                if (contactProMap.containsKey(contactElement.email)) {
                    tempResultMap.put(contactElement.email, contactProMap.get(contactElement.email));
                }
            }
            contactProMap.clear();
        }
        return tempResultMap;
    }

    /**
     * Loads one contact's name, photo, lookup key, phone numbers, emails and organization into a
     * ContactInfo and hands it to the listener. Legacy mode runs separate queries on the contacts,
     * phone, email and data tables, keyed by mContactId. The other mode reads all rows of the
     * contact's entity directory under contactUri. Either way, phones go into slot 0 and emails
     * into slot 1 of a nine-slot list, which applyDataLists then copies into the result.
     */
    public static void queryContactDetails(Uri contactUri, WeakReference<ContactListener> listenerRef, String mContactId) {
        ContactInfo tempContact = new ContactInfo();
        if (useLegacyQuery) {
            // Nine vectors are made, but only slot 0 (phones) and slot 1 (emails) are filled
            // anywhere in this class. The rest stay empty, so they add nothing to allData.
            int l = 9;
            List<String> tempList = new ArrayList<String>();
            List<Vector<com.huawei.phoneplus.logic.contact.ContactInfo>> allLists = new ArrayList<Vector<com.huawei.phoneplus.logic.contact.ContactInfo>>(l + 1);
            try {
                for (int i = 0; i < l; i++) {
                    allLists.add(new Vector<com.huawei.phoneplus.logic.contact.ContactInfo>());
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                PhonePlusLog.logInfo(e.toString());
            }
            // In legacy mode mContactId has to be a decimal integer string: Integer.valueOf throws
            // NumberFormatException otherwise, before any query runs.
            int id = Integer.valueOf(mContactId);
            Uri tempUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
            Cursor c = AppState.appContext.getContentResolver().query(tempUri, null, null, null, null);
            // A missing contact is reported with an empty ContactInfo. The method returns here
            // without going through notifyContactLoaded.
            if (c == null || c.getCount() == 0) {
                ContactListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onContactLoaded(tempContact);
                }
                return;
            }

            c.moveToFirst();
            tempContact.displayName = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
            tempContact.lookupKey = c.getString(c.getColumnIndex(Contacts.LOOKUP_KEY));
            tempContact.photoId = c.getString(c.getColumnIndex(Contacts.PHOTO_ID));
            CursorCloser.close(c);

            // The contact id is joined directly into the selection text for the phone and email
            // queries. The organization query below uses selection arguments instead.
            String selection = Phone.CONTACT_ID + " = " + mContactId;
            Cursor tempCursor = AppState.appContext.getContentResolver().query(
                    Phone.CONTENT_URI,
                    null,
                    selection,
                    null, 
                    null);
            if (tempCursor.moveToFirst()) {
                do {
                    String phoneNum = tempCursor.getString(tempCursor.getColumnIndex(Phone.NUMBER));
                    String phoneType = tempCursor.getString(tempCursor.getColumnIndex(Phone.TYPE));
                    // tempList drops repeated numbers, comparing the exact strings, so the same
                    // number entered twice appears once. Spelling differences such as separators
                    // still count as different numbers.
                    if (!tempList.contains(phoneNum)) {
                        tempList.add(phoneNum);
                        // If the type column is empty, the label becomes null and addPhoneEntry
                        // skips the number. TYPE_CUSTOM takes the free-text LABEL column. Any
                        // other type goes through resolveLabel, which returns null for types with
                        // no localized label.
                        phoneType = !TextUtils.isEmpty(phoneType) ? (Integer.valueOf(phoneType) == Phone.TYPE_CUSTOM ? 
                                    tempCursor.getString(tempCursor.getColumnIndex(Phone.LABEL)) :
                                    resolveLabel(Integer.valueOf(phoneType), null)) : null;
                        addPhoneEntry(allLists, phoneType, phoneNum);
                    }
                } while (tempCursor.moveToNext());
            }
            CursorCloser.close(tempCursor);

            // Emails go through the same label logic as phones but are not de-duplicated, so a
            // repeated address appears once per row.
            selection = Email.CONTACT_ID + " = " + mContactId;
            tempCursor = AppState.appContext.getContentResolver().query(Email.CONTENT_URI, null, selection, null, null);
            if (tempCursor.moveToFirst()) {
                do {
                    String emailType = tempCursor.getString(tempCursor.getColumnIndex(Email.TYPE));
                    String emailAddress = tempCursor.getString(tempCursor.getColumnIndex(Email.ADDRESS));
                    emailType = !TextUtils.isEmpty(emailType) ? (Integer.valueOf(emailType) == Email.TYPE_CUSTOM ? 
                                tempCursor.getString(tempCursor.getColumnIndex(Email.LABEL)) :
                                resolveEmailLabel(Integer.valueOf(emailType), null)) : null;
                    addEmailEntry(allLists, emailType, emailAddress);
                } while (tempCursor.moveToNext());
            }

            CursorCloser.close(tempCursor);

            // Only the first organization row is used. A contact with several organizations shows
            // just one.
            selection = "contact_id = ?  AND mimetype = ?";
            String[] selectionArgs = new String[] { mContactId, Organization.CONTENT_ITEM_TYPE };
            tempCursor = AppState.appContext.getContentResolver().query(
                    Data.CONTENT_URI,
                    new String[] { Data._ID, Organization.COMPANY,
                            Organization.TITLE
                    },
                            selection,
                            selectionArgs,
                            null);
            if (tempCursor.moveToFirst()) {
                String company = tempCursor.getString(tempCursor.getColumnIndex(Organization.COMPANY));
                String jobTitle = tempCursor.getString(tempCursor.getColumnIndex(Organization.TITLE));
                tempContact.organization = joinOrganization(company, jobTitle);
            }
            
            CursorCloser.close(tempCursor);
            // In legacy mode, allData and the phone and email lists are filled only when the
            // contact row exists, since the early return above skips this step.
            applyDataLists(tempContact, allLists);
        } else {
            // When contactUri is null, no query runs and the listener gets an empty ContactInfo
            // through notifyContactLoaded.
            Uri entityUri = contactUri == null ? null : Uri.withAppendedPath(contactUri, Contacts.Entity.CONTENT_DIRECTORY);
            if (contactUri != null && entityUri != null) {
                final Cursor tempCursor = AppState.appContext.getContentResolver()
                        .query(
                                entityUri,
                                (String[]) ContactQueryColumns.BASIC_PROJECTION_LIST.toArray(new String[0]),
                                null, null,
                                "mimetype_id, _id,name_verified");
                List<String> tempList = new ArrayList<String>();
                try {
                    int l = 9;
                    List<Vector<com.huawei.phoneplus.logic.contact.ContactInfo>> allLists = new ArrayList<Vector<com.huawei.phoneplus.logic.contact.ContactInfo>>(l + 1);
                    for (int i = 0; i < l; i++) {
                        allLists.add(new Vector<com.huawei.phoneplus.logic.contact.ContactInfo>());
                    }
                    while (tempCursor.moveToNext()) {
                        // Rows whose column 1 is null are skipped. The column positions used here
                        // follow the order of ContactQueryColumns.BASIC_PROJECTION_LIST.
                        if (tempCursor.isNull(1)) {
                            continue;
                        }
                        String mimetype = tempCursor.getString(2);
                        String data = tempCursor.getString(3);
                        String label = tempCursor.getString(5);
                        int type = tempCursor.getInt(4);
                        String oData4 = tempCursor.getString(6);
                        String lookupKey = tempCursor.getString(8);
                        String contactPhotoUri = tempCursor.getString(7);
                        // Every row carries the contact's lookup key and photo URI, so these are
                        // reassigned on each row and end up holding the last row's values.
                        tempContact.lookupKey = lookupKey;
                        tempContact.photoUri = contactPhotoUri;

                        if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
                            if (!tempList.contains(data)) {
                                tempList.add(data);
                                addPhoneEntry(allLists, resolveLabel(type, label), data);
                            }
                        } else if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
                            tempContact.displayName = data;
                        } else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
                            addEmailEntry(allLists, resolveEmailLabel(type, label), data);
                        } else if (Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
                            // For organization rows, column 3 (data) holds the company and column
                            // 6 holds the job title. They are swapped into joinOrganization's
                            // argument order.
                            String jobTitle = oData4;
                            String company = data;
                            tempContact.organization = joinOrganization(company, jobTitle);
                        }
                    }

                    applyDataLists(tempContact, allLists);
                } catch (Exception e) {
                    PhonePlusLog.logInfo(8, ContactDataHelper.class,
                                       "queryContactInBackground! --> " + e.getMessage());
                } finally {
                    CursorCloser.close(tempCursor);
                }
            }
        }
        // Both paths finish here except the legacy early return. Exceptions in the entity path are
        // logged, and a partly filled contact is still delivered.
        notifyContactLoaded(tempContact, listenerRef);
    }

    /**
     * Returns the localized label for a known phone type. For an unknown type it returns the label
     * that was passed in, or null if that label is null. Example: TYPE_MOBILE gives the
     * detail_mobile string whatever the label; an unknown type with label "Lab" gives "Lab".
     */
    private static String resolveLabel(int type, String label) {
        String phoneType = phoneTypeLabel(type);
        if (phoneType != null) {
            label = phoneType;
        } else if (phoneType != null || label == null) {
            label = null;
        }
        return label;
    }

    /**
     * Maps the platform's phone type constants to this app's detail_* strings. Any type not
     * listed, including TYPE_CUSTOM, gives null, which leaves resolveLabel to decide.
     */
    private static String phoneTypeLabel(int type) {
        String phoneType = null;
        switch (type) {
            case Phone.TYPE_HOME:
                phoneType = AppState.appContext.getString(R.string.detail_home);
                break;
            case Phone.TYPE_MOBILE:
                phoneType = AppState.appContext.getString(R.string.detail_mobile);
                break;
            case Phone.TYPE_WORK:
                phoneType = AppState.appContext.getString(R.string.detail_work);
                break;
            case Phone.TYPE_FAX_WORK:
                phoneType = AppState.appContext.getString(R.string.detail_fax_work);
                break;
            case Phone.TYPE_FAX_HOME:
                phoneType = AppState.appContext.getString(R.string.detail_fax_home);
                break;
            case Phone.TYPE_PAGER:
                phoneType = AppState.appContext.getString(R.string.detail_pager);
                break;
            case Phone.TYPE_OTHER:
                phoneType = AppState.appContext.getString(R.string.detail_other);
                break;
            case Phone.TYPE_CALLBACK:
                phoneType = AppState.appContext.getString(R.string.detail_callback);
                break;
            case Phone.TYPE_CAR:
                phoneType = AppState.appContext.getString(R.string.detail_car);
                break;
            case Phone.TYPE_COMPANY_MAIN:
                phoneType = AppState.appContext.getString(R.string.detail_company_main);
                break;
            case Phone.TYPE_ISDN:
                phoneType = AppState.appContext.getString(R.string.detail_isdn);
                break;
            case Phone.TYPE_MAIN:
                phoneType = AppState.appContext.getString(R.string.detail_main);
                break;
            case Phone.TYPE_OTHER_FAX:
                phoneType = AppState.appContext.getString(R.string.detail_other_fax);
                break;
            case Phone.TYPE_RADIO:
                phoneType = AppState.appContext.getString(R.string.detail_radio);
                break;
            case Phone.TYPE_TELEX:
                phoneType = AppState.appContext.getString(R.string.detail_telex);
                break;
            case Phone.TYPE_TTY_TDD:
                phoneType = AppState.appContext.getString(R.string.detail_tty_tdd);
                break;
            case Phone.TYPE_WORK_MOBILE:
                phoneType = AppState.appContext.getString(R.string.detail_work_mobile);
                break;
            case Phone.TYPE_WORK_PAGER:
                phoneType = AppState.appContext.getString(R.string.detail_work_pager);
                break;
            case Phone.TYPE_MMS:
                phoneType = AppState.appContext.getString(R.string.detail_mms);
                break;
            default:
                phoneType = null;
                break;
        }
        return phoneType;
    }

    /**
     * A number is added only when both its label and its value are non-null, so an unlabelled
     * number is left out of the details.
     */
    private static void addPhoneEntry(List<Vector<com.huawei.phoneplus.logic.contact.ContactInfo>> list, String phoneType, String number) {
        if (list.get(0) != null && phoneType != null && number != null) {
            list.get(0).add(createPhoneItem(number, phoneType));
        }
    }

    /**
     * Reuses ContactInfo fields for a detail row: contactId holds the type label, displayName
     * holds the number and phoneNumber holds the group heading. Readers of phones and allData must
     * read these fields in the same way.
     */
    private static com.huawei.phoneplus.logic.contact.ContactInfo createPhoneItem(String data, String phoneType) {
        com.huawei.phoneplus.logic.contact.ContactInfo newItem = new com.huawei.phoneplus.logic.contact.ContactInfo();
        newItem.contactId = phoneType;
        if (useLegacyQuery) {
            newItem.displayName = data;
        } else {
            // Only the non-legacy mode formats the number for its region. Legacy mode shows it
            // exactly as stored.
            newItem.displayName = PhoneNumberHelper.formatForRegion(data, null, null);
        }
        newItem.phoneNumber = AppState.appContext.getString(R.string.phoneLabelsGroup);
        PhonePlusLog.logInfo(0,ContactDataHelper.class, "  phone data：  " + newItem.displayName + " phoneType: " + phoneType);
        return newItem;
    }

    /**
     * Works like resolveLabel but for email types: a known type gives its localized string, and an
     * unknown type keeps the passed label, or null if the label is null.
     */
    private static String resolveEmailLabel(int type, String label) {
        String emailType = emailTypeLabel(type);
        if (emailType != null) {
            label = emailType;
        } else if (emailType != null || label == null) {
            label = null;
        }
        return label;
    }

    /**
     * Only home, work, other and mobile email types have labels. Work, other and mobile reuse the
     * phone detail strings.
     */
    private static String emailTypeLabel(int type) {
        String emailType = null;
        switch (type) {
            case Email.TYPE_HOME:
                emailType = AppState.appContext.getString(R.string.detail_email_home);
                break;
            case Email.TYPE_WORK:
                emailType = AppState.appContext.getString(R.string.detail_work);
                break;
            case Email.TYPE_OTHER:
                emailType = AppState.appContext.getString(R.string.detail_other);
                break;
            case Email.TYPE_MOBILE:
                emailType = AppState.appContext.getString(R.string.detail_mobile);
                break;
            default:
                emailType = null;
                break;
        }
        return emailType;
    }

    /**
     * Like addPhoneEntry, an email with a null label or address is dropped, and kept ones go into
     * slot 1.
     */
    private static void addEmailEntry(List<Vector<com.huawei.phoneplus.logic.contact.ContactInfo>> list, String emailType, String emailAddress) {
        if (list.get(1) != null && emailType != null
                && emailAddress != null) {
            list.get(1).add(createEmailItem(emailAddress, emailType));
        }
    }

    /**
     * Uses the same field reuse as createPhoneItem: the address in displayName, the type label in
     * contactId and the email group heading in phoneNumber.
     */
    private static com.huawei.phoneplus.logic.contact.ContactInfo createEmailItem(String data, String emailType) {
        com.huawei.phoneplus.logic.contact.ContactInfo newItem = new com.huawei.phoneplus.logic.contact.ContactInfo();
        newItem.displayName = data;
        newItem.contactId = emailType;
        newItem.phoneNumber = AppState.appContext.getString(R.string.emailLabelsGroup);
        return newItem;
    }

    /**
     * Builds "title,company" when both are present, or just whichever one is non-empty. Example:
     * title "Manager" and company "Store" give "Manager,Store"; an empty title gives "Store". If
     * both are empty, the result is an empty string, not null.
     */
    private static String joinOrganization(String company, String jobTitle) {
        StringBuilder joinedInfo = new StringBuilder();
        if (!TextUtils.isEmpty(jobTitle)) {
            joinedInfo.append(jobTitle);
            if (!TextUtils.isEmpty(company)) {
                joinedInfo.append(",").append(company);
            }
        } else if (TextUtils.isEmpty(jobTitle) && !TextUtils.isEmpty(company)) {
            joinedInfo.append(company);
        }
        return joinedInfo.toString();
    }

    /**
     * Appends every slot in index order to target.allData, so phones come before emails. phones
     * and emails are then pointed at the very same Vector objects, so a later change to those
     * vectors is seen through both fields.
     */
    private static void applyDataLists(ContactInfo target, List<Vector<com.huawei.phoneplus.logic.contact.ContactInfo>> dataLists) {
        for (int i = 0; i < dataLists.size(); i++) {
            target.allData.addAll(((Collection) dataLists.get(i)));
        }
        if (dataLists.get(0) != null) {
            target.phones = dataLists.get(0);
        }
        if (dataLists.get(1) != null) {
            target.emails = dataLists.get(1);
        }
    }

    /**
     * The listener is held weakly. If it has already been collected, or the reference is null, the
     * loaded contact is discarded without error.
     */
    private static void notifyContactLoaded(ContactInfo target, WeakReference<ContactListener> listenerRef) {
        if (listenerRef != null) {
            ContactListener listener = listenerRef.get();
            if (listener != null) {
                listener.onContactLoaded(target);
            }
        }
    }

    /**
     * Legacy mode has no relation label resources and returns 0. Otherwise the platform's string
     * resource id for the relation type is returned.
     */
    public static int getRelationLabelRes(int type) {
        return useLegacyQuery ? 0 : Relation.getTypeLabelResource(type);
    }

    /**
     * Returns true if at least one account row matches the type and name. Legacy mode ignores
     * dataSet and passes "limit 1" in the sort-order argument. The other mode also matches on
     * data_set, treating an empty dataSet as data_set IS NULL. A null cursor counts as not found,
     * and the cursor is closed on every path that opened one.
     */
    public static boolean hasAccount(Context context, String accountType, String accountName, String dataSet) {
        Cursor cursor;
        if (useLegacyQuery) {
            final String[] selectionArgs = new String[] { accountType, accountName };
            cursor = context.getContentResolver().query(AccountWithDataSet.QUERY_URI,
                            AccountWithDataSet.QUERY_PROJECTION, "account_type = ? AND account_name = ?",
                            selectionArgs, "limit 1");
        } else {
            String selection;
            String[] selectionArgs ;
            if (TextUtils.isEmpty(dataSet)) {
                selection = "account_type = ? AND account_name = ? AND data_set IS NULL";
                selectionArgs = new String[] {
                        accountType, accountName
                };
            } else {
                selection = "account_type = ? AND account_name = ? AND data_set = ?";
                selectionArgs = new String[] {
                        accountType, accountName, dataSet
                };
            }
            cursor = context.getContentResolver().query(AccountWithDataSet.QUERY_URI, AccountWithDataSet.QUERY_PROJECTION,
                    selection, selectionArgs, null);
        }
        // Returns happen inside the try so the finally block still closes the cursor after a
        // match.
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.moveToFirst()) {
                return true;
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * Legacy mode has no data_set column, so null is returned instead of reading the delta.
     */
    public static String getDataSet(EcEntityDelta.ValuesDelta like) {
        return useLegacyQuery ? null : like.getAsString("data_set");
    }

    /**
     * Returns the "data" parcelable list from the bundle, or null in legacy mode, which carries no
     * such list.
     */
    public static ArrayList getDataList(Bundle bundle) {
        return useLegacyQuery ? null : bundle.getParcelableArrayList("data");
    }

    /**
     * Creates the ContentProviderOperation builder for one data row's changes. Returns null, with
     * an error logged, when the entry is null. Rows that belong to the profile's raw contacts are
     * written under the profile's data directory. Every other case, and every legacy case, uses
     * Data.CONTENT_URI.
     */
    public static ContentProviderOperation.Builder makeDiffBuilder(Uri entitiesUri, EcEntityDelta.ValuesDelta mEntry) {
        ContentProviderOperation.Builder builder = null;
        if (mEntry == null) {
            PhonePlusLog.logError("makeDiffBuilder:: param ValuesDelta is null!");
            return builder;
        }
        if(useLegacyQuery) {
            builder = mEntry.buildDiff(Data.CONTENT_URI);
        } else if(entitiesUri.equals(Profile.CONTENT_RAW_CONTACTS_URI)) {
            Uri dataUri = Uri.withAppendedPath(Profile.CONTENT_URI, Contacts.Data.CONTENT_DIRECTORY);
            builder = mEntry.buildDiff(dataUri);
        } else {
            builder = mEntry.buildDiff(Data.CONTENT_URI);
        }
        return builder;
    }
    
    /**
     * Legacy mode has no profile URI, so callers must handle a null return.
     */
    public static Uri getProfileRawContactsUri() {
        return useLegacyQuery ? null : Profile.CONTENT_RAW_CONTACTS_URI;
    }
    
    /**
     * The two projections have different lengths. Legacy ends with LABEL at index 8; the other
     * mode puts SORT_KEY_PRIMARY at 8 and LABEL at 9. Readers therefore have to pick label indices
     * according to the mode.
     */
    public static String[] getContactProjection() {
        String[] PROJECTION ;
        if(useLegacyQuery) {
            PROJECTION = 
                new String[] {
                        Data._ID, // 0
                        Data.CONTACT_ID, // 1
                        Phone.NUMBER, // 2
                        Phone.DISPLAY_NAME, // 3
                        Phone.TYPE, // 4
                        Contacts.PHOTO_ID, // 5
                        Contacts.STARRED, // 6
                        Contacts.LOOKUP_KEY, // 7
                        Phone.LABEL // 8
                };
        }  else {
            PROJECTION =
                new String[] {
                        Data._ID, // 0
                        Data.CONTACT_ID, // 1
                        Phone.NUMBER, // 2
                        Phone.DISPLAY_NAME, // 3
                        Phone.TYPE, // 4
                        Phone.PHOTO_URI, // 5
                        Contacts.STARRED, // 6
                        Contacts.LOOKUP_KEY, // 7
                        Phone.SORT_KEY_PRIMARY, // 8
                        Phone.LABEL // 9
                };
        }
        return PROJECTION;
    }

    /**
     * Lists every contact phone number, or only those containing select, as LocalContactItem
     * objects, each with a T9 digit key and an initials key for dialpad matching. Call-log numbers
     * are then appended and duplicates merged by mergeDuplicatePhones. The result is a raw
     * ArrayList of LocalContactItem. Query errors are logged, and whatever was read so far is
     * still merged and returned.
     */
    public static ArrayList queryAllContacts(String select) {
        ArrayList<LocalContactItem> contactList = new ArrayList<LocalContactItem>();
        Cursor cur = null;
        String selection = null;
        String[] selectionArgs = null;
        ContentResolver cr = AppState.appContext.getContentResolver();
        String[] PROJECTION = (String[]) ContactQueryColumns.PHONE_DETAIL_PROJECTION_LIST.toArray(new String[0]);
        if (useLegacyQuery) {

            try {
                // A non-empty select becomes a substring match. Example: "123" matches numbers
                // like "%123%". The match runs on the stored number, before separators are
                // stripped, so a separator inside the stored number can stop a match.
                if (TextUtils.isEmpty(select)) {
                    selection = null;
                } else {
                    selection = Phone.NUMBER + " like ?";
                    selectionArgs = new String[] { "%" + select + "%" };
                }
                cur = cr.query(Phone.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
                if (cur != null) {
                    while (cur.moveToNext()) {
                        long contactId = cur.getLong(0);
                        long rawId = cur.getLong(1);
                        String phoneNumber = cur.getString(2);
                        if(phoneNumber != null) {
                            phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
                        }
                        String contactName = cur.getString(3);
                        int phoneTypeint = cur.getInt(4);
                        // The label comes from the LABEL column at
                        // ContactQueryColumns.INDEX_PHONE_LABEL only for TYPE_CUSTOM. Other types
                        // use the platform's type label, with undefinedTypeLabel as the fallback.
                        String phoneType = phoneTypeint == Phone.TYPE_CUSTOM ? cur.getString(ContactQueryColumns.INDEX_PHONE_LABEL) :
                                           Phone.getTypeLabel(AppState.appContext.getResources(),
                                                              phoneTypeint,
                                                              AppState.appContext.getString(R.string.undefinedTypeLabel)).toString();
                        long photoId = cur.getLong(5);
                        int mode = cur.getInt(6); // starred
                        String lookup = cur.getString(7);
                        // Rows whose number is empty after stripping are skipped.
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            LocalContactItem elePhoneItem = new LocalContactItem(contactId,
                                                                                 rawId,
                                                                                 phoneNumber,
                                                                                 contactName,
                                                                                 phoneType,
                                                                                 photoId,
                                                                                 mode,
                                                                                 lookup);
                            PinyinUtils.fillSortName(elePhoneItem);
                            String name = elePhoneItem.getSortKey();
                            if (name != null) {
                                // The sort name becomes keypad digits, then the first digit of
                                // each word. Example: "Li Ming" gives "54 6464" and then "56".
                                // These two keys go into the dialer map and the normalized dialer
                                // map.
                                String pyKey = toT9Key(name);
                                String capitalKey = toInitials(pyKey);
                                elePhoneItem.setDialerMap(pyKey);
                                elePhoneItem.setNormalizedDialerMap(capitalKey);
                                // Legacy items start with match length 0 and start position -1.
                                // The other mode passes the same 0 and -1 through the constructor
                                // below.
                                elePhoneItem.setMaxSuitLength(0);
                                elePhoneItem.setStartPos(-1);
                            }
                            contactList.add(elePhoneItem);
                        }
                    }
                }
            } catch (Exception e) {
                PhonePlusLog.logError("getAllContactsSync---->" + e.toString());
            } finally {
                CursorCloser.close(cur);
            }
        }
        else {
            try {
                if (TextUtils.isEmpty(select)) {
                    selection = null;
                } else {
                    selection = Phone.NUMBER + " like ?";
                    selectionArgs = new String[] { "%" + select + "%" };
                }
                cur = cr.query(Phone.CONTENT_URI, PROJECTION, selection, selectionArgs, null);
                if (cur != null) {
                    while (cur.moveToNext()) {
                        long contactId = cur.getLong(0);
                        long rawId = cur.getLong(1);

                        String phoneNumber = cur.getString(2);
                        if (phoneNumber != null) {
                            phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
                        }
                        String contactName = cur.getString(3);
                        int phoneTypeint = cur.getInt(4);
                        String phoneType = phoneTypeint == Phone.TYPE_CUSTOM ? cur.getString(ContactQueryColumns.INDEX_PHONE_LABEL) : Phone
                                .getTypeLabel(AppState.appContext.getResources(),
                                        phoneTypeint,
                                        AppState.appContext.getString(R.string.undefinedTypeLabel))
                                .toString();
                        // In this mode, column 5 holds a photo URI string, not a numeric id. An
                        // empty value becomes a null URI.
                        String photoId = cur.getString(5);

                        Uri photoUri = TextUtils.isEmpty(photoId) ? null : Uri.parse(photoId);

                        int mode = cur.getInt(6); // starred
                        String lookup = cur.getString(7);

                        if (!TextUtils.isEmpty(phoneNumber)) {
                            LocalContactItem elePhoneItem = new LocalContactItem(contactId,
                                    rawId, phoneNumber, contactName, phoneType,
                                    photoUri, mode, lookup, null, null, null,
                                    0, -1);
                            PinyinUtils.fillSortName(elePhoneItem);
                            String name = elePhoneItem.getSortKey();
                            if (name != null) {
                                String pyKey = toT9Key(name);
                                String capitalKey = toInitials(pyKey);
                                elePhoneItem.setDialerMap(pyKey);
                                elePhoneItem.setNormalizedDialerMap(capitalKey);
                            }
                            contactList.add(elePhoneItem);
                        }
                    }
                }
            } catch (Exception e) {
                PhonePlusLog.logInfo(8, ContactDataHelper.class,
                        "getAllContactsSync! --> " + e.getMessage());
            } finally {
                CursorCloser.close(cur);
            }
        }

        // Call-log entries are appended after the contact entries, so the first-occurrence rule in
        // mergeDuplicatePhones keeps the contact's copy of a shared number.
        ArrayList<LocalContactItem> contactTempuList = queryDialpadCalls();
        mergeDuplicatePhones(contactList, contactTempuList);
        return contactList;
    }

    /**
     * Appends call-log items to contactList, then walks it in order and removes a later entry
     * whose normalised number has already been seen. Entries marked localOnly are kept even when
     * they repeat. The map's Boolean values are stored but only its keys are checked.
     */
    private static void mergeDuplicatePhones(ArrayList<LocalContactItem> contactList,
                                             ArrayList<LocalContactItem> contactTempuList) {
        contactList.addAll(contactTempuList);
        Iterator<LocalContactItem> iterator = contactList.iterator();
        HashMap<String, Boolean> existPhoneNumbers = new HashMap<String, Boolean>();
        while (iterator.hasNext()) {
            LocalContactItem eleContact = iterator.next();
            String phoneNumber = null;
            // numbers without an international prefix are compared in +86 form
            if (eleContact.getMobile().indexOf('+') == 0
                    || eleContact.getMobile().indexOf("00") == 0) {
                phoneNumber = eleContact.getMobile();
            } else {
                phoneNumber = "+86" + eleContact.getMobile();
            }
            boolean isExisted = false;
            // The literal number 100800 is handled as if it had already been seen, so its entries
            // are removed unless they are localOnly.
            isExisted = existPhoneNumbers.containsKey(phoneNumber) || eleContact.getMobile().equals("100800");
            if (isExisted) {
                // A localOnly duplicate stays in the list, but its number is not recorded again.
                if (!eleContact.localOnly) {
                    iterator.remove();
                }
            } else {
                // Only first occurrences are recorded. Example: "12345" is stored as "+8612345",
                // so a later "+8612345" counts as a repeat and is removed unless localOnly.
                existPhoneNumbers.put(phoneNumber, !eleContact.localOnly);
            }
        }
        existPhoneNumbers.clear();
    }

    /**
     * Lists every contact phone number as a SectionListItem, with no filter and no call-log merge.
     * Numbers are stripped of separators, and rows with empty numbers are dropped. Errors are
     * logged and the items read so far are returned.
     */
    public static ArrayList queryAllPhoneItems() {
        ArrayList<SectionListItem> contactList = new ArrayList<SectionListItem>();
        Cursor cur = null;
        final ContentResolver cr = AppState.appContext.getContentResolver();
        final Uri uri = Phone.CONTENT_URI;
        final String[] PROJECTION = (String[]) ContactQueryColumns.PHONE_DETAIL_PROJECTION_LIST.toArray(new String[0]);
        if (useLegacyQuery) {
            try {
                cur = cr.query(uri, PROJECTION, null, null, null);
                if(cur != null) {
                    while (cur.moveToNext()) {
                        String contactName = cur.getString(3);
                        String phoneNumber = cur.getString(2);
                        if(phoneNumber != null) {
                            phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
                        }
                        // phoneType is the raw TYPE column read as a string, not a localized label
                        // as in queryAllContacts.
                        String phoneType = cur.getString(4);
                        long photoId = cur.getLong(5);
                        String lookup = cur.getString(7);
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            SectionListItem elePhoneItem = new SectionListItem(contactName, phoneNumber, phoneType, photoId, lookup);
                            // Legacy mode computes sort keys itself with PinyinUtils and sets
                            // match type 0 and info -1 only when a sort name results. The other
                            // mode takes the provider's sort key from column 8 and sets these
                            // values on every item.
                            PinyinUtils.fillSortKeys(elePhoneItem.getContact());
                            if (elePhoneItem.getSortName() != null) {
                                elePhoneItem.setMatchType(0);
                                elePhoneItem.setInfo(-1);
                            }
                            contactList.add(elePhoneItem);
                        }
                    }
                }
            } catch (Exception e) {
                PhonePlusLog.logError("getAllContactsSync---->" + e.toString());
            } finally {
                CursorCloser.close(cur);
            }
        }
        else {
            try {
                cur = cr.query(uri, PROJECTION, null, null, null);
                if(cur != null) {
                    while (cur.moveToNext()) {
                        String contactName = cur.getString(3);
                        String phoneNumber = cur.getString(2);
                        if(phoneNumber != null) {
                            phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
                        }
                        String phoneType = cur.getString(4);
                        String photoId = cur.getString(5);
                        Uri photoUri = TextUtils.isEmpty(photoId) ? null :Uri.parse(photoId);
                        String lookup = cur.getString(7);
                        String sortKey =  cur.getString(8);
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            SectionListItem elePhoneItem = new SectionListItem(contactName, phoneNumber, phoneType, photoUri, lookup, sortKey);
                            elePhoneItem.setMatchType(0);
                            elePhoneItem.setInfo(-1);
                            contactList.add(elePhoneItem);
                        }
                    }
                }
            } catch (Exception e) {
                PhonePlusLog.logInfo(8, ContactDataHelper.class,
                                   "getAllContactsSync! --> " + e.getMessage());
            } finally {
                CursorCloser.close(cur);
            }

        }
        return contactList;
    }
    
    // maps letters to their phone keypad digits
    public static String toT9Key(String name) {
        String result = null;
        // Twenty-six entries in alphabet order, grouped the way a phone keypad groups letters: a–c
        // give 2, p–s give 7 and w–z give 9. A letter's offset from 'a' or 'A' indexes straight
        // into this table.
        String[] key = { 
                "2", "2", "2", 
                "3", "3", "3", 
                "4", "4", "4", 
                "5", "5", "5", 
                "6", "6", "6", 
                "7", "7", "7", "7", 
                "8", "8", "8", 
                "9", "9", "9", "9" 
        };
        // Null or empty input returns null, not an empty string. toInitials passes that null
        // through.
        if (name == null || TextUtils.isEmpty(name)) {
            return null;
        }

        StringBuilder keyBuilder = new StringBuilder("");
        int size = name.length();

        // Letters become digits and digits stay as they are. A space is kept unless the text built
        // so far already ends in a space, so runs of spaces shrink to one. Any other character
        // becomes '-'. Example: "Anna  Li!" gives "2662 54-".
        for (int i = 0; i < size; i++) {
            int asiic = name.charAt(i);
            if (asiic >= 'a' && asiic <= 'z') {
                asiic = asiic - 'a';
                keyBuilder.append(key[asiic]);
            } else if (asiic >= 'A' && asiic <= 'Z') {
                asiic = asiic - 'A';
                keyBuilder.append(key[asiic]);
            } else if (asiic >= '0' && asiic <= '9') {
                keyBuilder.append((char) asiic);
            } else if (asiic == 32 && !keyBuilder.toString().endsWith(" ")) {
                keyBuilder.append((char) asiic);
            } else {
                keyBuilder.append('-');
            }
        }
        result = keyBuilder.toString();
        return result;
    }

    /**
     * Splits on spaces and dots and joins the first character of each token. Example: "54 6464"
     * gives "56". Null returns null, and an empty string returns "".
     */
    public static String toInitials(String name) {
        String firstChars = null;
        if (name != null) {
            StringTokenizer stringTokenizer = new StringTokenizer(name, " .");
            StringBuilder newName = new StringBuilder("");
            while (stringTokenizer.hasMoreTokens()) {
                String eleName = stringTokenizer.nextToken();
                if (eleName.length() > 0) {
                    newName.append(eleName.substring(0, 1));
                }
            }
            firstChars = newName.toString();
        }
        return firstChars;
    }

    /**
     * Collects numbers from the system call log and then from the app's own call-log provider,
     * limited to rows whose current_jid equals the value derived from AppState.cachedImsi. Each
     * row becomes a LocalContactItem holding the row id and the stripped number. Each query has
     * its own try block, so if the first one fails the second still runs.
     */
    private static ArrayList queryDialpadCalls() {
        ArrayList<LocalContactItem> dialList = new ArrayList<LocalContactItem>();
        Cursor cur = null;
        Cursor cur1 = null;
        ContentResolver cr = AppState.appContext.getContentResolver();
        String[] PROJECTION = new String[] {
                CallLog.Calls._ID,
                CallLog.Calls.NUMBER
        };

        try {
            cur = cr.query(CallLog.Calls.CONTENT_URI, PROJECTION, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
            while (cur.moveToNext()) {
                long contantId = cur.getLong(0);
                String phoneNumber = cur.getString(1);
                LocalContactItem elePhoneItem = new LocalContactItem(contantId,
                        PhoneNumberUtils.stripSeparators(phoneNumber));
                dialList.add(elePhoneItem);
            }
        } catch (Exception e) {
            PhonePlusLog.logError("getCallsForDialpad---->" + e.toString());
        } finally {
            CursorCloser.close(cur);
        }
        try {
            String curIMSI = FormatUtils.stripResourceSuffix(AppState.cachedImsi);
            cur1 = cr.query(CallLogProvider.CONTENT_URI, PROJECTION, "current_jid = ?",
                            new String[] { String.valueOf(curIMSI) }, CallLog.Calls.DEFAULT_SORT_ORDER);
            while (cur1.moveToNext()) {
                long contantId = cur1.getLong(0);
                String phoneNumber = cur1.getString(1);
                LocalContactItem elePhoneItem = new LocalContactItem(contantId,
                        PhoneNumberUtils.stripSeparators(phoneNumber));
                dialList.add(elePhoneItem);
            }
        } catch (Exception e) {
            PhonePlusLog.logError("getCallsForDialpad---->" + e.toString());
        } finally {
            CursorCloser.close(cur1);
        }
        return dialList;
    }

    public static String[] getFrequentProjection() {
        final String[] FREQUENT_PROJECTION = useLegacyQuery ?
                                             new String[] { Data._ID, // 0
                        Contacts.DISPLAY_NAME, // 1
                        Contacts.PHOTO_ID, // 2
                        Contacts.STARRED, // 3
                        Contacts.LOOKUP_KEY, // 4
                        Contacts.SORT_KEY_PRIMARY // 5
                } :
                                              new String[] { Data._ID, // 0
                        Phone.NUMBER, // 1
                        Contacts.DISPLAY_NAME, // 2
                        Phone.TYPE, // 3
                        Contacts.PHOTO_URI, // 4
                        Contacts.STARRED, // 5
                        Contacts.LOOKUP_KEY, // 6
                        Phone.SORT_KEY_PRIMARY, Phone.LABEL};
        return FREQUENT_PROJECTION;
    }

    /**
     * Returns up to count LocalContactItem objects for frequent contacts. Each row from
     * ContactQueryColumns.DATA_URI is resolved through its lookup key to a contact id, and then
     * every phone number of that contact adds one item. One contact can therefore fill several
     * places. A count of 0 or less gives an empty list.
     */
    public static ArrayList queryFrequentContacts(int count, ContactDataManager manager) {
        final ArrayList<LocalContactItem> contactList = new ArrayList<LocalContactItem>();
        Cursor contactCursor = null;
        final ContentResolver cr = AppState.appContext.getContentResolver();
        final String[] FREQUENT_PROJECTION = getFrequentProjection();
        if (useLegacyQuery) {
            try {
                try {
                    // If the legacy query with the sort-key column fails, it is retried with a
                    // five-column projection without it. Indices 0–4 are the same in both, so the
                    // loop below reads either one. If the retry also fails, the cursor stays null
                    // and the list is returned empty.
                    contactCursor = cr.query(ContactQueryColumns.DATA_URI, FREQUENT_PROJECTION, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // retry without the sort key column
                    try {
                        contactCursor = cr.query(ContactQueryColumns.DATA_URI, new String[] {
                                Data._ID, // 0
                                Contacts.DISPLAY_NAME, // 1
                                Contacts.PHOTO_ID, // 2
                                Contacts.STARRED, // 3
                                Contacts.LOOKUP_KEY // 4
                        }, null, null, null);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        contactCursor = null;
                    }
                }
                if (contactCursor != null) {
                    // The size check sits in both the outer and the inner loop, so the list stops
                    // at exactly count items, even partway through a contact's numbers.
                    while (contactCursor.moveToNext() && contactList.size() < count) {
                        long dataId = contactCursor.getLong(0);
                        String contactName = contactCursor
                                .getString(1);
                        long photoId = contactCursor.getLong(2);
                        int mode = contactCursor.getInt(3);
                        String lookup = contactCursor.getString(4);
                        // The lookup URI is built from the lookup key plus this row's _id. A key
                        // that does not resolve leaves contactId at -1, and the phone query then
                        // selects contact_id = -1.
                        Uri uri = ContentUris.withAppendedId(
                                Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookup), dataId);
                        final Uri contactUri = Contacts.lookupContact(AppState.appContext.getContentResolver(), uri);
                        long contactId = -1;
                        if (contactUri != null) {
                            contactId = ContentUris.parseId(contactUri);
                        }
                        final String[] PROJECTION = new String[] { Phone.NUMBER };
                        Cursor cursor = null;
                        try {
                            cursor = AppState.appContext.getContentResolver().query(Phone.CONTENT_URI,
                                    PROJECTION,
                                    Data.CONTACT_ID + " = " + contactId, null, null);
                            while (cursor.moveToNext() && contactList.size() < count) {
                                String phoneNumber = cursor.getString(0);
                                if (!TextUtils.isEmpty(phoneNumber)) {
                                    LocalContactItem elePhoneItem = new LocalContactItem(
                                            dataId, contactId, phoneNumber, contactName, null,
                                            photoId, mode, lookup);
                                    contactList.add(elePhoneItem);
                                }
                            }
                        } finally {
                            CursorCloser.close(cursor);
                        }
                    }
                }
            } catch (Exception e) {
                PhonePlusLog.logInfo(e.toString());
            } finally {
                CursorCloser.close(contactCursor);
            }
        } else {
            // This mode reads the number, type label, photo URI, starred flag, lookup key and sort
            // key straight from the frequent row. The stored numbers still come from the
            // per-contact phone query.
            try {
                contactCursor = cr.query(
                        ContactQueryColumns.DATA_URI,
                        FREQUENT_PROJECTION,
                        null,
                        null,
                        null);
                if(contactCursor != null) {
                    while (contactCursor.moveToNext() && contactList.size() < count) {
                        long dataId = contactCursor.getLong(0);
                        String phoneNumber = contactCursor.getString(1);
                            if (phoneNumber != null) {
                                phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
                            }
                            String contactName = contactCursor
                                                     .getString(2);
                            int phoneTypeint = contactCursor.getInt(3);
                            // TYPE_CUSTOM takes the label from column 8, the last column of the
                            // non-legacy frequent projection. Other types use the platform label,
                            // with undefinedTypeLabel as the fallback.
                            String phoneType = phoneTypeint == Phone.TYPE_CUSTOM ? contactCursor
                                            .getString(8) :Phone
                                                          .getTypeLabel(AppState.appContext.getResources(),
                                                                        phoneTypeint,
                                                                        AppState.appContext.getString(R.string.undefinedTypeLabel)).toString();
                            String photoId = contactCursor.getString(4);
                            Uri photoUri = TextUtils.isEmpty(photoId) ? null
                                                                      :Uri.parse(photoId);
                            String lookup = contactCursor.getString(6);
                            int mode = contactCursor.getInt(5);
                            String sortKey = contactCursor.getString(7);

                            Uri uri = ContentUris.withAppendedId(
                                          Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, lookup), dataId);
                            final Uri contactUri = Contacts.lookupContact(AppState.appContext.getContentResolver(), uri);
                            long contactId = -1;
                            if (contactUri != null) {
                                contactId = ContentUris.parseId(contactUri);
                            }
                            final String[] PROJECTION = new String[] { Phone.NUMBER };
                            Cursor cursor = null;
                            try {
                                cursor = AppState.appContext.getContentResolver().query(Phone.CONTENT_URI,
                                                                            PROJECTION,
                                                                            Data.CONTACT_ID + " = "+ contactId, null, null);
                                // phoneNumber is replaced by each number from the per-contact
                                // query, so items carry those values rather than the stripped
                                // column-1 number.
                                while (cursor.moveToNext() && contactList.size() < count) {
                                    phoneNumber = cursor.getString(0);
                                    if (!TextUtils.isEmpty(phoneNumber)) {
                                        LocalContactItem elePhoneItem = new LocalContactItem(dataId,
                                                                                             contactId,
                                                                                             phoneNumber,
                                                                                             contactName,
                                                                                             phoneType,
                                                                                             photoUri,
                                                                                             mode,
                                                                                             lookup,
                                                                                             sortKey);
                                       contactList.add(elePhoneItem);
                                    }
                                }
                            } finally {
                                CursorCloser.close(cursor);
                            }
                    }
                }
            } catch (Exception e) {
                PhonePlusLog.logInfo(8, ContactDataHelper.class,
                                   "getFreContactsSync! --> " + e.getMessage());
            } finally {
                CursorCloser.close(contactCursor);
            }
        }
        return contactList;
    }
    
    /**
     * Returns true when any key in after has a value that differs from before, or is present only
     * in after. Keys found only in before are not checked. A null argument logs an error and
     * returns false. Example: before {name:"A"} and after {name:"A", note:null} give false,
     * because a null value counts the same as a missing one.
     */
    public static boolean isChanged(ContentValues before, ContentValues after) {
        if (before == null || after == null) {
            PhonePlusLog.logError("isUpdate:: param mBefore/mAfter is null!");
            return false;
        }
        for (String key : after.keySet()) {
            Object afterObject = after.get(key);
            Object beforeObject = before.get(key);
            if (beforeObject == null) {
                if (afterObject != null) {
                    return true;
                }
            } else if (!(beforeObject.equals(afterObject))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The non-legacy URI asks for address_book_index_extras and limits results to the default
     * directory. Legacy mode uses the plain contacts URI.
     */
    public static Uri getContactsUri() {
        return useLegacyQuery ? Contacts.CONTENT_URI :
                                Contacts.CONTENT_URI
                                .buildUpon()
                                .appendQueryParameter("address_book_index_extras", "true")
                                .appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY, String.valueOf(Directory.DEFAULT))
                                .build();
    }
    
    /**
     * Column 2 is PHOTO_ID in legacy mode and PHOTO_URI otherwise. Only the non-legacy projection
     * adds SORT_KEY_PRIMARY, which moves HAS_PHONE_NUMBER from index 4 to index 5.
     */
    public static String[] getContactLookupProjection() {
        return useLegacyQuery ?
            new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_ID, Contacts.LOOKUP_KEY, Contacts.HAS_PHONE_NUMBER} :
            new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI, Contacts.LOOKUP_KEY, Contacts.SORT_KEY_PRIMARY,
                          Contacts.HAS_PHONE_NUMBER};
    }

    /**
     * Legacy mode returns only SOURCE_ID. The other mode adds the entity data id, mimetype,
     * data1–data4, photo URI and lookup key.
     */
    public static String[] getDataProjection() {
        return useLegacyQuery ?
           new String[] {RawContacts.SOURCE_ID} :
           new String[] {RawContacts.SOURCE_ID, RawContacts.Entity.DATA_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.PHOTO_URI, Data.LOOKUP_KEY};
    }

    /**
     * Sets entry.photoUri from the cursor's current row by column name, using
     * UriUtils.parseUriOrNull. In legacy mode the entry is left unchanged.
     */
    public static void readPhotoUri(ContactEntry entry, Cursor cursor) {
        if(!useLegacyQuery)
            entry.photoUri = UriUtils.parseUriOrNull(cursor.getString(cursor.getColumnIndex(Data.PHOTO_URI)));
    }
    
    /**
     * Same behaviour as readPhotoUri: reads Data.PHOTO_URI from the current row by column name,
     * and does nothing in legacy mode.
     */
    public static void readPhotoUriAt(ContactEntry entry, Cursor cursor, int position) {
        if(!useLegacyQuery)
            entry.photoUri = UriUtils.parseUriOrNull(cursor.getString(cursor.getColumnIndex(Data.PHOTO_URI)));
    }

    public static Uri getRawContactsUri() {
        Uri rawContactUri;
        if (useLegacyQuery) {
            PhonePlusLog.logInfo("2.3 system use CONTENT_URI and sql 'limit 1'");
            rawContactUri = RawContacts.CONTENT_URI;
        } else {
            PhonePlusLog.logInfo("4.0 system  LIMIT_PARAM_KEY in framework");
            // The one-row limit is sent as a "limit" query parameter on the URI, so a caller in
            // this mode must not add a LIMIT clause of its own.
            rawContactUri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter("limit", "1")
                    .build();
        }
        return rawContactUri;
    }

    /**
     * Same layout as getContactProjection: LABEL is at index 8 in legacy mode and at index 9
     * otherwise, with SORT_KEY_PRIMARY at 8.
     */
    public static String[] getContactDetailProjection() {
        return useLegacyQuery ?
            new String[] { Data._ID, Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME, Phone.TYPE, Contacts.PHOTO_ID, Contacts.STARRED,
                           Contacts.LOOKUP_KEY, Phone.LABEL} :
            new String[] { Data._ID, Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME, Phone.TYPE, Phone.PHOTO_URI, Contacts.STARRED,
                           Contacts.LOOKUP_KEY, Phone.SORT_KEY_PRIMARY, Phone.LABEL };
    }

    /**
     * Both projections share their first seven columns. Only the non-legacy one adds PHOTO_URI at
     * index 7.
     */
    public static String[] getPhoneListProjection() {
        return useLegacyQuery ?
            new String[] {Data._ID, Contacts.DISPLAY_NAME, PhoneLookup.TYPE, PhoneLookup.LABEL, PhoneLookup.NUMBER, Contacts.PHOTO_ID, Contacts.LOOKUP_KEY} :
            new String[] {Data._ID, Contacts.DISPLAY_NAME, PhoneLookup.TYPE, PhoneLookup.LABEL, PhoneLookup.NUMBER, Contacts.PHOTO_ID, Contacts.LOOKUP_KEY, Contacts.PHOTO_URI};
    }
    
    /**
     * Account check by type alone. Legacy mode ignores dataSet and puts "limit 1" in the
     * sort-order slot. The other mode matches data_set, treating an empty dataSet as IS NULL. A
     * null cursor returns false, and an open cursor is closed in the finally block.
     */
    public static boolean hasAccountWithDataSet(Context context, String accountType, String dataSet) {
        Cursor cursor;
        if (useLegacyQuery) {
            final String[] selectionArgs = new String[] {
                    accountType
            };
            cursor = context.getContentResolver().query(AccountQuery.CONTENT_URI,
                    AccountQuery.PROJECTION, "account_type = ?", selectionArgs,
                    "limit 1");
        } else {
            String selection;
            String[] selectionArgs;
            if (TextUtils.isEmpty(dataSet)) {
                selection = "account_type = ? AND data_set IS NULL";
                selectionArgs = new String[] {
                    accountType
                };
            } else {
                selection = "account_type = ? AND data_set = ?";
                selectionArgs = new String[] {
                        accountType, dataSet
                };
            }
            cursor = context.getContentResolver().query(AccountQuery.CONTENT_URI,
                    AccountQuery.PROJECTION, selection, selectionArgs, null);
        }
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.moveToFirst()) {
                return true;
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * Picks the photo loader implementation for the current mode. Pass the result to
     * bindContactPhoto, which calls the loader with a contact id or a URI depending on that same
     * mode.
     */
    public static AbstractContactLoader createPhotoManager(Context context) {
        AbstractContactLoader contactLoader = null;
        if(useLegacyQuery) {
            PhonePlusLog.logInfo("[createContactPhotoManager]:: Create ContactPhotoManager implements ComponentCallbacks! ");
            contactLoader = new LegacyContactPhotoLoader(context);
        } else {
            PhonePlusLog.logInfo("[createContactPhotoManager]:: Create ContactPhotoManager implements ComponentCallbacks2! ");
            contactLoader = new ContactPhotoLoader(context);
        }
        return contactLoader;
    }

    /**
     * Legacy mode reads only LOOKUP_KEY. The other mode puts PHOTO_URI first, so LOOKUP_KEY is at
     * index 1 there and index 0 in legacy mode.
     */
    public static String[] getLookupProjection() {
        return useLegacyQuery ?
                             new String[] { Contacts.LOOKUP_KEY} : 
                             new String[] { Contacts.PHOTO_URI, Contacts.LOOKUP_KEY };
    }

    /**
     * Column names are given as raw data column strings. Only the non-legacy projection includes
     * data1.
     */
    public static String[] getDataSetProjection() {
        String[] PROJECTION;
        if(useLegacyQuery) {
            PROJECTION = new String[] { "data2" };
        }else {
            PROJECTION = new String[] { "data2", "data1" };
        }
        return PROJECTION;
    }

    /**
     * Returns null in legacy mode, or when the account type has no package or activity name.
     * Otherwise it builds an explicit INVITE_CONTACT intent that targets that activity, with uri
     * as its data.
     */
    public static Intent buildInviteIntent(AccountTypeInfo contact, Uri uri) {
        if (useLegacyQuery) {
            return null;
        }

        String packageName = contact.packageName;
        String activityName = contact.getActivityName();
        
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName)) {
            return null;
        }

        Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        intent.setAction(ContactsContract.Intents.INVITE_CONTACT);
        intent.setData(uri);

        return intent;
    }
    
    /**
     * Only the non-legacy URI adds strequent_phone_only=true; legacy mode uses the plain strequent
     * URI.
     */
    public static Uri getStrequentUri() {
        return useLegacyQuery ? Contacts.CONTENT_STREQUENT_URI : 
                             Contacts.CONTENT_STREQUENT_URI.buildUpon().appendQueryParameter("strequent_phone_only", "true").build();
    }

    /**
     * These limits depend only on the mode: the legacy value first, the other mode's value second.
     */
    public static int getMaxPhoneCount() {
        return useLegacyQuery ? 2 : 5;
    }

    public static int getMaxEmailCount() {
        return useLegacyQuery ? 4 : 5;
    }

    public static int getMaxGroupCount() {
        return useLegacyQuery ? 4 : 6;
    }

    public static int getMaxRecentCount() {
        return useLegacyQuery ? 8 : 9;
    }

    public static int getMinPhoneCount() {
        return useLegacyQuery ? 1 : 2;
    }

    public static int getMinEmailCount() {
        return useLegacyQuery ? 3 : 5;
    }

    public static int getMinGroupCount() {
        return useLegacyQuery ? 4 : 6;
    }

    /**
     * Legacy mode loads the photo by contact id. The other mode loads it by contact URI, and shows
     * the loader's default photo when the identity has no URI.
     */
    public static void bindContactPhoto(AbstractContactLoader loader, ImageView view, ContactIdentity identity, boolean isFailOnLoad, boolean isStopLoad, PhotoLoadCallback callBack) {
        if (useLegacyQuery) {
            loader.loadPhoto(view, identity.getContactId(), isFailOnLoad, isStopLoad, callBack);
        } else {
            if (identity.getContactUri() != null) {
                loader.loadPhoto(view, identity.getContactUri(), isFailOnLoad, isStopLoad, callBack);
            } else {
                loader.loadDefaultPhoto(view, true, false);
            }
        }
    }
    
    /**
     * Sorts the given list in place with SectionComparator, the same order the section-counting
     * methods depend on.
     */
    public static void sortContacts(ArrayList contactsList) {
        Collections.sort(contactsList, new SectionComparator());
    }
}
