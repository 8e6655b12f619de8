/*
 * Close button for RegisterPhoneNumActivity; a tap finishes the activity without setting a result.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

class RegisterPhoneNumCloseClickListener implements View.OnClickListener {
    final RegisterPhoneNumActivity activity;

    RegisterPhoneNumCloseClickListener(RegisterPhoneNumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
