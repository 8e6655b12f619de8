/*
 * Header of the video call screen. It inflates video_topview into itself and exposes the name,
 * time, icon and number views as public fields, for other code to fill in. It also stores the
 * activity passed to setActivity.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.phoneplus.R;

public class VideoTopView extends FrameLayout {

    public TextView nameView;
    public TextView timeView;

    public ImageView iconView;
    public TextView numberView;

    public RelativeLayout panel = null;

    private CallPlusActivity activity;

    private View inflatedView;

    public VideoTopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into this view with attachToRoot set to true lets the findViewById calls below
        // find the views of the inflated layout.
        inflatedView = inflater.inflate(R.layout.video_topview, this, true);
        nameView = (TextView) findViewById(R.id.incall_name);
        timeView = (TextView) findViewById(R.id.incall_time);

        iconView = (ImageView) findViewById(R.id.call_plus_icon);
        numberView = (TextView) findViewById(R.id.call_plus_number);
    }

    public void setActivity(CallPlusActivity mActivity) {
        this.activity = mActivity;
    }

}
