/*
 * Does contact search work on the looper it is given and hands results back to the activity's UI
 * handler. ON_TEXT_CHANGED filters the result adapter against the CallListCache recommend list,
 * reloading that list first when it is missing or empty or when syncLoginAccount returns true.
 * Empty input becomes QUERY_ALL, which marks each recommended section item with its cached PP
 * status and posts message 8. Both cache-update messages reload data and then re-send
 * ON_TEXT_CHANGED with the current digits so the shown results follow the new data.
 * UPDATE_LAST_CALL posts the last called number as message 7.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import com.huawei.phoneplus.db.callog.CallLogDao;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.model.LocalContactItem;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.util.PhonePlusLog;

class ContactSearchHandler extends Handler {
    final DialPadActivity activity;

    /**
     * Message codes: the two observers post the cache updates, and DelayedSearchTask and
     * DialPadScrollListener post ON_TEXT_CHANGED.
     */
    public static final int UPDATE_FREQUENT_DATA_CACHE = 16;
    public static final int UPDATE_LAST_CALL = 13;
    public static final int UPDATE_DATA_CACHE = 12;
    public static final int ON_TEXT_CHANGED = 11;
    public static final int QUERY_ALL = 14;

    public ContactSearchHandler(DialPadActivity act, Looper looper) {
        super(looper);
        activity = act;
    }

    /**
     * Holds a freshly loaded recommend list only until it is passed to replaceCache; it is cleared
     * right after each such call.
     */
    private ArrayList contactCache = null;
    /**
     * Created lazily by whichever message needs it first, then reused by all cases.
     */
    private ContactDataManager contactCtrl;

    @Override
    public void handleMessage(Message msg) {
        // Messages still queued after the activity starts finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case ON_TEXT_CHANGED:
                if (activity.mResultAdapter != null) {
                    // Stored for message 8, which hides the add-contact hint and divider when this
                    // is true.
                    activity.mHideContactHint = ContactManager.getInstance()
                            .getDbAdapter().isContactListEmpty();
                    final CharSequence input = (CharSequence) msg.obj;
                    PhonePlusLog
                            .logInfo("afterTextChanged ON_TEXT_CHANGED input = "
                                    + input);
                    // Empty input shows the full recommended list instead of filtering, by queuing
                    // QUERY_ALL on this same handler.
                    if (TextUtils.isEmpty(input)) {
                        if (activity.mSearchHandler != null) {
                            activity.mSearchHandler.sendEmptyMessage(QUERY_ALL);
                        }
                        break;
                    }

                    // arg1 is the flag handed to queryFilter; the cache-update cases send 1, while
                    // obtainMessage(what, obj) senders leave it 0.
                    final int flag = msg.arg1;
                    PhonePlusLog
                            .logInfo("afterTextChanged ON_TEXT_CHANGED arg1 = "
                                    + flag);
                    if (contactCtrl == null) {
                        contactCtrl = new ContactDataManager();
                    }
                    if (activity.mCallPlusSettings == null) {
                        activity.mCallPlusSettings = CallListCache
                                .getInstance();
                    }

                    // Because of short-circuiting, syncLoginAccount is called only when the cache
                    // already holds entries.
                    if (activity.mCallPlusSettings.getCache() == null
                            || activity.mCallPlusSettings.getCache()
                                    .isEmpty()
                            || activity.syncLoginAccount()) {
                        contactCache = contactCtrl.getRecommendList("");
                        PhonePlusLog.logInfo("mContactCtrl.getAllContactsSync()");
                        if (activity.mCallPlusSettings != null) {
                            activity.mCallPlusSettings
                                    .replaceCache(contactCache);
                            contactCache.clear();
                        } else {
                            PhonePlusLog.logInfo("null==mCacheData");
                            break;
                        }
                    }

                    PhonePlusLog.logInfo("getmCacheList "+activity.mCallPlusSettings.getCache().size());
                    if (activity.mResultAdapter != null) {
                        // queryFilter is reached only with non-empty input and after the cache has
                        // been filled or found non-empty.
                        activity.mResultAdapter.queryFilter(input, flag);
                    }
                }
                break;
            case UPDATE_DATA_CACHE:
                PhonePlusLog.logInfo("DialPadActivity==== UPDATE_DATA_CACHE");
                if (contactCtrl == null) {
                    contactCtrl = new ContactDataManager();
                }
                // Unlike ON_TEXT_CHANGED, this case reloads the recommend list every time, without
                // checking the current cache.
                contactCache = contactCtrl.getRecommendList("");

                if (activity.mCallPlusSettings == null) {
                    activity.mCallPlusSettings = CallListCache.getInstance();
                }
                activity.mCallPlusSettings.replaceCache(contactCache);
                contactCache.clear();
                if (activity.mDigits != null) {
                    // Re-runs the search with the current digits and flag 1 so the list reflects
                    // the reloaded cache; it is queued, not run inline.
                    sendMessage(obtainMessage(ON_TEXT_CHANGED,
                            1, 0, activity.mDigits.getText().toString()));
                }
                break;
            case ContactSearchHandler.UPDATE_LAST_CALL:

                // The number goes out as message 7, which DialPadHandler passes to
                // updateCallPlusTag.
                final CallLogDao callLogDao = new CallLogDao();
                final String LastNumber = callLogDao.getLastCallNumber();
                PhonePlusLog.logInfo("UPDATE_LAST_CALL: number = "
                        + LastNumber);
                if (activity.mUiHandler != null) {
                    Message updatemsg = activity.mUiHandler.obtainMessage();
                    updatemsg.obj = LastNumber;
                    updatemsg.what = 7;
                    updatemsg.sendToTarget();
                }
                break;
            case ContactSearchHandler.QUERY_ALL:
                if (contactCtrl == null) {
                    contactCtrl = new ContactDataManager();
                }

                // Section items are loaded only when mSearchResults is null; later QUERY_ALL
                // messages just re-mark them, while UPDATE_FREQUENT_DATA_CACHE reloads them.
                if (activity.mSearchResults == null) {
                    activity.mSearchResults = contactCtrl
                            .getRecommendSectionItems();
                }
                if (activity.mSearchResults != null) {
                    Iterator iterator = activity.mSearchResults.iterator();
                    LocalContactItem itemobj = null;
                    while (contactCtrl != null && iterator != null
                            && iterator.hasNext()) {
                        itemobj = (LocalContactItem) iterator.next();
                        if (itemobj != null) {
                            final String Number = itemobj.getMobile();
                            if (contactCtrl == null) {
                                PhonePlusLog.logInfo("null==mContactCtrl");
                                break;
                            }
                            // Each mark is set from the cached PP check of the item's mobile
                            // number, so an item can become unmarked as well as marked.
                            final boolean isPPNumber = contactCtrl
                                    .isPPNumberCached(Number);
                            if (itemobj != null) {
                                itemobj.setMarked(isPPNumber);
                            }
                        }
                    }
                }
                if (activity.mUiHandler != null) {
                    // Message 8 makes DialPadHandler show mSearchResults when the digits are
                    // empty.
                    activity.mUiHandler.sendEmptyMessage(8);
                }
                break;
            case ContactSearchHandler.UPDATE_FREQUENT_DATA_CACHE:
                PhonePlusLog.logInfo("DialPadActivity==== UPDATE_FREQUENT_DATA_CACHE");
                if (contactCtrl == null) {
                    contactCtrl = new ContactDataManager();
                }

                // Here the section items are always reloaded, followed by the recommend list,
                // before the search is re-run.
                activity.mSearchResults = contactCtrl
                        .getRecommendSectionItems();

                if (contactCtrl == null) {
                    contactCtrl = new ContactDataManager();
                }
                contactCache = contactCtrl.getRecommendList("");

                if (activity.mCallPlusSettings == null) {
                    activity.mCallPlusSettings = CallListCache.getInstance();
                }
                activity.mCallPlusSettings.replaceCache(contactCache);
                contactCache.clear();
                if (activity.mDigits != null) {
                    sendMessage(obtainMessage(
                            ON_TEXT_CHANGED, 1, 0, activity.mDigits
                                    .getText().toString()));
                }
                break;
            default:
                break;
        }
    }
}
