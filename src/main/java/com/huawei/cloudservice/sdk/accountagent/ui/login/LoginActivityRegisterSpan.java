/*
 * Makes part of the login text a link that opens RegisterTypeActivity, passing the activity's
 * channel, token type and manager flag as extras, and colors the link with the CS_blue resource.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class LoginActivityRegisterSpan extends ClickableSpan {
	final LoginActivity activity;

	LoginActivityRegisterSpan(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.putExtra("loginChannel", this.activity.appChannel);
        intent.putExtra("ServiceTokenType", this.activity.tokenType);
        intent.putExtra("isFromManager", this.activity.fromManager);
        intent.setClass(this.activity, RegisterTypeActivity.class);
        // Started without a request code, so the login activity gets no result back from
        // registration.
        this.activity.startActivity(intent);
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.activity.getResources().getColor(ResourceUtil.getResourceId(this.activity, "color", "CS_blue")));
    }
}
