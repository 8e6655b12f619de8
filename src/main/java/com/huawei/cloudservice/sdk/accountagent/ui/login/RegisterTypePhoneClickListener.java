/*
 * Phone option of the registration type screen. It passes the login channel, the token type, the
 * isFromManager flag and popLogin to the phone registration activity.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.view.View;

class RegisterTypePhoneClickListener implements View.OnClickListener {
    final RegisterTypeActivity activity;

    RegisterTypePhoneClickListener(RegisterTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent registeIntent = new Intent();
        registeIntent.putExtra("loginChannel", activity.mLoginChannel);
        registeIntent.putExtra("ServiceTokenType", activity.mCloudTokenType);
        registeIntent.putExtra("isFromManager", activity.mIsFromManager);
        // popLogin comes from the launching intent and is false if that intent lacks it.
        registeIntent.putExtra("popLogin", activity.getIntent().getBooleanExtra("popLogin", false));
        registeIntent.setClass(activity, RegisterViaPhoneNumberActivity.class);
        activity.startActivity(registeIntent);
    }
}
