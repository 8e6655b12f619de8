/*
 * Connects to the media scanner on behalf of the call activity. Once the connection is up, the
 * listener starts a MediaScanThread to scan the file at activity.mediaFilePath. When the scan
 * finishes, it disconnects the activity's scanner.
 */
package com.huawei.phoneplus.ui.call;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.huawei.phoneplus.util.PhonePlusLog;

class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {

    final CallPlusActivity activity;

    MediaScanListener(CallPlusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaScannerConnected() {
        // With no file path, nothing is scanned. The connection then stays open, because
        // onScanCompleted is never called.
        if (activity.mediaFilePath != null) {
            PhonePlusLog.logInfo("[ CallPlusActivity ]onMediaScannerConnected====" + activity.mediaFilePath);
            // The scan request runs on its own thread instead of inside this callback.
            MediaScanThread mediaScanThread = new MediaScanThread(this);
            mediaScanThread.start();

        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The scanner connection is closed once the file has been scanned.
        activity.mediaScanner.disconnect();

    }

}
