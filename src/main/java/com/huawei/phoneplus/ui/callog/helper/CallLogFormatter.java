/*
 * Maps call type codes to display strings and derives the log type of calls reported by the
 * server. getCallTypeText covers the three platform types and the three free types, with a
 * fallback label for any other code. getCallCategory only ever yields free types.
 */
package com.huawei.phoneplus.ui.callog.helper;

import android.content.res.Resources;
import android.provider.CallLog.Calls;

import com.huawei.phoneplus.R;

/**
 * Names of the call types: the phone's incoming/outgoing/missed (1/2/3) and the app's free
 * incoming/outgoing/missed (101/102/103).
 */
public class CallLogFormatter {

    public static final int FREE_INCOMING_TYPE = 101;
    public static final int FREE_OUTGOING_TYPE = 102;
    public static final int FREE_MISSED_TYPE = 103;

    private final Resources resources;

    public CallLogFormatter(Resources resources) {
        this.resources = resources;
    }

    public CharSequence getCallTypeText(int callType) {
        switch (callType) {
        case Calls.INCOMING_TYPE:
            return resources.getString(R.string.type_incoming);
        case Calls.OUTGOING_TYPE:
            return resources.getString(R.string.type_outgoing);
        case Calls.MISSED_TYPE:
            return resources.getString(R.string.type_missed);
        case FREE_INCOMING_TYPE:
            return resources.getString(R.string.type_free_incoming);
        case FREE_OUTGOING_TYPE:
            return resources.getString(R.string.type_free_outgoing);
        case FREE_MISSED_TYPE:
            return resources.getString(R.string.type_free_missed);
        default:
            // Any other code, such as 4 or 104, gets the undefined label instead of failing.
            return resources.getString(R.string.undefinedTypeLabel);
        }
    }

    /**
     * The log type of a call the server reports: the user's own calls are outgoing; a call from
     * someone else is incoming when it was connected (server call type 1), else missed.
     */
    public static int getCallCategory(int calltype, boolean initiatorIsMe) {
        // Own calls are outgoing whatever the server type; for example, (3, true) gives 102.
        if (initiatorIsMe) {
            return FREE_OUTGOING_TYPE;
        }
        // (1, false) gives 101; any other server type, such as (0, false), gives 103.
        return calltype == 1 ? FREE_INCOMING_TYPE : FREE_MISSED_TYPE;
    }
}
