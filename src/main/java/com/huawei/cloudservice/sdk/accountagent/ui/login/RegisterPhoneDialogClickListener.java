/*
 * Every button of the phone registration dialog calls clearDialogState on the activity; which
 * button was pressed is ignored.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.DialogInterface;

class RegisterPhoneDialogClickListener implements DialogInterface.OnClickListener {
    final RegisterViaPhoneNumberActivity activity;

    RegisterPhoneDialogClickListener(RegisterViaPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.clearDialogState();
    }
}
