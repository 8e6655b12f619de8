/*
 * Opens QuickResetPasswordActivity from the confirm screen, passing the activity's huaweiId,
 * password and phone number under the keys huaweiid, password and ori_phoneNum.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.ui.password.QuickResetPasswordActivity;

class QuickRegisterConfirmResetClickListener implements View.OnClickListener {
    final QuickRegisterConfirmActivity activity;

    QuickRegisterConfirmResetClickListener(QuickRegisterConfirmActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, QuickResetPasswordActivity.class);
        intent.putExtra("huaweiid", this.activity.huaweiId);
        intent.putExtra("password", this.activity.password);
        intent.putExtra("ori_phoneNum", this.activity.phoneNumber);
        // The outcome comes back to this activity's onActivityResult under request code 25.
        this.activity.startActivityForResult(intent, 25);
    }
}
