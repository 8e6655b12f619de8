/*
 * Keeps process-wide status flags for the ICE steps: DNS resolution, carrier collection, candidate
 * gathering (with timeout, STUN authentication and failure flags), and audio and video
 * connectivity checks. All the flags are static, so every caller in the process reads and resets
 * the same values. The reset methods set groups of flags back to false, and the getters read them.
 * The class also offers a helper that changes the calling thread's priority.
 */
package com.huawei.phoneplus.xmpp.call.nat;

import org.jivesoftware.smack.util.LogUtils;

public final class ICEErrorType
{
    
    private static boolean mDnsFinished = false;
    
    private static boolean mDnsSuccessed = false;
    
    private static boolean mGatherCandFinished = false;
    
    private static boolean mGatherCandTimeout = false;
    
    private static boolean mStunAuthenFailed = false;
    
    private static boolean mGatherCandFailed = false;
    
    private static boolean mCarrierCollectedFinished = false;
    
    private static boolean mCarrierCollectedSuccessed = false;
    
    private static boolean mAudioCheckFinished = false;
    
    private static boolean mVideoCheckFinished = false;
    
    private static boolean mAudioCheckSuccessed = false;
    
    private static boolean mVideoCheckSuccessed = false;
    
    /**
     * Also clears the two DNS flags, so it covers everything resetDnsFlag does.
     */
    public static void resetCarrierFlag()
    {
        mDnsFinished = false;
        mDnsSuccessed = false;
        mCarrierCollectedFinished = false;
        mCarrierCollectedSuccessed = false;
    }
    
    public static void resetDnsFlag()
    {
        mDnsFinished = false;
        mDnsSuccessed = false;
    }
    
    public static void resetGatherCandFlag()
    {
        mGatherCandFinished = false;
        mGatherCandTimeout = false;
        mStunAuthenFailed = false;
        mGatherCandFailed = false;
    }
    
    /**
     * Any name other than "audio", including a misspelling, resets the video pair, and a null name
     * throws NullPointerException. isCheckCandFinished and isConnCheckSuccessed choose their flag
     * by the same rule.
     */
    public static void resetCheckCandFlag(String mediaName)
    {
        if (mediaName.equals("audio"))
        {
            mAudioCheckFinished = false;
            mAudioCheckSuccessed = false;
        }
        else
        {
            mVideoCheckFinished = false;
            mVideoCheckSuccessed = false;
        }
    }
    
    public static boolean isDnsFinished()
    {
        return mDnsFinished;
    }
    
    public static boolean isDnsSuccessed()
    {
        return mDnsSuccessed;
    }
    
    public static boolean isCollectCarrierFinished()
    {
        return mCarrierCollectedFinished;
    }
    
    public static boolean isCollectCarrierSuccessed()
    {
        return mCarrierCollectedSuccessed;
    }
    
    public static boolean isGatherCandFinished()
    {
        return mGatherCandFinished;
    }
    
    public static boolean isGatherCandTimeout()
    {
        return mGatherCandTimeout;
    }
    
    public static boolean isGatherCandFailed()
    {
        return mGatherCandFailed;
    }
    
    public static boolean isStunAuthenFailed()
    {
        return mStunAuthenFailed;
    }
    
    public static boolean isCheckCandFinished(String mediaName)
    {
        return mediaName.equals("audio") ? mAudioCheckFinished : mVideoCheckFinished;
    }
    
    public static boolean isConnCheckSuccessed(String mediaName)
    {
        return mediaName.equals("audio") ? mAudioCheckSuccessed : mVideoCheckSuccessed;
    }
    
    /**
     * Raises the priority of the calling thread.
     */
    public static void setIceThreadPriority()
    {
        LogUtils.i("ICEErrorType", "setIceThreadPriority");
        try
        {
            // setThreadPriority acts on the calling thread, and on Android a lower value means a
            // higher priority. A failure is printed and ignored, leaving the priority as it was.
            android.os.Process.setThreadPriority(-11);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
    
}
