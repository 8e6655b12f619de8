/*
 * Enables the next button only while the checkbox is checked, so unchecking the box disables the
 * button again.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.widget.CompoundButton;

class QuickRegisterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final QuickRegisterActivity activity;

    QuickRegisterCheckedListener(QuickRegisterActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.nextButton.setEnabled(isChecked);
    }
}
