/*
 * Clickable link in the login dialog's text. It is drawn in the CS_blue color resource and, when
 * tapped, opens the first find-password step and waits for its result.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.ui.password.FindpwdStep1Activity;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class LoginFindPasswordSpan extends ClickableSpan {
    final LoginDialog dialog;

    LoginFindPasswordSpan(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // super applies the default link styling before the color is overridden.
        super.updateDrawState(tp);
        // The color id is looked up by resource name at runtime through ResourceUtil.
        tp.setColor(dialog.getResources()
            .getColor(ResourceUtil.getResourceId(dialog, "color", "CS_blue")));
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(dialog, FindpwdStep1Activity.class);
        // Request code 100 identifies this result when it returns to the dialog's
        // onActivityResult.
        dialog.startActivityForResult(intent, 100);
    }
}
