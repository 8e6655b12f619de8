/*
 * Toggle handler for the video footer's more button: it records the checked state in
 * UiConfig.isMoreVisible and shows the footer's hidden panel only while checked.
 */
package com.huawei.phoneplus.ui.call;

import android.view.View;
import android.widget.CompoundButton;

import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.PhonePlusLog;

class MoreCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final VideoFooterView footer;

    MoreCheckedListener(VideoFooterView footerView) {
        footer = footerView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        PhonePlusLog.logInfo("mVMoreListener OnCheckedChangeListener=" + checked);
        UiConfig.isMoreVisible = checked;
        // GONE rather than INVISIBLE, so the closed panel gives up its layout space.
        if (!checked) {
            footer.hiddenPanel.setVisibility(View.GONE);
        } else {
            footer.hiddenPanel.setVisibility(View.VISIBLE);
        }
    }

}
