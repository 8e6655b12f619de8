/*
 * Makes part of the login dialog text a link to RegisterTypeActivity, drawn in the CS_blue color
 * resource.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class LoginDialogRegisterSpan extends ClickableSpan {
    final LoginDialog dialog;

    LoginDialogRegisterSpan(LoginDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.putExtra("isFromManager", this.dialog.fromAccountManager);
        intent.putExtra("loginChannel", this.dialog.channel);
        // Unlike the login activity's register link, this one also sets popLogin to true and sends
        // no token type.
        intent.putExtra("popLogin", true);
        intent.setClass(this.dialog, RegisterTypeActivity.class);
        // Started without a request code, so no result returns to the dialog.
        this.dialog.startActivity(intent);
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.dialog.getResources().getColor(ResourceUtil.getResourceId(this.dialog, "color", "CS_blue")));
    }
}
