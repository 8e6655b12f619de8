/*
 * Switches the password check field between plain and masked text as the show-password box is
 * checked or cleared.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.widget.CompoundButton;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

class CheckPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final CheckLoginedPassword activity;

    CheckPasswordVisibilityListener(CheckLoginedPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        // The switch is done by a shared utility, which the email registration screen also uses.
        AccountAgentUtil.setPasswordVisible(activity.passwordInput, isChecked);
    }
}
