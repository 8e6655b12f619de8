/*
 * Stores the privacy agreement state on the phone registration screen and re-evaluates submit. The
 * order matters because updateSubmitState reads policyAgreed.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.widget.CompoundButton;

class RegisterPhoneCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterViaPhoneNumberActivity activity;

    RegisterPhoneCheckedListener(RegisterViaPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.policyAgreed = checked;
        activity.updateSubmitState();
    }
}
