/*
 * Email option of the registration type screen: copies the login context held by the activity into
 * intent extras and starts email registration.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.view.View;

class RegisterTypeEmailClickListener implements View.OnClickListener {
    final RegisterTypeActivity activity;

    RegisterTypeEmailClickListener(RegisterTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent registeIntent = new Intent();
        // Only the email path passes BindPhoneNumber and SkipBind; the phone path sends just the
        // other four extras.
        registeIntent.putExtra("BindPhoneNumber", activity.mBindPhoneNum);
        registeIntent.putExtra("SkipBind", activity.mIsSkipBind);
        registeIntent.putExtra("loginChannel", activity.mLoginChannel);
        registeIntent.putExtra("ServiceTokenType", activity.mCloudTokenType);
        registeIntent.putExtra("isFromManager", activity.mIsFromManager);
        // popLogin is passed on from this activity's own launching intent and is false when that
        // intent lacks it.
        registeIntent.putExtra("popLogin", activity.getIntent().getBooleanExtra("popLogin", false));
        registeIntent.setClass(activity, RegisterViaEmailActivity.class);
        activity.startActivity(registeIntent);
    }
}
