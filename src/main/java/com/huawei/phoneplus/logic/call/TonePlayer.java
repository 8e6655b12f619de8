/*
 * Plays the app's call sounds from raw resources through three separate MediaPlayer instances: an
 * event sound, the incoming ring tone, and the outgoing ring-back tone. getInstance must run
 * first, because it creates the singleton and fills the static audioManager and vibrator that the
 * play methods and StartOnPreparedListener use. Each play method either resets its existing player
 * or creates a new one. Each stop method stops, releases and nulls its player, so the next play
 * creates a fresh one. The ring tone is started by StartOnPreparedListener rather than by
 * playRingTone, and it is gated by ringToneActive.
 */
package com.huawei.phoneplus.logic.call;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.IOException;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

public final class TonePlayer
{
  static final String TAG = TonePlayer.class.getCanonicalName();
  static AudioManager audioManager = null;
  private static TonePlayer instance = null;
  private static Vibrator vibrator = null;
  private MediaPlayer eventPlayer;
  /**
   * This field is package-visible so that StartOnPreparedListener can set looping on this player
   * and start it.
   */
  MediaPlayer ringTonePlayer;
  private MediaPlayer ringBackPlayer;
  /**
   * Set to true by playRingTone and to false by stopRingTone. The prepared listener starts
   * playback only while it is true.
   */
  boolean ringToneActive;

  private TonePlayer() {}

  static final int VIBRATE_INTERVAL_MS = 1000;

  /**
   * The singleton is created lazily on first use. That first call needs AppState.appContext to
   * obtain the audio and vibrator services.
   */
  public static TonePlayer getInstance() {
    if (instance == null) {
      instance = new TonePlayer();
      audioManager = (AudioManager)AppState.appContext.getSystemService("audio");

      vibrator = (Vibrator)AppState.appContext.getSystemService("vibrator");
    }
    return instance;
  }

  public void playNewEvent(int soundId, boolean loop)
  {
    PhonePlusLog.logInfo(TAG + " ===playNewEvent===");
    // The pattern waits 10 ms and vibrates for 100 ms. A repeat index of -1 makes it run once.
    vibrator.vibrate(new long[] { 10L, 100L }, -1);

    if (eventPlayer == null)
      eventPlayer = new MediaPlayer();
    else {
      eventPlayer.reset();
    }

    AssetFileDescriptor soundFd = null;
    try {
      // Stream 2 is STREAM_RING, so the event sound follows the ringer volume.
      eventPlayer.setAudioStreamType(2);
      soundFd = AppState.appContext.getResources().openRawResourceFd(soundId);
      eventPlayer.setDataSource(soundFd.getFileDescriptor(), soundFd.getStartOffset(), soundFd.getLength());
      // If any step above throws, the error is only logged and execution still reaches the start
      // block below. That block's own catch absorbs the failure to start.
      eventPlayer.prepare();
    } catch (IllegalArgumentException e) {
      PhonePlusLog.logInfo(3, this, e.toString());
    } catch (IllegalStateException e) {
      PhonePlusLog.logInfo(3, this, e.toString());
    } catch (IOException e) {
      PhonePlusLog.logInfo(3, this, e.toString());
    } finally {
      // The descriptor is closed on every path, including when setDataSource or prepare failed.
      if (soundFd != null) {
        try {
          soundFd.close();
        } catch (IOException e) {
          PhonePlusLog.logInfo(3, this, e.toString());
        }
      }
    }
    try
    {
      eventPlayer.setVolume(1.0F, 1.0F);
      eventPlayer.setLooping(loop);
      eventPlayer.start();

      // Mode 1 is AudioManager.MODE_RINGTONE.
      audioManager.setMode(1);
    }
    catch (Exception e) {
      PhonePlusLog.logInfo(3, this, e.toString());
    }
  }

  public void stopNewEvent()
  {
    PhonePlusLog.logInfo(TAG + " ===stopNewEvent===");
    if (eventPlayer != null) {
      try {
        eventPlayer.stop();
        eventPlayer.release();
        eventPlayer = null;
      } catch (Exception e) {
        PhonePlusLog.logInfo(3, this, e.toString());
      }
    }
  }

  public void playRingTone(int soundId)
  {
    PhonePlusLog.logInfo(TAG + " ===playRingTone===");
    // Ringer mode 2 is normal and mode 0 is silent; both play the tone. Only mode 1 reaches the
    // vibration below.
    if ((audioManager.getRingerMode() == 2) || (audioManager.getRingerMode() == 0))
    {
      synchronized (this) {
        // The flag is set before preparation so that the prepared listener finds it true.
        ringToneActive = true;
      }
      AssetFileDescriptor soundFd = null;
      try {
        if (ringTonePlayer != null) {
          ringTonePlayer.reset();

          ringTonePlayer.setVolume(1.0F, 1.0F);

          ringTonePlayer.setAudioStreamType(2);
          soundFd = AppState.appContext.getResources().openRawResourceFd(soundId);
          ringTonePlayer.setDataSource(soundFd.getFileDescriptor(), soundFd.getStartOffset(), soundFd.getLength());
        } else {
          ringTonePlayer = new MediaPlayer();
          if (ringTonePlayer != null) {
            ringTonePlayer.setVolume(1.0F, 1.0F);

            ringTonePlayer.setAudioStreamType(2);
            soundFd = AppState.appContext.getResources().openRawResourceFd(soundId);
            ringTonePlayer.setDataSource(soundFd.getFileDescriptor(), soundFd.getStartOffset(), soundFd.getLength());
            // The prepared listener is attached only when the player is first created. A reused
            // player goes straight from reset to a new data source.
            ringTonePlayer.setOnPreparedListener(new StartOnPreparedListener(this));
          }
          else {
            return;
          }
        }

        // This method never calls start(). Playback begins in StartOnPreparedListener, and prepare
        // failures are logged and end the call.
        ringTonePlayer.prepare();
        return;
      }
      catch (IllegalStateException e)
      {
        PhonePlusLog.logInfo(3, this, e.toString());
        return;
      } catch (IOException e) {
        PhonePlusLog.logInfo(3, this, e.toString());
        return;
      }
      finally
      {
        if (soundFd != null) {
          try {
            soundFd.close();
          } catch (IOException e) {
            PhonePlusLog.logInfo(3, this, e.toString());
          }
        }
      }
    }
    // Ringer is in vibrate mode: vibrate instead of playing the tone
    vibrator.vibrate(new long[] { 1000L, 1000L, 1000L, 1000L }, 0);
  }

  public void stopRingTone()
  {
    PhonePlusLog.logInfo(TAG + " ===stopRingTone===");

    // The vibration is cancelled first because the ring vibration repeats from index 0
    // indefinitely, and it must stop even when no player exists.
    cancelVibrator();
    synchronized (this) {
      // Clearing the flag under the lock stops a pending prepared callback from starting a tone
      // that has already been stopped.
      ringToneActive = false;
    }

    if (ringTonePlayer != null) {
      try {
        ringTonePlayer.stop();
        ringTonePlayer.release();
        // The player is nulled so that the next playRingTone builds a new one instead of resetting
        // a released player.
        ringTonePlayer = null;
      } catch (Exception e) {
        PhonePlusLog.logInfo(3, this, e.toString());
      }
      // The audio mode returns to 0 (MODE_NORMAL) only when a ring-tone player was present.
      audioManager.setMode(0);
    }
  }

  public void playRingBackTone(int soundId)
  {
    PhonePlusLog.logInfo(TAG + " ===playRingBackTone===");

    AssetFileDescriptor soundFd = null;
    try {
      if (ringBackPlayer == null)
        ringBackPlayer = new MediaPlayer();
      else {
        ringBackPlayer.reset();
      }

      if (AppState.currentActivity != null) {
        // Volume keys then adjust stream 0, STREAM_VOICE_CALL, which is the same stream the
        // ring-back player uses below.
        AppState.currentActivity.setVolumeControlStream(0);
      }
      ringBackPlayer.setAudioStreamType(0);
      soundFd = AppState.appContext.getResources().openRawResourceFd(soundId);
      ringBackPlayer.setDataSource(soundFd.getFileDescriptor(), soundFd.getStartOffset(), soundFd.getLength());

      ringBackPlayer.prepare();
    } catch (Exception e) {
      PhonePlusLog.logInfo(3, this, e.toString());
    } finally {
      if (soundFd != null) {
        try {
          soundFd.close();
        } catch (IOException e) {
          PhonePlusLog.logInfo(3, this, e.toString());
        }
      }
    }
    // This block runs even if preparation failed above. Any resulting exception is logged.
    try {
      ringBackPlayer.setLooping(true);
      ringBackPlayer.start();
      audioManager.setMode(0);
    } catch (Exception e) {
      PhonePlusLog.logInfo(3, this, e.toString());
    }
  }

  public void stopRingBackTone() {
    PhonePlusLog.logInfo(TAG + " ===stopRingBackTone===");
    if (ringBackPlayer != null) {
      try {
        ringBackPlayer.setVolume(0.1F, 0.1F);
        ringBackPlayer.stop();
        ringBackPlayer.release();
        // The player is nulled so that the next playRingBackTone creates a new player rather than
        // calling reset on a released one.
        ringBackPlayer = null;
      } catch (Exception e) {
        PhonePlusLog.logInfo(3, this, e.toString());
      }
    }
  }

  private void cancelVibrator() {
    PhonePlusLog.logInfo(TAG + " ===cancelVibrator===");
    // A null vibrator means getInstance has never run, so there is nothing to cancel.
    if (vibrator != null)
      vibrator.cancel();
  }
}
