/*
 * Binds a call-list row in two layers. CallDetailsFormatter first fills the shared type holder;
 * this class then adds the title weight, the badge and the state of the sim icon. Views missing
 * from the holder are skipped.
 */
package com.huawei.phoneplus.ui.callog.helper;

import android.graphics.Typeface;
import android.view.View;

import com.huawei.phoneplus.db.model.ContactMatch;
import com.huawei.phoneplus.ui.callog.calldetail.CallDetailItemHolder;

/**
 * Binds one row of the call list: its call details, and the chat badge for app users.
 */
public class CallLogItemBinder {

    private final CallDetailsFormatter detailsFormatter;

    private final ContactNameFormatter numberFormatter;

    public CallLogItemBinder(CallDetailsFormatter detailsFormatter, ContactNameFormatter numberFormatter) {
        this.detailsFormatter = detailsFormatter;
        this.numberFormatter = numberFormatter;
    }

    /**
     * isNew is true for calls not yet seen (new = 1 before ICS, is_read = 0 after); they get a
     * bold title. starred marks a number with an app user behind it.
     */
    public void bind(CallDetailItemHolder holder, ContactMatch details, boolean isNew) {
        detailsFormatter.bind(holder.typeHolder, details);
        if (holder.typeHolder.numberText != null) {
            // Runs after the details are bound. Seen calls are reset to normal weight, because
            // list rows are recycled.
            holder.typeHolder.numberText.setTypeface(null, isNew ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (holder.badge != null) {
            // GONE rather than INVISIBLE, so rows without a badge keep no space for it.
            holder.badge.setVisibility(details.starred ? View.VISIBLE : View.GONE);
        }
        if (holder.simIcon != null) {
            // Enabled only when displayName, which carries the number here, is neither empty nor a
            // special number.
            holder.simIcon.setEnabled(numberFormatter.canPlaceCallsTo(details.displayName));
        }
    }
}
