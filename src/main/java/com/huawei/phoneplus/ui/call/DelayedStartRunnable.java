/*
 * Posted by VideoStartThread so that, while a dialog is showing, the activity handles it on the
 * main thread instead of starting the call.
 */
package com.huawei.phoneplus.ui.call;

class DelayedStartRunnable implements Runnable {

    final VideoStartThread videoStartThread;

    DelayedStartRunnable(VideoStartThread videoStartThread) {
        this.videoStartThread = videoStartThread;
    }
    
    
    public void run() {
        videoStartThread.activity.handlePendingDialog();
    }
}
