/*
 * Clickable privacy policy link on the email registration screen. It is drawn in the CS_blue color
 * resource and opens the privacy policy activity when tapped.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class RegisterEmailPrivacySpan extends ClickableSpan {
    final RegisterViaEmailActivity activity;

    RegisterEmailPrivacySpan(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // The color id is resolved by resource name at runtime through ResourceUtil.
        tp.setColor(activity.getResources()
            .getColor(ResourceUtil.getResourceId(activity, "color", "CS_blue")));
    }

    @Override
    public void onClick(View widget) {
        Intent privacy = new Intent(activity, PrivacyPolicyActivity.class);
        // startActivity is called without a request code, so no result comes back to the
        // registration screen.
        activity.startActivity(privacy);
    }
}
