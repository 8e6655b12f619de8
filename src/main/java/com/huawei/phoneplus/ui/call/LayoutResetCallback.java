/*
 * Scale-end listener that collapses the activity's holder view to a 1 by 1 layout, lets the card
 * move again, clears the animating flag and re-enables the speaker button.
 */
package com.huawei.phoneplus.ui.call;

import android.widget.LinearLayout;

class LayoutResetCallback implements ScaleListener {
    final CallPlusActivity activity;

    LayoutResetCallback(CallPlusActivity callplusactivity) {
        activity = callplusactivity;
    }

    @Override
    public void onScaleEnd() {
        // The holder view may be null; in that case only the flags and the button are updated.
        if (activity.layoutHolder.view != null) {
            activity.layoutHolder.view.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        }
        activity.canMoveCard = true;
        activity.isAnimating = false;
        activity.videoCard.footerView.speakerButton.setClickable(true);
    }
}
