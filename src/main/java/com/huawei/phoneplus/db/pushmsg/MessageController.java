/*
 * Reads and writes push messages in the contacts_message table through the app's ContentResolver,
 * always against ContactsMessageColumns.CONTENT_URI. Messages travel as ContactGroup objects whose
 * fields are reused: account name holds the title, account type the content, group name the jid,
 * last sync time the date, version the read flag and photo hash the image URL. The read flag is 0
 * for unread and 1 for read, and the selections here depend on exactly those two values. One
 * shared instance comes from getInstance, and all methods go through the static resolver taken
 * from AppState.appContext.
 */
package com.huawei.phoneplus.db.pushmsg;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.model.ContactGroup;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;

/**
 * All the CRUD operations of messages-table!
 */
public class MessageController {

    /**
     * Lazily created by getInstance and guarded by that method's class lock.
     */
    private static MessageController instance = null;

    /**
     * Taken once when the class loads, so AppState.appContext must already be set before
     * MessageController is first touched, or class initialization fails.
     */
    private static ContentResolver resolver = AppState.appContext.getContentResolver();

    
    /**
     * Initial capacity of the ContentValues map; the save methods put only six entries.
     */
    private static final int VALUES_CAPACITY = 15;

    private static final String TAG = "MessageCtrl";

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MessageController getInstance() {
        if (instance == null) {
            instance = new MessageController();
        }
        return instance;
    }

    /**
     * Save the msg of the specified jid.
     */
    public Uri saveMessage(String jid, String title, String content, long date, int isRead,
            String imgUrl) {

        PhonePlusLog.logInfo(TAG + "========saveMsgToDb=========jid=" + jid);
        // Each argument goes to its own column; _id is not put, so the database assigns it, and
        // the returned URI is the insert URI with that id appended, or null when the provider
        // reports no row.
        ContentValues values = new ContentValues(VALUES_CAPACITY);
        values.put(ContactsMessageColumns.COLUMN_TITLE, title);
        values.put(ContactsMessageColumns.COLUMN_CONTENT, content);
        values.put(ContactsMessageColumns.COLUMN_JID, jid);
        values.put(ContactsMessageColumns.COLUMN_DATE, date);
        values.put(ContactsMessageColumns.COLUMN_IS_READ, isRead);
        values.put(ContactsMessageColumns.COLUMN_IMG_URL, imgUrl);
        if (values != null) {
            Uri uri = resolver.insert(ContactsMessageColumns.CONTENT_URI, values);
            return uri == null ? null : uri;
        }

        return null;
    }

    /**
     * Save the msg of the specified jid.
     */
    public Uri saveMessage(ContactGroup msg) {

        PhonePlusLog.logInfo(TAG + "========saveMsgToDb=========jid=" + msg.getGroupName());
        ContentValues values = new ContentValues(VALUES_CAPACITY);
        // Unpacks the ContactGroup with the same field mapping that getMessagesByJid and
        // getMessageById use to fill it, so a group read back from them and saved again becomes a
        // new row with a new id.
        values.put(ContactsMessageColumns.COLUMN_TITLE, msg.getAccountName());
        values.put(ContactsMessageColumns.COLUMN_CONTENT, msg.getAccountType());
        values.put(ContactsMessageColumns.COLUMN_JID, msg.getGroupName());
        values.put(ContactsMessageColumns.COLUMN_DATE, msg.getLastSyncTime());
        values.put(ContactsMessageColumns.COLUMN_IS_READ, msg.getVersion());
        values.put(ContactsMessageColumns.COLUMN_IMG_URL, msg.getPhotoHash());
        if (values != null) {
            Uri uri = resolver.insert(ContactsMessageColumns.CONTENT_URI, values);
            return uri == null ? null : uri;
        }

        return null;
    }

    /**
     * deleting all the msgs.
     */
    public void deleteAllMessages() {

        PhonePlusLog.logInfo(TAG + "========deleteAllMessageFromDb=========");

        // A null selection deletes every row; the provider sends a change notification only when
        // at least one row was removed.
        resolver.delete(ContactsMessageColumns.CONTENT_URI, null, null);
    }

    /**
     * deleting all the msgs being read of the specified jid.
     */
    public void deleteReadMessagesByJid(String jid) {
        PhonePlusLog.logInfo(TAG + "========deleteAllMessageFromDb=========jid=" + jid);
        // Only the jid is bound as an argument, while the read flag 1 is written into the text:
        // for jid "abc" the selection is "jid= ? and isread= 1" with arguments {"abc"}. A null jid
        // becomes the string "null" through String.valueOf and so matches only rows whose jid is
        // that literal text.
        String sql = "jid= ? and isread= " + String.valueOf(1);

        resolver.delete(ContactsMessageColumns.CONTENT_URI, sql, new String[] {
                String.valueOf(jid)
        });
    }
    

    /**
     * Deleting the msgs of the specified jid.
     */
    public void deleteMessagesByJid(String jid) {

        PhonePlusLog.logInfo(TAG + "========deleteMessageViaJid=========jid=" + jid);
        // Removes the jid's rows whatever their read flag.
        String sql = "jid= ?";

        resolver.delete(ContactsMessageColumns.CONTENT_URI, sql, new String[] {
                String.valueOf(jid)
        });
        
    }

    /**
     * Get all the msgs of the specified jid.
     */
    public ArrayList<ContactGroup> getMessagesByJid(String jid) {

        PhonePlusLog.logInfo(TAG + "========getAllMessageByJid=========jid=" + jid);
        ArrayList<ContactGroup> arrays = new ArrayList<ContactGroup>();

        // The order here fixes the cursor indexes read below: 0 id, 2 title, 3 content, 4 date, 5
        // read flag, 6 image URL; column 1 is fetched, but the jid argument is used instead.
        String[] projection = new String[] {
                ContactsMessageColumns._ID,
                ContactsMessageColumns.COLUMN_JID,
                ContactsMessageColumns.COLUMN_TITLE,
                ContactsMessageColumns.COLUMN_CONTENT,
                ContactsMessageColumns.COLUMN_DATE,
                ContactsMessageColumns.COLUMN_IS_READ,
                ContactsMessageColumns.COLUMN_IMG_URL
        };

        String sql = "jid= ?";

        Cursor cursor = null;
        // Any exception during the query or the loop is logged and the rows read so far are
        // returned; the finally block closes the cursor in both cases.
        try {
            cursor = resolver.query(ContactsMessageColumns.CONTENT_URI, projection, sql, new String[] {
                    String.valueOf(jid)
            }, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContactGroup group = new ContactGroup();
                    group.setGroupId((long) cursor.getInt(0));
                    group.setGroupName(jid);
                    group.setAccountName(cursor.getString(2));
                    group.setAccountType(cursor.getString(3));
                    group.setLastSyncTime(cursor.getLong(4));
                    group.setVersion(cursor.getInt(5));
                    group.setPhotoHash(cursor.getString(6));

                    arrays.add(group);
                    PhonePlusLog.logInfo(TAG + "========getAllMessageByJid========Title=" + group.getAccountName()
                            + ",Content=" + group.getAccountType());
                }

            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this, "getAllMessageByJid! --> " + e.getMessage());
        } finally {
            CursorCloser.close(cursor);
        }
        // Empty when nothing matches or the query gave a null cursor.
        return arrays;
    }
    
    /**
     * Get all the unread msgs of the specified jid group.
     */
    public ArrayList<ContactGroup> getUnreadMessagesByJid(String jid) {

        PhonePlusLog.logInfo(TAG + "========getUnreadMessageByJid=========jid=" + jid);
        ArrayList<ContactGroup> arrays = new ArrayList<ContactGroup>();

        // Unlike getMessagesByJid, this projection omits the read flag, so index 5 is the image
        // URL and version is not set on the returned groups.
        String[] projection = new String[] {
                ContactsMessageColumns._ID,
                ContactsMessageColumns.COLUMN_JID,
                ContactsMessageColumns.COLUMN_TITLE,
                ContactsMessageColumns.COLUMN_CONTENT,
                ContactsMessageColumns.COLUMN_DATE,
                ContactsMessageColumns.COLUMN_IMG_URL,
        };

        // Selects flag 0 only; rows set to any other value by updateMessageStatus are left out.
        String sql = "jid= ? and isread= " + String.valueOf(0);
        PhonePlusLog.logInfo("MSG_SQL-->" + sql);

        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsMessageColumns.CONTENT_URI, projection, sql, new String[] {
                    String.valueOf(jid)
            }, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContactGroup group = new ContactGroup();
                    group.setGroupId((long) cursor.getInt(0));
                    group.setGroupName(jid);
                    group.setAccountName(cursor.getString(2));
                    group.setAccountType(cursor.getString(3));
                    group.setLastSyncTime(cursor.getLong(4));
                    group.setPhotoHash(cursor.getString(5));

                    arrays.add(group);
                }

            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this, "getAllMessageByJid! --> " + e.getMessage());
        } finally {
            CursorCloser.close(cursor);
        }
        return arrays;
    }
    

    /**
     * Marks all the unread msgs of the specified jid as read.
     */
    public void markMessagesReadByJid(String jid) {
        PhonePlusLog.logInfo(TAG + "========updateMessageStatus=========jid=" + jid);

        ContentValues values = new ContentValues();
        values.put(ContactsMessageColumns.COLUMN_IS_READ, 1);

        // Matching only rows still at 0 leaves read rows untouched, so the provider notifies only
        // when at least one message actually changed.
        String sql = "jid= ? and isread= " + String.valueOf(0);
        resolver.update(ContactsMessageColumns.CONTENT_URI, values, sql, new String[] {
                String.valueOf(jid)
        });
    }
    
    /**
     * Updating the status of the msg with the given id.
     */
    public void updateMessageStatus(String id, int status) {
        // Writes any integer as the read flag, though only 0 and 1 are matched by the other
        // selections; the id arrives as text and is bound against _id.
        PhonePlusLog.logInfo(TAG + "========updateMessageStatus=========id=" + id);

        ContentValues values = new ContentValues();
        values.put(ContactsMessageColumns.COLUMN_IS_READ, status);

        String sql = "_id= ?";
        resolver.update(ContactsMessageColumns.CONTENT_URI, values, sql, new String[] {
                String.valueOf(id)
        });
    }

    /**
     * Deleting a msg via id.
     */
    public void deleteMessageById(long id) {

        // The number is appended to the text, e.g. id 42 gives "_id=42", so no selection arguments
        // are passed.
        String sql = ContactsMessageColumns._ID + "=" + id;
        resolver.delete(ContactsMessageColumns.CONTENT_URI, sql, null);
    }

    /**
     * Getting a msg via id.
     */
    public ContactGroup getMessageById(long id) {

        String[] projection = new String[] {
                ContactsMessageColumns._ID,
                ContactsMessageColumns.COLUMN_JID,
                ContactsMessageColumns.COLUMN_TITLE,
                ContactsMessageColumns.COLUMN_CONTENT,
                ContactsMessageColumns.COLUMN_DATE,
                ContactsMessageColumns.COLUMN_IS_READ,
                ContactsMessageColumns.COLUMN_IMG_URL
        };

        String sql = ContactsMessageColumns._ID + "= " + id;

        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsMessageColumns.CONTENT_URI, projection, sql, null,null);

            // Only the first row is used; null is returned when none matches, the cursor is null,
            // or an exception was logged.
            if (cursor != null && cursor.moveToNext()) {
                ContactGroup group = new ContactGroup();
                group.setGroupId((long) cursor.getInt(0));
                // Unlike the list queries, the jid here comes from column 1.
                group.setGroupName(cursor.getString(1));
                group.setAccountName(cursor.getString(2));
                group.setAccountType(cursor.getString(3));
                group.setLastSyncTime(cursor.getLong(4));
                group.setVersion(cursor.getInt(5));
                group.setPhotoHash(cursor.getString(6));

                return group;
            }
        } catch (Exception e) {
            PhonePlusLog.logInfo(8, this, "getAllMessageByJid! --> " + e.getMessage());
        } finally {
            CursorCloser.close(cursor);
        }
        return null;
    }
}
