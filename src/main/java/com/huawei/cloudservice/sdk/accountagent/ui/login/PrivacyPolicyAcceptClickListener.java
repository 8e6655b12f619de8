/*
 * Handles the privacy policy accept button: a cached page URL is loaded directly, and without one
 * the cache directory is deleted and RequestRolicyActivity is started for a result under request
 * code 1.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

class PrivacyPolicyAcceptClickListener implements View.OnClickListener {
    final PrivacyPolicyActivity activity;

    PrivacyPolicyAcceptClickListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.getCachedPageUrl() != null) {
            this.activity.loadPolicyPage();
        } else {
            AccountAgentUtil.deleteFileByPath(PrivacyPolicyActivity.cacheDir);
            Intent policyIntent = new Intent(this.activity, RequestRolicyActivity.class);
            this.activity.startActivityForResult(policyIntent, 1);
        }
    }
}
