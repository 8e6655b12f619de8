/*
 * Applies a MusicPlayRunnable's looping flag and start position to a player, then starts it; the
 * runnable calls it directly right after creating the player.
 */
package com.huawei.android.pushselfshow.richpush;

import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicPlayRunnable task;

    MusicPreparedListener(MusicPlayRunnable musicPlayRunnable) {
        this.task = musicPlayRunnable;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(this.task.looping);
        mp.seekTo(this.task.position);
        mp.start();
    }
}
