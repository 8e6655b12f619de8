/*
 * Button handler for a failed or abandoned rich-message download: it closes the dialog and has the
 * HtmlViewer show its error page with a localized load-failure text.
 */
package com.huawei.android.pushselfshow.richpush;

import android.content.DialogInterface;

import com.huawei.android.pushselfshow.utils.CommonUtils;

class DownloadCancelListener implements android.content.DialogInterface.OnClickListener {
    final HtmlViewer htmlViewer;

    DownloadCancelListener(HtmlViewer htmlViewer) {
        this.htmlViewer = htmlViewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.htmlViewer.showErrorHtmlURI(CommonUtils.getLocalizedString(this.htmlViewer.m_activity, "富媒体文件下载失败", "Failed to load the message."));
    }
}
