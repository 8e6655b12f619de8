/*
 * Mirrors page load progress in the viewer's activity: while loading it shows "Loading..." and a
 * progress value; at 100 it closes the progress dialog, restores the given title and adds the
 * viewer's buttons.
 */
package com.huawei.android.pushselfshow.richpush;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HtmlViewerChromeClient extends WebChromeClient {
    final HtmlViewer htmlViewer;
    final CharSequence title;

    HtmlViewerChromeClient(HtmlViewer htmlViewer, CharSequence charSequence) {
        this.htmlViewer = htmlViewer;
        this.title = charSequence;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.htmlViewer.m_activity.setTitle("Loading...");
        // WebView progress runs 0 to 100 while Activity progress runs 0 to 10000, so 50 becomes
        // 5000.
        this.htmlViewer.m_activity.setProgress(newProgress * 100);
        if (newProgress == 100) {
            this.htmlViewer.mProgressDialog.cancel();
            this.htmlViewer.m_activity.setTitle(this.title);
            this.htmlViewer.addBtnAfterLoadSucc();
        }
    }
}
