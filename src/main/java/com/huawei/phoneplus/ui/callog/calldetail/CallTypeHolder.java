/*
 * Holds five views of a call-type header: the date, header, call-type icons, duration and number
 * views. bind looks each one up by id under the given root and hands them to the private
 * constructor. CallDetailItemHolder.bind calls it with its own root, so both holders read from the
 * same layout.
 */
package com.huawei.phoneplus.ui.callog.calldetail;

import android.view.View;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.widget.callog.CallTypeIconsView;

public final class CallTypeHolder {
    public final TextView dateText;
    public final View headerView;
    public final CallTypeIconsView callTypeIcons;
    public final TextView durationText;
    public final TextView numberText;

    /**
     * An id absent from root leaves that field null, and a view of a different class makes the
     * cast throw ClassCastException.
     */
    public static CallTypeHolder bind(View root){
        return new CallTypeHolder(
                (TextView) root.findViewById(R.id.date_text),
                root.findViewById(R.id.header_text),
                (CallTypeIconsView) root.findViewById(R.id.call_type_icons),
                (TextView) root.findViewById(R.id.duration_text),
                (TextView) root.findViewById(R.id.phone_number));
    }

    private CallTypeHolder(TextView dateText, View headerView, CallTypeIconsView callTypeIcons, TextView durationText, TextView numberText) {
        this.dateText = dateText;
        this.headerView = headerView;
        this.callTypeIcons = callTypeIcons;
        this.durationText = durationText;
        this.numberText = numberText;
    }
}
