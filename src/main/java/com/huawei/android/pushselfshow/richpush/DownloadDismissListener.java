/*
 * Runs when the download progress dialog goes away. If the HtmlViewer's download is still running,
 * it stops it, drops the download handler and shows the error page; then it cancels the timeout
 * task if a timer and task exist.
 */
package com.huawei.android.pushselfshow.richpush;

import android.content.DialogInterface;

import com.huawei.android.pushselfshow.utils.CommonUtils;
import com.huawei.android.pushselfshow.utils.PushLog;

class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final HtmlViewer htmlViewer;

    DownloadDismissListener(HtmlViewer htmlViewer) {
        this.htmlViewer = htmlViewer;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.htmlViewer.dtl != null && this.htmlViewer.dtl.isDownloading) {
            PushLog.debug("PushSelfShowLog", "cancel ProgressDialog loading dialog when richpush file is downloading");
            this.htmlViewer.dtl.stopDownload();
            // Clearing the handler stops a later timeout task from posting its slow-network
            // message.
            this.htmlViewer.downloadHandler = null;
            this.htmlViewer.showErrorHtmlURI(CommonUtils.getLocalizedString(this.htmlViewer.m_activity, "富媒体文件下载失败", "Failed to load the message."));
        }
        // Only the task is cancelled here; the timer itself is left as is.
        if (this.htmlViewer.mTimer != null && this.htmlViewer.mTimerTask != null) {
            this.htmlViewer.mTimerTask.cancel();
        }
    }
}
