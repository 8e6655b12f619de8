/*
 * Drives the privacy policy WebView: a finished page shows the content layout and hides the retry
 * and waiting views, and link taps are handed to an external browser instead of loading inside the
 * view.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

class PrivacyPolicyWebViewClient extends WebViewClient {
    final PrivacyPolicyActivity activity;

    PrivacyPolicyWebViewClient(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        this.activity.contentLayout.setVisibility(View.VISIBLE);
        this.activity.retryLayout.setVisibility(View.GONE);
        this.activity.waitingLayout.setVisibility(View.GONE);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ((url != null) && (url.startsWith("http://"))) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            try {
                this.activity.startActivity(intent);
            } catch (Exception e) {
                // A missing browser makes startActivity throw; the error is logged, not rethrown.
                LogUtil.logError(PrivacyPolicyActivity.TAG, "there is no useable browser " + e.getMessage(), e);
            }
        }
        return true;
    }
}
