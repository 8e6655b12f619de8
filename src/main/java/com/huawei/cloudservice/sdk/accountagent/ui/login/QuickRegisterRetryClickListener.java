/*
 * Retry button for QuickRegisterActivity; each tap calls startQuickRegister on the activity again.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

class QuickRegisterRetryClickListener implements View.OnClickListener {
    final QuickRegisterActivity activity;

    QuickRegisterRetryClickListener(QuickRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.startQuickRegister();
    }
}
