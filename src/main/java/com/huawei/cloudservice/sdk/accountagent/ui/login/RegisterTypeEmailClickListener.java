package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.view.View;

/**
 * Opens email registration, passing on the activity's bind, channel, token-type and manager flags.
 */
class RegisterTypeEmailClickListener implements View.OnClickListener {
    final RegisterTypeActivity activity;

    RegisterTypeEmailClickListener(RegisterTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent registeIntent = new Intent();
        registeIntent.putExtra("BindPhoneNumber", activity.bindPhoneNumber);
        registeIntent.putExtra("SkipBind", activity.skipBind);
        registeIntent.putExtra("loginChannel", activity.loginChannel);
        registeIntent.putExtra("ServiceTokenType", activity.serviceTokenType3);
        registeIntent.putExtra("isFromManager", activity.isFromManager);
        // popLogin comes from the launching intent, false when absent, not from an activity field.
        registeIntent.putExtra("popLogin", activity.getIntent().getBooleanExtra("popLogin", false));
        registeIntent.setClass(activity, RegisterViaEmailActivity.class);
        activity.startActivity(registeIntent);
    }
}
