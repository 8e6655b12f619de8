/*
 * Process-wide static byte counters for a call's audio and video RTP and RTCP traffic, summed and
 * logged on request. Video keeps a current set and an accumulated "last" set. saveLastVideoBytes
 * folds the current set into the accumulated one and zeroes it, so video totals are unchanged by
 * that call while new traffic counts from zero. resetCallStatistic zeroes all twelve counters.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import org.jivesoftware.smack.util.LogUtils;

public class CallStatistic
{
  private static final String TAG = "CallStatistic";
  private static long mAudioBytesOfSentRTP = 0L;
  private static long mAudioBytesOfRcvdRTP = 0L;
  private static long mAudioBytesOfSentRTCP = 0L;
  private static long mAudioBytesOfRcvdRTCP = 0L;
  
  private static long mVideoBytesOfSentRTP = 0L;
  private static long mVideoBytesOfRcvdRTP = 0L;
  private static long mVideoBytesOfSentRTCP = 0L;
  private static long mVideoBytesOfRcvdRTCP = 0L;
  
  private static long mVideoBytesOfLastSentRTP = 0L;
  private static long mVideoBytesOfLastRcvdRTP = 0L;
  private static long mVideoBytesOfLastSentRTCP = 0L;
  private static long mVideoBytesOfLastRcvdRTCP = 0L;
  
  /**
   * Received audio only, RTP plus RTCP, with no logging.
   */
  public static long getTotalRecvAudioBytes()
  {
    return mAudioBytesOfRcvdRTP + mAudioBytesOfRcvdRTCP;
  }
  
  
  public static long getTotalAudioBytes()
  {
    LogUtils.i("CallStatistic", "Audio Statistics:");
    LogUtils.i("CallStatistic", "BytesOfSentRTP: " + mAudioBytesOfSentRTP + " , BytesOfRcvdRTP: " + mAudioBytesOfRcvdRTP);
    LogUtils.i("CallStatistic", "BytesOfSentRTP: " + mAudioBytesOfSentRTCP + " , BytesOfRcvdRTP: " + mAudioBytesOfRcvdRTCP);
    return mAudioBytesOfSentRTP + mAudioBytesOfRcvdRTP + mAudioBytesOfSentRTCP + mAudioBytesOfRcvdRTCP;
  }
  
  /**
   * Each video total is current plus accumulated. For example, current sent RTP 100 and
   * accumulated 50 give 150. After saveLastVideoBytes that becomes accumulated 150 and current 0,
   * so the total is still 150.
   */
  public static long getTotalVideoBytes()
  {
    long lTotalSentRTP = mVideoBytesOfSentRTP + mVideoBytesOfLastSentRTP;
    long lTotalRcvdRTP = mVideoBytesOfRcvdRTP + mVideoBytesOfLastRcvdRTP;
    long lTotalSentRTCP = mVideoBytesOfSentRTCP + mVideoBytesOfLastSentRTCP;
    long lTotalRcvdRTCP = mVideoBytesOfRcvdRTCP + mVideoBytesOfLastRcvdRTCP;
    LogUtils.i("CallStatistic", "Video Statistics:");
    LogUtils.i("CallStatistic", "Current BytesOfSentRTP: " + mVideoBytesOfSentRTP + " , BytesOfRcvdRTP: " + mVideoBytesOfRcvdRTP);
    LogUtils.i("CallStatistic", "Current BytesOfSentRTCP: " + mVideoBytesOfSentRTCP + " , BytesOfRcvdRTCP: " + mVideoBytesOfRcvdRTCP);
    LogUtils.i("CallStatistic", "Total BytesOfSentRTP: " + lTotalSentRTP + " , BytesOfRcvdRTP: " + lTotalRcvdRTP);
    LogUtils.i("CallStatistic", "Total BytesOfSentRTCP: " + lTotalSentRTCP + " , BytesOfRcvdRTCP: " + lTotalRcvdRTCP);
    return lTotalSentRTP + lTotalRcvdRTP + lTotalSentRTCP + lTotalRcvdRTCP;
  }
  
  /**
   * Logs both the audio and the video breakdown, since each of the two totals logs when called.
   */
  public static long getTotalCallBytes()
  {
    return getTotalAudioBytes() + getTotalVideoBytes();
  }
  
  public static void saveLastVideoBytes()
  {
    mVideoBytesOfLastSentRTP += mVideoBytesOfSentRTP;
    mVideoBytesOfLastRcvdRTP += mVideoBytesOfRcvdRTP;
    mVideoBytesOfLastSentRTCP += mVideoBytesOfSentRTCP;
    mVideoBytesOfLastRcvdRTCP += mVideoBytesOfRcvdRTCP;
    mVideoBytesOfSentRTP = 0L;
    mVideoBytesOfRcvdRTP = 0L;
    mVideoBytesOfSentRTCP = 0L;
    mVideoBytesOfRcvdRTCP = 0L;
  }
  
  public static void resetCallStatistic()
  {
    mAudioBytesOfSentRTP = 0L;
    mAudioBytesOfRcvdRTP = 0L;
    mAudioBytesOfSentRTCP = 0L;
    mAudioBytesOfRcvdRTCP = 0L;
    mVideoBytesOfSentRTP = 0L;
    mVideoBytesOfRcvdRTP = 0L;
    mVideoBytesOfSentRTCP = 0L;
    mVideoBytesOfRcvdRTCP = 0L;
    mVideoBytesOfLastSentRTP = 0L;
    mVideoBytesOfLastRcvdRTP = 0L;
    mVideoBytesOfLastSentRTCP = 0L;
    mVideoBytesOfLastRcvdRTCP = 0L;
  }
}
