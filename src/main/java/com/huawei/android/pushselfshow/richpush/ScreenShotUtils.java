/*
 * Helpers that grab a view's drawing cache as a bitmap and write a bitmap to a file as JPEG. Both
 * report failure by return value, null or false, and log exceptions instead of throwing them.
 */
package com.huawei.android.pushselfshow.richpush;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.huawei.android.pushselfshow.utils.PushLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ScreenShotUtils {
    public static Bitmap captureView(Context context, View view) {
        Bitmap bitmap = null;
        try {
            // The drawing cache must be enabled before getDrawingCache; if it is still null,
            // createBitmap throws and null is returned.
            view.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            if (bitmap != null) {
                PushLog.debug("PushSelfShowLog", "shot success");
            }
        } catch (Exception e) {
            PushLog.debug("PushSelfShowLog", "shot fail");
        }
        return bitmap;
    }

    public static boolean saveBitmap(String filePath, Bitmap bitmap) {
        boolean success = false;
        OutputStream stream = null;
        try {
            // Parent folders are made first; a mkdirs failure is only logged, leaving
            // FileOutputStream to fail if the folder is still missing.
            if (filePath != null && filePath.length() > 0) {
                String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
                File treeFile = new File(dirPath);
                if (!treeFile.exists() && !treeFile.mkdirs()) {
                    PushLog.debug("PushSelfShowLog", "file mkdir failed ,path is " + treeFile.getPath());
                }
            }
            stream = new FileOutputStream(filePath);
            // Quality 100 is the highest JPEG setting; success also needs the file to exist
            // afterwards.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream) && new File(filePath).exists()) {
                PushLog.debug("PushSelfShowLog", "save bitmap success");
                success = true;
            }
        } catch (Exception e2) {
            PushLog.error("PushSelfShowLog", "failed to savBmp to localfile" + e2.toString(), e2);
        } finally {
            try {
                // If opening the file failed, stream is still null and the resulting exception is
                // caught and logged here.
                stream.close();
            } catch (Exception e22) {
                PushLog.error("PushSelfShowLog", "stream.close() error" + e22.toString(), e22);
            }
        }
        return success;
    }
}
