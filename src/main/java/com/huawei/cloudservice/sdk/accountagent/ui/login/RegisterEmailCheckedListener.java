/*
 * Records whether the privacy policy box on the email registration screen is checked, then has the
 * activity recompute whether submit is allowed.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.widget.CompoundButton;

class RegisterEmailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterViaEmailActivity activity;

    RegisterEmailCheckedListener(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.policyAgreed = isChecked;
        // This runs after policyAgreed is assigned, so the recomputation sees the new value.
        activity.updateSubmitState();
    }
}
