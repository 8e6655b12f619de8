/*
 * Clickable privacy policy link on the phone registration screen. It is drawn in the CS_blue color
 * resource and opens the privacy policy activity when tapped.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class RegisterPhonePrivacySpan extends ClickableSpan {
    final RegisterViaPhoneNumberActivity activity;

    RegisterPhonePrivacySpan(RegisterViaPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        // ResourceUtil finds the color id by resource name at runtime, and getColor turns that id
        // into the paint color.
        tp.setColor(activity.getResources()
            .getColor(ResourceUtil.getResourceId(activity, "color", "CS_blue")));
    }

    @Override
    public void onClick(View widget) {
        Intent lntent = new Intent(activity, PrivacyPolicyActivity.class);
        // The policy screen is started without a request code, so nothing is returned to phone
        // registration.
        activity.startActivity(lntent);
    }
}
