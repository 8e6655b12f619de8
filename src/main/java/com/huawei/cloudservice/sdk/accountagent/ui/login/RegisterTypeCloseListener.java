/*
 * Close button of the registration type screen; it finishes the activity without setting a result.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

class RegisterTypeCloseListener implements View.OnClickListener {
    final RegisterTypeActivity activity;

    RegisterTypeCloseListener(RegisterTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
