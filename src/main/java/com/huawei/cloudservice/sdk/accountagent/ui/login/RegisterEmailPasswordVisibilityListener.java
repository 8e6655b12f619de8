/*
 * Shows or hides the registration password text as the show-password box is checked or cleared,
 * using the same utility as the password check screen.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.widget.CompoundButton;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

class RegisterEmailPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterViaEmailActivity activity;

    RegisterEmailPasswordVisibilityListener(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AccountAgentUtil.setPasswordVisible(activity.passwordEdit, isChecked);
    }
}
