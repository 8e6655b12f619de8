/*
 * Turns part of the quick-register text into a link that opens PrivacyPolicyActivity, drawn in the
 * CS_blue color resource.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class QuickRegisterPrivacySpan extends ClickableSpan {
    final QuickRegisterActivity activity;

    QuickRegisterPrivacySpan(QuickRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View widget) {
        Intent intent = new Intent(this.activity, PrivacyPolicyActivity.class);
        // Started without a request code, so nothing returns to the register screen when the
        // policy page closes.
        this.activity.startActivity(intent);
    }

    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(this.activity.getResources().getColor(ResourceUtil.getResourceId(this.activity, "color", "CS_blue")));
    }
}
