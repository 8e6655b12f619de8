/*
 * Cancel button for QuickRegisterConfirmActivity: sets result code 19 and then finishes, returning
 * that code to the caller's onActivityResult.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

class QuickRegisterConfirmCancelClickListener implements View.OnClickListener {
    final QuickRegisterConfirmActivity activity;

    QuickRegisterConfirmCancelClickListener(QuickRegisterConfirmActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.setResult(19);
        this.activity.finish();
    }
}
