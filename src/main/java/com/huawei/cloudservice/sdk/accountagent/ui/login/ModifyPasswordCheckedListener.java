/*
 * Shows or hides the old, new and confirm password fields together as the checkbox toggles,
 * passing its checked state to AccountAgentUtil.setPasswordVisible for each field.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.widget.CompoundButton;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

class ModifyPasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordCheckedListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AccountAgentUtil.setPasswordVisible(this.activity.oldPasswordEdit, b);
        AccountAgentUtil.setPasswordVisible(this.activity.newPasswordEdit, b);
        AccountAgentUtil.setPasswordVisible(this.activity.confirmPasswordEdit, b);
    }
}
