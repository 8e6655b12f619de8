/*
 * Back button for QuickRegisterActivity: runs the activity's back handling, then calls finish so
 * the screen closes whatever that handling does.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

class QuickRegisterBackClickListener implements View.OnClickListener {
    final QuickRegisterActivity activity;

    QuickRegisterBackClickListener(QuickRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onBackPressed();
        this.activity.finish();
    }
}
