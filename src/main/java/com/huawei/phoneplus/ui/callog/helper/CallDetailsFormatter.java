/*
 * Writes one call-log row's texts and call-type icons from a ContactMatch whose fields carry
 * call-log meanings. bind fills only the views the holder has and skips null ones. It uses
 * bindTitle for the title, CallLogFormatter for a single call's type name and ContactNameFormatter
 * for number text.
 */
package com.huawei.phoneplus.ui.callog.helper;

import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.huawei.phoneplus.db.model.ContactMatch;
import com.huawei.phoneplus.ui.callog.calldetail.CallTypeHolder;

/**
 * Fills the views of one call-log row from its details. In the row's ContactMatch, displayName is
 * the number, label the contact's name, matchPositions the call types of the group and contactId
 * the date of the newest call.
 */
public class CallDetailsFormatter {

    /** At most this many call type icons are shown for a group. */
    private static final int MAX_CALL_TYPE_ICONS = 3;

    private final Resources resources;

    private final CallLogFormatter callTypeFormatter;

    private final ContactNameFormatter numberFormatter;

    public CallDetailsFormatter(Resources resources, CallLogFormatter callTypeFormatter,
            ContactNameFormatter numberFormatter) {
        this.resources = resources;
        this.callTypeFormatter = callTypeFormatter;
        this.numberFormatter = numberFormatter;
    }

    /**
     * The contact's name, else the number as it is shown.
     */
    public void bindTitle(TextView view, ContactMatch details) {
        if (!TextUtils.isEmpty(details.label)) {
            view.setText(details.label);
        } else {
            // The number is given no formatted form, so a special number shows its label and any
            // other number shows as stored.
            view.setText(numberFormatter.getDisplayNumber(details.displayName, null));
        }
    }

    public void bind(CallTypeHolder holder, ContactMatch details) {
        // Null call types count as none, which clears the icons and empties the duration text.
        int[] callTypes = details.matchPositions == null ? new int[0] : details.matchPositions;
        if (holder.callTypeIcons != null) {
            holder.callTypeIcons.clear();
            // Keeps only the first three types; for example, a group of five calls shows the icons
            // of its first three entries.
            for (int i = 0; i < callTypes.length && i < MAX_CALL_TYPE_ICONS; i++) {
                holder.callTypeIcons.add(callTypes[i]);
            }
        }
        if (holder.numberText != null) {
            bindTitle(holder.numberText, details);
        }
        if (holder.dateText != null) {
            // contactId is read as a time in milliseconds and shown relative to now, at minute
            // resolution and in abbreviated form.
            holder.dateText.setText(DateUtils.getRelativeTimeSpanString(details.contactId,
                    System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
        }
        if (holder.durationText != null) {
            // A group shows how many calls it holds, a single call its type.
            if (callTypes.length > 1) {
                // For example, five types give "(5)"; the count covers all types, not just the
                // three icons shown.
                holder.durationText.setText("(" + callTypes.length + ")");
            } else if (callTypes.length == 1) {
                holder.durationText.setText(callTypeFormatter.getCallTypeText(callTypes[0]));
            } else {
                holder.durationText.setText("");
            }
        }
    }
}
