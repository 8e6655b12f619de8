/*
 * Closes ModifyPasswordActivity whenever the dialog it listens to is dismissed, by any means.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

class ModifyPasswordDismissListener implements DialogInterface.OnDismissListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordDismissListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
