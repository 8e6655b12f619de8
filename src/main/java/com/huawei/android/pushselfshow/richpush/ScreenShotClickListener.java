/*
 * Click handler that saves a screenshot of the viewer's WebView as a JPEG on external storage and
 * reports the outcome in a long toast. It builds a time-stamped path, captures and writes the
 * bitmap through ScreenShotUtils, and fills the viewer's success templates with the folder and
 * file name.
 */
package com.huawei.android.pushselfshow.richpush;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.huawei.android.pushselfshow.utils.CommonUtils;
import com.huawei.android.pushselfshow.utils.Constants;
import com.huawei.android.pushselfshow.utils.PushLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class ScreenShotClickListener implements View.OnClickListener {
    final HtmlViewer htmlViewer;

    ScreenShotClickListener(HtmlViewer htmlViewer) {
        this.htmlViewer = htmlViewer;
    }

    @Override
    public void onClick(View arg0) {
        // "mounted" is the writable state; any other state, read-only included, leads to the
        // storage-unavailable toast.
        if (Environment.getExternalStorageState().equals("mounted")) {
            // The millisecond time stamp keeps names distinct, so quick repeated clicks give
            // separate files.
            String fileName = "card_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
            final String filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + Constants.STORAGE_DIR + File.separator + fileName + ".jpg";
            try {
                Bitmap bitmap = ScreenShotUtils.captureView(this.htmlViewer.m_activity, this.htmlViewer.webView);
                // The failure text is the default and is replaced only when capture and save both
                // succeed.
                String result = CommonUtils.getLocalizedString(this.htmlViewer.m_activity, "保存截图失败", "save screen shot failed");
                if (bitmap != null && ScreenShotUtils.saveBitmap(filePath, bitmap)) {
                    // Each template gets two arguments: the folder (path before the last slash)
                    // and the file name (after it).
                    String succTips_zh = String.format(this.htmlViewer.shot_succ_tips_zh, new Object[]{filePath.substring(0, filePath.lastIndexOf("/")), filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length())});
                    String succTips_en = String.format(this.htmlViewer.shot_succ_tips_en, new Object[]{filePath.substring(0, filePath.lastIndexOf("/")), filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length())});
                    result = CommonUtils.getLocalizedString(this.htmlViewer.m_activity, succTips_zh, succTips_en);
                }
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.htmlViewer.m_activity, result, 1).show();
            } catch (Exception e) {
                PushLog.debug("PushSelfShowLog", "shot failed ", e);
            }
        } else {
            Toast.makeText(this.htmlViewer.m_activity, CommonUtils.getLocalizedString(this.htmlViewer.m_activity, "存储空间是只读的", "Storage unavailable."), 1).show();
        }
    }
}
