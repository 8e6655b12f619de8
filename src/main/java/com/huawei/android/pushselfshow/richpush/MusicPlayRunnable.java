package com.huawei.android.pushselfshow.richpush;

import android.media.MediaPlayer;
import android.net.Uri;

import com.huawei.android.pushselfshow.utils.PushLog;

class MusicPlayRunnable implements Runnable {
    final String fileName;
    final PushJavaScript javaScript;
    final boolean looping;
    final int position;

    MusicPlayRunnable(PushJavaScript pushJavaScript, String str, boolean z, int i) {
        this.javaScript = pushJavaScript;
        this.fileName = str;
        this.looping = z;
        this.position = i;
    }

    @Override
    public void run() {
        try {
            // The player is static and shared. The first call creates it from dir plus file name
            // and passes it to a prepared listener for looping, seek and start. Later calls only resume a
            // paused player, ignoring these arguments.
            if (PushJavaScript.mp == null) {
                String filename = this.javaScript.dir + this.fileName;
                PushLog.debug("PushSelfShowLog", filename);
                PushJavaScript.mp = MediaPlayer.create(this.javaScript.context, Uri.parse(filename));
                new MusicPreparedListener(this).onPrepared(PushJavaScript.mp);
            } else if (!PushJavaScript.mp.isPlaying()) {
                PushJavaScript.mp.start();
            }
        } catch (Exception e) {
            PushLog.error("PushSelfShowLog", "play music error:" + e.toString());
        }
    }
}
