/*
 * Wraps the native HME audio engine. It loads its shared libraries, probes the device's telephony
 * and microphone state, and declares the native calls used for codec listing, voice processing and
 * starting or stopping a stream. The libraries must load before any native method is called.
 * AudioChannel starts a stream through startViaICE or start, and stop ends it.
 */
package com.huawei.phoneplus.protocol.audio;

import android.content.Context;
import android.media.AudioRecord;
import android.telephony.TelephonyManager;

import com.huawei.phoneplus.protocol.b.b_2;
import com.huawei.phoneplus.protocol.b.h;

public final class HuaweiAudioEngine
{
  private static final String TAG = "HuaweiAudioEngine";
  /**
   * Values for setECStatus; AudioChannel passes 0 or 1.
   */
  public static final int HME_EC_STATUS_DISABLE = 0;
  public static final int HME_EC_STATUS_PC = 1;
  public static final int HME_EC_STATUS_MOBILE = 2;
  public static final int HME_LOG_LEVEL_NONE = 0;
  public static final int HME_LOG_LEVEL_ERR = 1;
  public static final int HME_LOG_LEVEL_INFO = 2;
  public static final int HME_LOG_LEVEL_DEFAULT = 3;
  
  // Tries the app's lib directory first, then /system/lib, then the default library path.
  public static int loadLibrary(String packageName)
  {
    // Stays 0 once any tier loads both libraries and becomes -1 only after all three tiers fail.
    // If the second library of a tier fails, the first is already loaded and the next tier loads
    // both again.
    int result = 0;
    // A true flag loads the unsuffixed libraries, which the log calls v7a, and a false flag loads
    // the "-v6" variants.
    boolean supportNeon = b_2.c();
    String audioLibPath;
    String engineLibPath;
    if (supportNeon) {
      try
      {
        h.b("HuaweiAudioEngine", "v7a version so library will be loaded.");
        // For package com.example this is /data/data/com.example/lib/libHME-Audio.so.
        audioLibPath = "/data/data/" + packageName + "/lib/libHME-Audio.so";
        System.load(audioLibPath);
        engineLibPath = "/data/data/" + packageName + "/lib/libHuaweiAudioEngine.so";
        System.load(engineLibPath);
      }
      catch (Throwable e)
      {
        // Throwable is caught because a failed load raises UnsatisfiedLinkError, an Error rather
        // than an Exception.
        h.e("HuaweiAudioEngine", "error when load library", e);
        try
        {
          System.load("/system/lib/libHME-Audio.so");
          System.load("/system/lib/libHuaweiAudioEngine.so");
        }
        catch (Throwable e1)
        {
          h.e("HuaweiAudioEngine", "error when load library", e1);
          try
          {
            // loadLibrary takes the bare name and searches the default library path; for example,
            // "HME-Audio" resolves to libHME-Audio.so.
            System.loadLibrary("HME-Audio");
            System.loadLibrary("HuaweiAudioEngine");
          }
          catch (Throwable e2)
          {
            h.e("HuaweiAudioEngine", "error when load library", e2);
            result = -1;
          }
        }
      }
    }
    else
    {
      try
      {
        h.b("HuaweiAudioEngine", "v6 version so library will be loaded.");
        audioLibPath = "/data/data/" + packageName + "/lib/libHME-Audio-v6.so";
        System.load(audioLibPath);
        engineLibPath = "/data/data/" + packageName + "/lib/libHuaweiAudioEngine-v6.so";
        System.load(engineLibPath);
      }
      catch (Throwable e)
      {
        h.e("HuaweiAudioEngine", "error when load library", e);
        try
        {
          System.load("/system/lib/libHME-Audio-v6.so");
          System.load("/system/lib/libHuaweiAudioEngine-v6.so");
        }
        catch (Throwable e1)
        {
          h.e("HuaweiAudioEngine", "error when load library", e1);
          try
          {
            System.loadLibrary("HME-Audio-v6");
            System.loadLibrary("HuaweiAudioEngine-v6");
          }
          catch (Throwable e2)
          {
            h.e("HuaweiAudioEngine", "error when load library", e2);
            result = -1;
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Uses the same three tiers as the NEON branch of loadLibrary but never checks the flag, so only
   * the unsuffixed libraries are tried.
   */
  public static int loadLibrary2(String packageName)
  {
    int result = 0;
    try
    {
      String audioLibPath = "/data/data/" + packageName + "/lib/libHME-Audio.so";
      System.load(audioLibPath);
      String engineLibPath = "/data/data/" + packageName + "/lib/libHuaweiAudioEngine.so";
      System.load(engineLibPath);
    }
    catch (Throwable e)
    {
      h.e("HuaweiAudioEngine", "error when load library", e);
      try
      {
        System.load("/system/lib/libHME-Audio.so");
        System.load("/system/lib/libHuaweiAudioEngine.so");
      }
      catch (Throwable e1)
      {
        h.e("HuaweiAudioEngine", "error when load library", e1);
        try
        {
          System.loadLibrary("HME-Audio");
          System.loadLibrary("HuaweiAudioEngine");
        }
        catch (Throwable e2)
        {
          h.e("HuaweiAudioEngine", "error when load library", e2);
          result = -1;
        }
      }
    }
    return result;
  }
  
  /**
   * These are bound to the loaded libraries; calling one before a successful load throws
   * UnsatisfiedLinkError.
   */
  public static native void setSpeakerVolumeScale(float scale);
  
  public static native float getSpeakerVolumeScale();
  
  public static native boolean setSpeakerVolume(int volume);
  
  public static native int getSpeakerVolume();
  
  public static native int init(String value);
  
  public static native void setSampleTrace(int value);
  
  public static native void setMicVolumeScale(float scale);
  
  public static native float getMicVolumeScale();
  
  public static native void setNR(int level);
  
  public static native void setAGC(int level);
  
  public static native void enableNetATE(int value, boolean enabled);
  
  public static native void setECStatus(int status);
  
  public static native Codec[] getSupporedCodecsEx(String codecClassName);
  
  /**
   * Passes Codec's name in the slash-separated internal form used by JNI, so
   * com.huawei.phoneplus.protocol.audio.Codec becomes com/huawei/phoneplus/protocol/audio/Codec.
   */
  public static Codec[] getSupporedCodecs()
  {
    String className = Codec.class.getName();
    String codecClassName = className.replace('.', '/');
    Codec[] codecs = getSupporedCodecsEx(codecClassName);
    return codecs;
  }
  
  public static native void reset();
  
  public static native void terminate();
  
  public static native void startRecording(String first, String second, int value1, int value2);
  
  public static native void stopRecording();
  
  public static native void pauseRecording(int value);
  
  public static native boolean setChannelMute(int mute);
  
  public static native int getChannelMute();
  
  /**
   * Call state 0 is CALL_STATE_IDLE, so ringing (1) and off-hook (2) both count as being in a
   * call.
   */
  public static boolean isInCsCall(Context context)
  {
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    int callState = telephonyManager.getCallState();
    return callState != 0;
  }
  
  public static boolean isAudioRecordAvailable()
  {
    h.b("HuaweiAudioEngine", "isAudioRecordAvailable begin");
    boolean available = false;
    // Source 0 is the default source, at 8000 Hz with channel config 2 (mono) and format 2 (16-bit
    // PCM), using the smallest buffer the device accepts.
    int minBufferSize = AudioRecord.getMinBufferSize(8000, 2, 2);
    AudioRecord record = null;
    try
    {
      record = new AudioRecord(0, 8000, 2, 2, minBufferSize);
      record.startRecording();
      // State 3 is RECORDSTATE_RECORDING. The microphone counts as available only if recording
      // actually began, and a constructor or start failure leaves the result false.
      if (record.getRecordingState() == 3) {
        available = true;
      }
    }
    catch (Exception e)
    {
      h.e("HuaweiAudioEngine", "error when start recording", e);
    }
    finally
    {
      // The probe recorder is always stopped and released so it does not keep holding the
      // microphone; errors during cleanup are ignored.
      if (null != record) {
        try
        {
          record.stop();
          record.release();
        }
        catch (Exception e) {}
      }
    }
    h.b("HuaweiAudioEngine", "isAudioRecordAvailable end, ret=" + available);
    return available;
  }
  
  /**
   * AudioChannel passes the ICE resolver's media id here and treats a false result as failure.
   */
  public static native boolean startViaICE(int mediaId, String codecName, int networkType);
  
  /**
   * Used for assistant calls with the candidates' own IP and port pairs; a false result is
   * likewise treated as failure.
   */
  public static native boolean start(String localIp, int localPort, String remoteIp, int remotePort, String codecName, int networkType);
  
  public static native void stop();
  
  public static native boolean setAudioRoute(int route);
  
  public static native int getNofCodecs();
  
  public static native int getNetQuality();
  
  public static native long getAssistantCallBytes();
}
