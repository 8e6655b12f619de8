/*
 * A Jingle media manager for video that advertises one payload per codec the engine reports and
 * creates a VideoMediaSession for the payload that was negotiated. getPayloads pulls the codec
 * array from HuaweiVideoEngine, wraps each codec in a PayloadType.Video, and attaches format
 * parameters from makePayloadParameters. Those parameters choose size, frame rate and bitrate from
 * the network type, the value compared against VIDEO_SEPARATOR_CPU_FREQ, and a quality level read
 * from b_2. H264 parameters also carry the remote view size, taken from HuaweiVideoEngine static
 * fields as they stand when payloads are requested.
 */
package com.huawei.phoneplus.protocol.video;

import android.content.Context;

import com.huawei.phoneplus.protocol.b.b_2;
import com.huawei.phoneplus.protocol.b.h;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.JingleMediaManager;
import org.jivesoftware.smackx.jingle.media.JingleMediaSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.JingleTransportManager;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

public class VideoMediaManager extends JingleMediaManager {
	
	private static final String TAG = "VideoMediaManager";
	
	public static final String MEDIA_TYPE = "video";
	public static final String MEDIA_NAME = "video";
	/**
	 * Both payload building here and the echo-cancel choice in VideoMediaSession.startTrasmit
	 * compare b_2.a() against this threshold.
	 */
	public static final int VIDEO_SEPARATOR_CPU_FREQ = 1200000;// 视频的cpu频率分界点 kHz
	
	private final Context mContext;

	public VideoMediaManager(Context con, JingleTransportManager aServer) {
		super(aServer, MEDIA_TYPE, MEDIA_NAME);
		mContext = con;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List getPayloads() {
		// When the engine returns a null array, the result is an empty list, not null.
		List payloads = new ArrayList<PayloadType.Video>();
		VideoCodec[] videoCodec = HuaweiVideoEngine.getCodecCapability();
		h.b(TAG, "Supported video codecs:" + Arrays.toString(videoCodec));
		if (videoCodec != null) {
			PayloadType.Video vp = null;
			int networkType = -1;
			for (int i = 0; i < videoCodec.length; i++) {
				int payloadType = videoCodec[i].getPayloadType();
				int clockRate = videoCodec[i].getSampleRate();
				String name = videoCodec[i].getCodecName();
				// The channel count is fixed at 1, and the codec's sample rate is used as the
				// clock rate.
				vp = new PayloadType.Video(payloadType, name, 1, clockRate);
				// The network type and frequency are read again on every loop pass, so each codec
				// sees the values current at that moment.
				networkType = b_2.a(mContext);
				int freq = b_2.a();
				boolean supportHardCodecs = videoCodec[i].getisSupportHardCodec();
				h.b(TAG, "supportHardCodecs" + " = " + supportHardCodecs);
				// The parameters can be null, for H263 on network type 2 or for any name other
				// than H264 or H263, and the payload is still added.
				vp.setParameters(makePayloadParameters(name, freq, networkType, supportHardCodecs));
				payloads.add(vp);
			}
		}
		return payloads;
	}

	@Override
	public JingleMediaSession createMediaSession(PayloadType payloadType,
			TransportCandidate localCandidate,
			TransportCandidate remoteCandidate, JingleSession jingleSession) {
		// The locator is passed as null; the session builds its own VideoChannel from the two
		// candidates.
		return new VideoMediaSession(payloadType, localCandidate,
				remoteCandidate, null, jingleSession);
	}
	
	/**
	 * 构造 PayloadType 扩展参数（根据本端设备cpu频率以及网络类型调整）
	 */
	private HashMap makePayloadParameters(String name, int freq, int networkType, boolean supportHardCodecs) {
		HashMap parameters = new HashMap();
		
		if("H264".equalsIgnoreCase(name)){
			int devQuality = b_2.e(mContext);
			int cpuLoad = b_2.f();
			int supportQuality = 0;
			// A cpuLoad of 0 or less leaves supportQuality at 0 whatever devQuality is; otherwise
			// the lower value wins. For example, devQuality 3 and cpuLoad 2 give 2, which selects
			// mode 3.
			if(cpuLoad > 0){
				supportQuality =  Math.min(devQuality, cpuLoad);
			}
			h.b(TAG, "makePayloadParameters " + " videoSupportQulity = " + supportQuality +  ", supportHardCodecs = "+ supportHardCodecs);
			int mode = 0;
			if(supportQuality == 3){
				mode = 4;
			} else if(supportQuality == 2){
				mode = 3;
			} else if (networkType == 5 && freq >=VIDEO_SEPARATOR_CPU_FREQ) {
				mode = 2;
			} else {
				mode = 1;
			}
			// The engine turns the mode number into concrete width, height, frame rate and
			// bitrate.
			VideoQualityParam qualityParam = HuaweiVideoEngine.getVideoQualityParam(mode);
			parameters.put("width", String.valueOf(qualityParam.getImageWidth()));
			parameters.put("height", String.valueOf(qualityParam.getImageHeight()));
			// The max-fs key carries the engine's maximum frame rate.
			parameters.put("max-fs", String.valueOf(qualityParam.getMaxFramerate()));
			parameters.put("max-br", String.valueOf(qualityParam.getMaxBitrate()));
			int viewWidth = HuaweiVideoEngine.remoteVideoViewWidth;
			int viewHeight = HuaweiVideoEngine.remoteVideoViewHeight;
			// This orders the two view sides before they are written crosswise. Both 1280x720 and
			// 720x1280 end with viewWidth 720 and viewHeight 1280.
			if (viewWidth >= viewHeight) {
				viewWidth = viewHeight;
				viewHeight = HuaweiVideoEngine.remoteVideoViewWidth;
			}
			// view-width 取较大的边，view-height 取较小的边
			parameters.put("view-width", String.valueOf(viewHeight));
			parameters.put("view-height", String.valueOf(viewWidth));
			h.b(TAG, "makePayloadParameters local video mode=" + mode + 
					", width=" + parameters.get("width") + 
					", height=" + parameters.get("height") + 
					", max-fs=" + parameters.get("max-fs") +
					", max-br=" + parameters.get("max-br") + 
					", view-width=" + parameters.get("view-width") + 
					", view-height=" + parameters.get("view-height"));
		
		} else if ("H263".equalsIgnoreCase(name)) {
			// For H263, type 2 sends no parameters and type 3 sends 320x240 at 10 fps and 384.
			// Types 4 and 5 get 15 fps and 640 only when the frequency reaches the threshold. Any
			// other type returns an empty map rather than null.
			if (networkType == 2) {
				parameters = null;
			} else if (networkType == 3) {
				parameters.put("width", "320");
				parameters.put("height", "240");
				parameters.put("max-fs", "10");
				parameters.put("max-br", "384");
			} else if ((networkType == 5) 
					|| (networkType == 4)) {
				if(freq < VIDEO_SEPARATOR_CPU_FREQ) {
					parameters.put("width", "320");
					parameters.put("height", "240");
					parameters.put("max-fs", "10");
					parameters.put("max-br", "384");
				} else {
					parameters.put("width", "320");
					parameters.put("height", "240");
					parameters.put("max-fs", "15");
					parameters.put("max-br", "640");
				}
			}
		} else {
			// An unrecognised codec name yields null rather than an empty map.
			parameters = null;
		}
		return parameters;
	}
}
