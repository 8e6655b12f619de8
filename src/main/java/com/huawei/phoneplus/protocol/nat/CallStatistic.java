/*
 * Keeps process-wide byte counters for one call, split by audio or video, sent or received, and
 * RTP or RTCP, in eight static fields. The getters add up different subsets of those fields, and
 * resetCallStatistic sets all eight back to zero. Everything is static, so every caller shares the
 * same counts.
 */
package com.huawei.phoneplus.protocol.nat;

public class CallStatistic {

  /**
   * Counts received bytes only, adding RTP and RTCP. Sent traffic is left out, unlike
   * getTotalAudioBytes.
   */
  public static long getTotalRecvAudioBytes() {
    return mAudioBytesOfRcvdRTP + mAudioBytesOfRcvdRTCP;
  }

  public static long getTotalAudioBytes() {
    return mAudioBytesOfSentRTP + mAudioBytesOfRcvdRTP + mAudioBytesOfSentRTCP + mAudioBytesOfRcvdRTCP;
  }

  public static long getTotalVideoBytes() {
    return mVideoBytesOfSentRTP + mVideoBytesOfRcvdRTP + mVideoBytesOfSentRTCP + mVideoBytesOfRcvdRTCP;
  }

  /**
   * Adds the four audio counters and the four video counters, so all eight fields are summed.
   */
  public static long getTotalCallBytes() {
    return (getTotalAudioBytes() + getTotalVideoBytes());
  }

  public static void resetCallStatistic() {
    mAudioBytesOfSentRTP  = 0;
    mAudioBytesOfRcvdRTP  = 0;
    mAudioBytesOfSentRTCP = 0;
    mAudioBytesOfRcvdRTCP = 0;
    mVideoBytesOfSentRTP  = 0;
    mVideoBytesOfRcvdRTP  = 0;
    mVideoBytesOfSentRTCP = 0;
    mVideoBytesOfRcvdRTCP = 0;
  }

  /**
   * Only read and zeroed in this class, since they are private and no method here adds to them.
   */
  private static long mAudioBytesOfSentRTP  = 0;
  private static long mAudioBytesOfRcvdRTP  = 0;
  private static long mAudioBytesOfSentRTCP = 0;
  private static long mAudioBytesOfRcvdRTCP = 0;

  private static long mVideoBytesOfSentRTP  = 0;
  private static long mVideoBytesOfRcvdRTP  = 0;
  private static long mVideoBytesOfSentRTCP = 0;
  private static long mVideoBytesOfRcvdRTCP = 0;
}
