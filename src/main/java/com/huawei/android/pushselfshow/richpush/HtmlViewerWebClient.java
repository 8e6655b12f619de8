/*
 * WebView client that, built with true, loads every clicked link in the same WebView itself; built
 * with false it returns false so the WebView handles navigation normally. Load errors are ignored.
 */
package com.huawei.android.pushselfshow.richpush;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class HtmlViewerWebClient extends WebViewClient {
    final boolean overrideUrlLoading;
    final HtmlViewer htmlViewer;

    HtmlViewerWebClient(HtmlViewer htmlViewer, boolean z) {
        this.htmlViewer = htmlViewer;
        this.overrideUrlLoading = z;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!this.overrideUrlLoading) {
            return false;
        }
        view.loadUrl(url);
        return true;
    }
}
