/*
 * Holds process-wide status flags for each stage of NAT traversal setup: DNS lookup, carrier
 * information collection, candidate gathering with its timeout, failure and STUN authentication
 * outcomes, and connectivity checks kept separately for audio and video. Every flag starts false.
 * The reset methods here only clear groups of flags back to false, and the getters read them.
 * Audio and video checks are picked by a media string.
 */
package com.huawei.phoneplus.protocol.nat;

import android.os.Process;

import com.huawei.phoneplus.protocol.b.h;

public final class ICEErrorType {

    private static boolean mDnsFinished = false;
	private static boolean mDnsSuccessed = false;
	private static boolean mCarrierCollectedFinished = false;
	private static boolean mCarrierCollectedSuccessed = false;
	private static boolean mGatherCandFinished = false;
	private static boolean mGatherCandTimeout = false;
	private static boolean mGatherCandFailed = false;
	private static boolean mStunAuthenFailed = false;
	private static boolean mAudioCheckFinished = false;
    private static boolean mAudioCheckSuccessed = false;
    private static boolean mVideoCheckFinished = false;
    private static boolean mVideoCheckSuccessed = false;
	
	/**
	 * Clears the DNS pair as well as the carrier pair, so starting a fresh carrier collection also
	 * forgets any earlier DNS result; resetDnsFlag clears only the DNS pair.
	 */
	public static void resetCarrierFlag() {

        mDnsFinished = false;
        mDnsSuccessed = false;        
        mCarrierCollectedFinished = false;
        mCarrierCollectedSuccessed = false;
	}

    public static void resetDnsFlag() {

        mDnsFinished = false;
        mDnsSuccessed = false;
    }
	
	/**
	 * All four gathering outcomes, including the STUN authentication failure, are cleared
	 * together, so no result from an earlier gathering round is reported in the next one.
	 */
	public static void resetGatherCandFlag() {
	    
	    mGatherCandFinished = false;
        mGatherCandTimeout = false;
        mStunAuthenFailed = false;
        mGatherCandFailed = false;
	}
	
	/**
	 * Only the exact, case-sensitive string "audio" selects the audio pair; "video", "Audio" or
	 * any other text clears the video pair, and a null media throws NullPointerException.
	 */
	public static void resetCheckCandFlag(String media) { 

	    if (media.equals("audio")) {

	        mAudioCheckFinished = false;
	        mAudioCheckSuccessed = false;
	    }
	    else {

	        mVideoCheckFinished = false;
	        mVideoCheckSuccessed = false;
	    }
	}
	
	public static boolean isDnsFinished() {
	    
	    return mDnsFinished;
	}

    public static boolean isDnsSuccessed() {
        
        return mDnsSuccessed;
    }

    public static boolean isCollectCarrierFinished() {

        return mCarrierCollectedFinished;
    }

    public static boolean isCollectCarrierSuccessed() {

        return mCarrierCollectedSuccessed;
    }
	
	public static boolean isGatherCandFinished() {

	    return mGatherCandFinished;
	}

    public static boolean isGatherCandTimeout() {

        return mGatherCandTimeout;
    }

    public static boolean isGatherCandFailed() {

        return mGatherCandFailed;
    }

    public static boolean isStunAuthenFailed() {
        
        return mStunAuthenFailed;
    }
    
    /**
     * Uses the same rule as resetCheckCandFlag: anything other than exactly "audio" reads the
     * video flag.
     */
    public static boolean isCheckCandFinished(String media) {
            
        return media.equals("audio") ? mAudioCheckFinished : mVideoCheckFinished;
    }

    public static boolean isConnCheckSuccessed(String media) {

        return media.equals("audio") ? mAudioCheckSuccessed : mVideoCheckSuccessed;
    }
    
    /**
     * Android thread priorities run from -20 (highest) to 19, so -11 lies between
     * THREAD_PRIORITY_URGENT_DISPLAY (-8) and THREAD_PRIORITY_AUDIO (-16). It applies only to the
     * calling thread, and any exception is printed and then ignored.
     */
    public static void setIceThreadPriority() {
        
        String methodName = "setIceThreadPriority";
        h.b("ICEErrorType", methodName);
        
        try {
            
            Process.setThreadPriority(-11);
        }
        catch (Exception e) {

            e.printStackTrace();
        }   
    }
    
}
