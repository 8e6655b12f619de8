/*
 * A RelativeLayout that inflates the video_mbview layout into itself. It exposes the content_view
 * child as contentLayout, and as a touch listener it consumes no events.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.phoneplus.R;

public class VideoCallMbView extends RelativeLayout implements View.OnTouchListener {

    private View inflatedView = null;
    public RelativeLayout contentLayout = null;

    public VideoCallMbView(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root and attachToRoot set to true makes the layout's views
        // children of this view.
        inflatedView = inflater.inflate(R.layout.video_mbview, this, true);
        contentLayout = (RelativeLayout) findViewById(R.id.content_view);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }
}
