/*
 * Asks the activity's media scanner to scan mediaFilePath on a background thread. It does so only
 * if the connection is still open, and any exception is printed.
 */
package com.huawei.phoneplus.ui.call;

import com.huawei.phoneplus.util.PhonePlusLog;

class MediaScanThread extends Thread {
    final MediaScanListener listener;

    MediaScanThread(MediaScanListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        // If the connection has dropped since onMediaScannerConnected, the thread ends without
        // scanning.
        if (listener.activity.mediaScanner.isConnected()) {
            try {
                PhonePlusLog.logInfo("===isConnected===" + listener.activity.mediaScanner.isConnected());
                // A null MIME type lets the scanner infer the type from the file extension.
                listener.activity.mediaScanner.scanFile(listener.activity.mediaFilePath, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
