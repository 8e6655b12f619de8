/*
 * Cancel button for QuickLoginActivity: sets result code 19 before finishing, so the caller's
 * onActivityResult sees 19.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

class QuickLoginCancelClickListener implements View.OnClickListener {
    final QuickLoginActivity activity;

    QuickLoginCancelClickListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.setResult(19);
        this.activity.finish();
    }
}
