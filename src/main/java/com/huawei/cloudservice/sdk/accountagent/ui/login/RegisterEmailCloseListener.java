/*
 * Close button of the email registration screen; it finishes the activity without setting a result
 * or sending a broadcast.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

class RegisterEmailCloseListener implements View.OnClickListener {
    final RegisterViaEmailActivity activity;

    RegisterEmailCloseListener(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
