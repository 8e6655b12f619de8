/*
 * Close button of phone registration; it finishes the activity directly without setting a result.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

class RegisterPhoneCloseListener implements View.OnClickListener {
    final RegisterViaPhoneNumberActivity activity;

    RegisterPhoneCloseListener(RegisterViaPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
