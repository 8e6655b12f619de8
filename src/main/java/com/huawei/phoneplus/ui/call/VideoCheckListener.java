/*
 * Toggle handler that stores the checked state in UiConfig.isMuted and sets the call's mute
 * through CallPlusInterface.
 */
package com.huawei.phoneplus.ui.call;

import android.widget.CompoundButton;

import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.PhonePlusLog;

class VideoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final VideoFooterView footer;

    VideoCheckListener(VideoFooterView footerView) {
        footer = footerView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        PhonePlusLog.logInfo("anders OnCheckedChangeListener=" + checked);
        UiConfig.isMuted = checked;
        // The mute call is the inverse of the checked state: unchecked calls setMute(true) and
        // checked calls setMute(false), while isMuted keeps the raw checked value.
        if (!checked) {
            CallPlusInterface.getInstance().setMute(true);
        } else {
            CallPlusInterface.getInstance().setMute(false);
        }
    }

}
