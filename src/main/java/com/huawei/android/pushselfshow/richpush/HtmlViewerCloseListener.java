/*
 * Close-button handler: stops any music started through PushJavaScript, finishes the viewer's
 * activity, then deletes the directory holding the loaded index file.
 */
package com.huawei.android.pushselfshow.richpush;

import android.view.View;

import com.huawei.android.pushselfshow.utils.CommonUtils;
import com.huawei.android.pushselfshow.utils.PushLog;

import java.io.File;

class HtmlViewerCloseListener implements View.OnClickListener {
    final HtmlViewer htmlViewer;

    HtmlViewerCloseListener(HtmlViewer htmlViewer) {
        this.htmlViewer = htmlViewer;
    }

    @Override
    public void onClick(View v) {
        // A failure here is only logged, so the directory cleanup below still runs.
        try {
            PushJavaScript.stopMusic();
            this.htmlViewer.m_activity.finish();
        } catch (Exception e) {
            PushLog.error("PushSelfShowLog", "Activity error");
        }
        if (this.htmlViewer.indexFileUrl != null) {
            // The directory is everything before the last slash, e.g. /a/b/index.html gives /a/b;
            // the path must contain a slash.
            String htmlDir = this.htmlViewer.indexFileUrl.substring(0, this.htmlViewer.indexFileUrl.lastIndexOf("/"));
            PushLog.debug("PushSelfShowLog", "try to remove dir " + htmlDir);
            CommonUtils.deleteDir(new File(htmlDir));
        }
    }
}
