package com.huawei.phoneplus.ui.callog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.phoneplus.db.model.ContactSectionColumns;
import com.huawei.phoneplus.logic.calllog.CallLogManager;
import com.huawei.phoneplus.ui.call.CallPlusActivity;
import com.huawei.phoneplus.ui.callog.adapter.CallLogViewAdapter;
import com.huawei.phoneplus.ui.callog.helper.ContactNameFormatter;
import com.huawei.phoneplus.util.PhoneNumberHelper;

import java.util.HashMap;

public class CallLogIntents {

    /**
     * Creates an intent to call the given number.
     * <p>
     * With a jid the call is placed through {@link CallPlusActivity}, otherwise an
     * {@link Intent#ACTION_CALL} intent with a sip or tel uri is created.
     *
     * @param context The context to which this intent is tied.
     * @param number The number to connect to
     * @param jid The jid of the contact, may be null or empty
     */
    public static Intent createCallIntent(Context context, String number, String jid) {

        Intent intent;
        // A non-empty jid always wins over the number's form.
        if (jid != null && jid.length() > 0) {
            intent = createCallPlusIntent(context, number, jid);
        } else {
            Uri callUri;
            // Email-like numbers become sip: uris, everything else tel:.
            if (PhoneNumberHelper.isEmailAddress(number)) {
                callUri = Uri.fromParts("sip", number, null);
            } else {
                callUri = Uri.fromParts("tel", number, null);
            }
            // ACTION_CALL dials directly and needs the CALL_PHONE permission.
            intent = new Intent(Intent.ACTION_CALL, callUri);
            // Here phonenum carries the raw number; the CallPlus path puts the formatted name
            // there instead.
            intent.putExtra("phonenum", number);
        }
        return intent;
    }

    /**
     * Returns null for a section row, so callers must check the result.
     */
    public static Intent createDetailIntent(Context context, CallLogViewAdapter adapter,
                                                int position,
                                                long rowId, int section) {
        Cursor cursor = adapter.getCursor();
        // Moves the adapter's cursor; callers see it left at position.
        cursor.moveToPosition(position);
        if (ContactSectionColumns.isSectionRow(cursor))
            return null;

        Intent intent2 = new Intent(context, CallDetailActivity.class);
        // Only positive section values attach call ids; an empty split adds no extras.
        if (section > 0) {
            HashMap<String, long[]> map = CallLogManager.splitCallLogIds(cursor, section);
            if (map.size() > 0) {
                long[] callIds = map.get("ids");
                long[] freeCallIds = map.get("phoneIds");
                intent2.putExtra("EXTRA_CALL_LOG_IDS", callIds);
                intent2.putExtra("EXTRA_FREE_CALL_LOG_IDS", freeCallIds);
            }
        }
        return intent2;
    }

    private static Intent createCallPlusIntent(final Context context, String number, String jid) {
        Intent intent = new Intent();
        intent.setClass(context, CallPlusActivity.class);
        intent.putExtra("phonenum_jid", jid);
        ContactNameFormatter formater = new ContactNameFormatter(context.getResources());
        // Formats the number for display; a null result puts a null phonenum extra.
        CharSequence name = formater.getDisplayNumber(number, null);
        String nameStr = ((name != null) ? name.toString() : null);
        intent.putExtra("phonenum", nameStr);
        intent.putExtra("callState", 1105);
        return intent;
    }

}
