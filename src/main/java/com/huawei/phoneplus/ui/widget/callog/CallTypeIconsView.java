/*
 * Horizontal LinearLayout that callers fill by calling clear and then calling add once per call
 * type. Each add appends a new wrap-content ImageView whose drawable iconFor picks, so the icons
 * appear in the order of the add calls.
 */
package com.huawei.phoneplus.ui.widget.callog;

import android.content.Context;
import android.provider.CallLog.Calls;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.phoneplus.R;

/**
 * A row of call type icons, one per call of a call-log group, newest first. Free calls of the app
 * (101/102/103) have icons of their own.
 */
public class CallTypeIconsView extends LinearLayout {

    public CallTypeIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Needed before the view is reused for another group, because add only ever appends.
     */
    public void clear() {
        removeAllViews();
    }

    public void add(int callType) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconFor(callType));
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Every type not listed, including Calls.INCOMING_TYPE and voicemail, falls to the incoming
     * icon. For example, 2 (outgoing) gives the outgoing icon, while 7 gives the incoming one.
     */
    private static int iconFor(int callType) {
        switch (callType) {
        case Calls.OUTGOING_TYPE:
            return R.drawable.ic_call_outgoing_holo_dark;
        case Calls.MISSED_TYPE:
            return R.drawable.ic_call_missed_holo_dark;
        case 101:
            return R.drawable.free_call_incoming_holo_dark;
        case 102:
            return R.drawable.free_call_outgoing_holo_dark;
        case 103:
            return R.drawable.free_call_missed_holo_dark;
        default:
            return R.drawable.ic_call_incoming_holo_dark;
        }
    }
}
