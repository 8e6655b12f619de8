/*
 * Holds the icon, date and duration views of one recent-call row so RecentCallDetailsView can fill
 * each row it inflates from recent_details_row. bind finds the three views by id under that row's
 * root.
 */
package com.huawei.phoneplus.ui.callog.calldetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneplus.R;

public final class DetailRowHolder{
    public final ImageView icon;
    public final TextView dateText;
    public final TextView durationText;

    public static DetailRowHolder bind(View root){
        return new DetailRowHolder(
                (ImageView) root.findViewById(R.id.call_type_icon),
                (TextView) root.findViewById(R.id.call_date),
                (TextView) root.findViewById(R.id.call_duration)
        );
    }

    private DetailRowHolder(ImageView icon, TextView dateText, TextView durationText) {
        this.icon = icon;
        this.dateText = dateText;
        this.durationText = durationText;
    }
}
