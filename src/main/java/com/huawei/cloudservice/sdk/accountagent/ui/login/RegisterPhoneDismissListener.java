/*
 * Calls clearDialogState on the phone registration activity whenever its dialog is dismissed, so
 * the state is reset however the dialog closes.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

class RegisterPhoneDismissListener implements DialogInterface.OnDismissListener {
    final RegisterViaPhoneNumberActivity activity;

    RegisterPhoneDismissListener(RegisterViaPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        activity.clearDialogState();
    }
}
