/*
 * Starts the ring tone once its MediaPlayer reports it is prepared, but only while the owning
 * TonePlayer still wants the ring tone.
 */
package com.huawei.phoneplus.logic.call;

import android.media.MediaPlayer;

class StartOnPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  StartOnPreparedListener(TonePlayer tonePlayer)
  {
    this.owner = tonePlayer;
  }

  final TonePlayer owner;
  @Override
  public void onPrepared(MediaPlayer mp)
  {
    synchronized (this) {
      // Checking the flag here means a stopRingTone that runs before preparation completes
      // prevents playback from starting. When playback does start, it loops, and the audio mode is
      // set to 1 (MODE_RINGTONE).
      if (this.owner.ringToneActive) {
        this.owner.ringTonePlayer.setLooping(true);
        this.owner.ringTonePlayer.start();
        TonePlayer.audioManager.setMode(1);
      }
    }
  }
}
