/*
 * Offers video to Jingle session negotiation. getPayloads asks HuaweiVideoEngine for codec
 * capabilities and keeps only the H264 entries. For each one it builds a payload whose width,
 * height, frame-rate, bitrate and view-size parameters come from makePayloadParameters. That
 * method picks a quality mode from the connection type, CPU frequency, core count, hardware-codec
 * support and the configured video quality. createMediaSession wraps the negotiated payload and
 * the two transport candidates in a VideoMediaSession. The mode constants at the end select a
 * VideoQualityParam from the engine.
 */
package com.huawei.phoneplus.xmpp.call.video;

import android.content.Context;

import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.media.JingleMediaManager;
import org.jivesoftware.smackx.jingle.media.JingleMediaSession;
import org.jivesoftware.smackx.jingle.nat.JingleTransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

public class VideoMediaManager extends JingleMediaManager {
	private static final String TAG = "VideoMediaManager";

	public static final String MEDIA_TYPE = "video";
	public static final String MEDIA_NAME = "video";
	/**
	 * CPU frequency threshold compared directly with DeviceUtil.getCPUFreq(); the software-codec
	 * path in makePayloadParameters adds 200000, which raises its bar to 1400000.
	 */
	public static final int VIDEO_SEPARATOR_CPU_FREQ = 1200000;
	private final Context mContext;

	public VideoMediaManager(Context context,JingleTransportManager tm) {
        super(tm, MEDIA_TYPE, MEDIA_NAME);
        this.mContext = context;
    }

	@Override
	public List getPayloads() {
		// Stays empty when the engine reports no codecs or none is named H264, so callers receive
		// an empty list rather than null.
		List<PayloadType.Video> payloads = new ArrayList<PayloadType.Video>();
		
		VideoCodec[] videoCodecs = HuaweiVideoEngine.getCodecCapability();
		LogUtils.i(TAG, "Supported video codecs:"+Arrays.toString(videoCodecs));
		
		// getCodecCapability may return null; the loop runs only on an array.
		if(null != videoCodecs) {
			int size = videoCodecs.length;
			for(int i = 0; i < size; i++){
				VideoCodec vc = videoCodecs[i];
				int payloadType = vc.getPayloadType();
				int sampleRate = vc.getSampleRate();
				String codecName = vc.getCodecName();
				
				// The name test ignores case, so "h264" also passes; codecs with any other name
				// are skipped.
				if("H264".equalsIgnoreCase(codecName)) {
					PayloadType.Video payload = new PayloadType.Video(payloadType, codecName, 1,
							sampleRate);
					
					// Device state is read again for each H264 entry, so two entries can get
					// different parameters if the connection changes between reads.
					int connType = DeviceUtil.getConnectionType(mContext);
					int cpuFreq = DeviceUtil.getCPUFreq();
					int cpuNum = DeviceUtil.getCPUCoreTotal();
					boolean supportHardcodecs = vc.getisSupportHardCodec();
					LogUtils.i(TAG, "codecName="+codecName+"supportHardCodecs="+supportHardcodecs);

					// The map from makePayloadParameters is never null on this path, because H264
					// always gets a filled map.
					HashMap<String, String> params = makePayloadParameters(codecName, cpuFreq, cpuNum, connType, supportHardcodecs);
					payload.setParameters(params);
					payloads.add(payload);

				}
			}
		}
		
		return payloads;
	}

	@Override
	public JingleMediaSession createMediaSession(PayloadType plt,
			TransportCandidate local, TransportCandidate remote, JingleSession session) {
		// Builds a new session for each call from the chosen payload and both transport
		// candidates; this manager's context is not passed on.
		return new VideoMediaSession(
                plt, local, remote, null, session);
	}
	
	/**
	 * Builds the payload parameters for the codec from the connection type,
	 * CPU frequency, CPU core count and hardware codec support.
	 * Returns null for codecs without parameters.
	 */
	private HashMap<String, String> makePayloadParameters(String codecName,
			int cpuFreq, int cpuCoreTotal, int connType, boolean supportHardCodecs) {

		
		// The map starts empty; the H263 branch below can return it still empty, which differs
		// from returning null.
		HashMap<String, String> payloadParameters = new HashMap<String, String>();
		if("H264".equalsIgnoreCase(codecName)){
			
			int settedVideoQuality = DeviceUtil.getVideoQuality();
			LogUtils.i(TAG, "makePayloadParameters settedVideoQuality = "+settedVideoQuality+", supportHardCodecs = "+supportHardCodecs);
			
			// The first matching test wins. Connection type 3 forces QVGA_3G. Otherwise a quality
			// setting of 3 gives 720P, and 2 gives VGA. Otherwise the 360P and QVGA_3G tests
			// follow, and QVGA is the fallback. Example: quality 1, connType 5, no hardware codec,
			// cpuFreq 1300000, 4 cores. The hardware group fails, and 1300000 is below 1400000, so
			// no earlier test matches. The QVGA_3G test needs a frequency below 1200000, so it
			// also fails, and the mode stays QVGA.
			int mode = VIDEO_QVGA;
			if(connType == 3){
				mode = VIDEO_QVGA_3G; 
			}else if(settedVideoQuality == 3){
				mode = VIDEO_720P;
			}else if(settedVideoQuality == 2){
				mode = VIDEO_VGA; 
			}else if ((connType == 5) && supportHardCodecs && (cpuFreq >= VIDEO_SEPARATOR_CPU_FREQ) && (cpuCoreTotal >= 2) || (!supportHardCodecs && (cpuFreq >= VIDEO_SEPARATOR_CPU_FREQ + 200000) && (cpuCoreTotal >= 2))){
				mode = VIDEO_360P;
			} else if ((connType == 5)&& (cpuFreq < VIDEO_SEPARATOR_CPU_FREQ) && (cpuCoreTotal <= 1)){
				mode = VIDEO_QVGA_3G; 
			}
			
			// The width, height, max-fs and max-br values all come from the engine's table for the
			// chosen mode.
			VideoQualityParam vqp = HuaweiVideoEngine.getVideoQualityParam(mode);
			payloadParameters.put("width", String.valueOf(vqp.getImageWidth()));
			payloadParameters.put("height", String.valueOf(vqp.getImageHeight()));
			payloadParameters.put("max-fs", String.valueOf(vqp.getMaxFramerate()));
			payloadParameters.put("max-br", String.valueOf(vqp.getMaxBitrate()));
			
			// view-width gets the larger side, view-height the smaller one
			int viewWidth = HuaweiVideoEngine.remoteVideoViewWidth;
			int viewHeight = HuaweiVideoEngine.remoteVideoViewHeight;
			// Equal sides also swap, which changes nothing. Example: a 480x800 view skips the swap
			// and an 800x480 view swaps, but both emit view-width 800 and view-height 480.
			if(viewWidth >= viewHeight){
				int temp = viewHeight;
				viewHeight = viewWidth;
				viewWidth = temp;
			}
			payloadParameters.put("view-width", String.valueOf(viewHeight));
			payloadParameters.put("view-height", String.valueOf(viewWidth));
			
			LogUtils.i(TAG, "makePayloadParameters local video mode=" +mode+", width="+payloadParameters.get("width")
					+", height="+payloadParameters.get("height")+", max-fs="+payloadParameters.get("max-fs")+", max-br="+payloadParameters.get("max-br")
					+", view-width="+payloadParameters.get("view-width")+", view-height="+payloadParameters.get("view-height"));
			
		}else if("H263".equalsIgnoreCase(codecName))
		{
			// Connection type 2 returns null, types 3, 4 and 5 get fixed 320x240 values, and any
			// other type returns the empty map.
			if(connType == 2){
				payloadParameters = null;
			}else if(connType == 3){
				payloadParameters.put("width", "320"); 
				payloadParameters.put("height", "240");
				payloadParameters.put("max-fs", "10");
				payloadParameters.put("max-br", "384");
			}else if( (connType == 5) || (connType == 4)){
				// Below 1200000 the 4 and 5 connection types get the same values as type 3 (10 and
				// 384); at or above it they get 15 and 640.
				if(cpuFreq < VIDEO_SEPARATOR_CPU_FREQ ){
					payloadParameters.put("width", "320"); 
					payloadParameters.put("height", "240");
					payloadParameters.put("max-fs", "10");
					payloadParameters.put("max-br", "384");
				}else {
					payloadParameters.put("width", "320"); 
					payloadParameters.put("height", "240");
					payloadParameters.put("max-fs", "15");
					payloadParameters.put("max-br", "640");
				}				
			}
		
		}else {
			// Codecs other than H264 and H263 get null rather than an empty map.
			payloadParameters = null;
		}
		
		return payloadParameters;
	}
	
   
   /**
    * Mode numbers passed to HuaweiVideoEngine.getVideoQualityParam; makePayloadParameters starts
    * from VIDEO_QVGA (2) when no other test matches.
    */
   public static final int VIDEO_QVGA_3G = 1;
   public static final int VIDEO_QVGA = 2;
   public static final int VIDEO_360P = 3;
   public static final int VIDEO_VGA = 4;
   public static final int VIDEO_720P = 5;
		
}
