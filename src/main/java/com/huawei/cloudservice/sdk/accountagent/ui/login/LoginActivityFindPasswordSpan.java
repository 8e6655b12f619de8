/*
 * Makes a piece of login-screen text act as a tappable link that opens FindpwdStep1Activity, and
 * draws that link in the CS_blue color resource.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.ui.password.FindpwdStep1Activity;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class LoginActivityFindPasswordSpan extends ClickableSpan {
    final LoginActivity activity;

    LoginActivityFindPasswordSpan(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View widget) {

        Intent findPasswordIntent = new Intent();
        findPasswordIntent.setClass(this.activity, FindpwdStep1Activity.class);
        // The login activity's onActivityResult receives the outcome under request code 100, so
        // its result handling must check that same value.
        this.activity.startActivityForResult(findPasswordIntent, 100);
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.activity.getResources().getColor(ResourceUtil.getResourceId(this.activity, "color", "CS_blue")));
    }
}
