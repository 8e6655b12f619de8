/*
 * Timer task run when a rich-message download takes too long: it builds a message with what 3 and
 * a localized slow-network question, and posts it to HtmlViewer's download handler, which decides
 * what to do.
 */
package com.huawei.android.pushselfshow.richpush;

import android.os.Message;

import com.huawei.android.pushselfshow.utils.CommonUtils;
import com.huawei.android.pushselfshow.utils.PushLog;

import java.util.TimerTask;

class DownloadTimeoutTask extends TimerTask {
    final HtmlViewer htmlViewer;

    DownloadTimeoutTask(HtmlViewer htmlViewer) {
        this.htmlViewer = htmlViewer;
    }

    @Override
    public void run() {
        PushLog.info("PushSelfShowLog", "download time out ");
        Message msg = new Message();
        msg.what = 3;
        msg.obj = CommonUtils.getLocalizedString(this.htmlViewer.m_activity, "网络速度慢，是否继续加载消息内容？", "The network speed is slow. Continue loading this message?");
        PushLog.debug("PushSelfShowLog", "mhandler = " + this.htmlViewer.downloadHandler + "and msg is " + msg.toString());
        // The handler is null once the progress dialog was dismissed mid-download, so nothing is
        // sent then.
        if (this.htmlViewer.downloadHandler != null) {
            // Posting moves the work from the timer thread onto the handler's own thread.
            this.htmlViewer.downloadHandler.sendMessageDelayed(msg, 1);
        }
    }
}
