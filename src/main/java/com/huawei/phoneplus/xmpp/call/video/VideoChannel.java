/*
 * Ties one negotiated video payload type and its Jingle session to the static engine. The
 * constructor records either the direct candidates or the ICE media id. setEncoderParams builds
 * encoder settings from payload parameters, the engine's quality tables and the engine-wide
 * overrides, then hands them to the engine. The start methods return true only when the engine
 * wrapper returns 0, and the stop methods just delegate. startDecoder reads the engine's stored
 * encodeParam, which must be set first, as setEncoderParams does.
 */
package com.huawei.phoneplus.xmpp.call.video;

import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.ICEResolver;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

public class VideoChannel {
    private static final String TAG = "VideoChannel";
    /**
     * Set only when the session's network flag is set; otherwise both stay null.
     */
    private TransportCandidate local;
    private TransportCandidate remote;
    private JingleSession jingleSession = null;
    /**
     * Stays true when the ICE resolver is null, in which case mediaId keeps its default of 0.
     */
    private boolean viaICE = true;
    private int mediaId;
    private final PayloadType payloadType;

    /**
     * jingleSession must not be null because it is dereferenced at once. The "video" resolver is
     * cast to ICEResolver, so a resolver of another type throws ClassCastException.
     */
    public VideoChannel(PayloadType payloadType, TransportCandidate remote,
            TransportCandidate local, JingleSession jingleSession) {

        if (jingleSession.isNetworkFlagSet()) {
            this.remote = remote;
            this.local = local;
            viaICE = false;
        } else {
            ICEResolver resolver = (ICEResolver) jingleSession.getTransportResolver("video");
            if (resolver != null) {
                this.mediaId = resolver.getMediaId();
                viaICE = true;
            } 
        }

        this.jingleSession = jingleSession;
        this.payloadType = payloadType;
        init();
    }

    private void init() {
    }

    public void setEncoderParams() {

        // The cast requires the payload type to be a PayloadType.Video.
        PayloadType.Video videoPayloadType = (PayloadType.Video) payloadType;
        int videoWidth = -1;
        int videoHeight = -1;
        int maxBitrate = -1;
        int minBitrate = 0;
        int initBitrate = 0;
        int maxFramerate = -1;
        int minFramerate = 0;
        int initFramerate = 0;
        int videoQuality = 1;
        String codec = videoPayloadType.getName();

        int connectionType = DeviceUtil.getConnectionType(jingleSession.getContext());
        int cpuFreq = DeviceUtil.getCPUFreq();

        int payloadId = videoPayloadType.getId();

        // Quality tables 1 to 5 come from the native engine; table 1 supplies the fallback width,
        // height, frame rate and bit rate.
        VideoQualityParam videoQualityParams1 = HuaweiVideoEngine.getVideoQualityParam(1);
        VideoQualityParam videoQualityParams2 = HuaweiVideoEngine.getVideoQualityParam(2);
        VideoQualityParam videoQualityParams3 = HuaweiVideoEngine.getVideoQualityParam(3);
        VideoQualityParam videoQualityParams4 = HuaweiVideoEngine.getVideoQualityParam(4);
        VideoQualityParam videoQualityParams5 = HuaweiVideoEngine.getVideoQualityParam(5);

        // A missing, non-numeric or non-positive parameter falls back to the table-1 value.
        videoWidth = parsePositiveParam(videoPayloadType.getParameters().get("width"),
                videoQualityParams1.getImageWidth());
        videoHeight = parsePositiveParam(videoPayloadType.getParameters().get("height"),
                videoQualityParams1.getImageHeight());
        maxFramerate = parsePositiveParam(videoPayloadType.getParameters().get("max-fs"),
                videoQualityParams1.getMaxFramerate());
        maxBitrate = parsePositiveParam(videoPayloadType.getParameters().get("max-br"),
                videoQualityParams1.getMaxBitrate());
        VideoQualityParam myVideoQualityParam = null;
        LogUtils.i(TAG, "Selected video codec parameters:=" + videoPayloadType.toString());

        // A table is chosen only if all four values match exactly, checking tables 5 down to 2.
        // Tables 5 and 4 map to quality 3 and 2, and everything else maps to quality 1 using its
        // own table.
        if ("H264".equalsIgnoreCase(codec)) {
            //default videoQuality =1
            if (maxBitrate == videoQualityParams5.getMaxBitrate()
                    && videoWidth == videoQualityParams5.getImageWidth()
                    && videoHeight == videoQualityParams5.getImageHeight()
                    && maxFramerate == videoQualityParams5.getMaxFramerate()) {
                videoQuality = 3;
                myVideoQualityParam = videoQualityParams5;
                LogUtils.i(TAG, "selected video mode=5");
            } else if (maxBitrate == videoQualityParams4.getMaxBitrate()
                    && videoWidth == videoQualityParams4.getImageWidth()
                    && videoHeight == videoQualityParams4.getImageHeight()
                    && maxFramerate == videoQualityParams4.getMaxFramerate()) {
                videoQuality = 2;
                myVideoQualityParam = videoQualityParams4;
                LogUtils.i(TAG, "selected video mode=4");
            } else if (maxBitrate == videoQualityParams3.getMaxBitrate()
                    && videoWidth == videoQualityParams3.getImageWidth()
                    && videoHeight == videoQualityParams3.getImageHeight()
                    && maxFramerate == videoQualityParams3.getMaxFramerate()) {
                videoQuality = 1;
                myVideoQualityParam = videoQualityParams3;
                LogUtils.i(TAG, "selected video mode=3");
            } else if (maxBitrate == videoQualityParams2.getMaxBitrate()
                    && videoWidth == videoQualityParams2.getImageWidth()
                    && videoHeight == videoQualityParams2.getImageHeight()
                    && maxFramerate == videoQualityParams2.getMaxFramerate()) {
                videoQuality = 1;
                myVideoQualityParam = videoQualityParams2;
                LogUtils.i(TAG, "selected video mode=2");
            } else {
                videoQuality = 1;
                myVideoQualityParam = videoQualityParams1;
                LogUtils.i(TAG, "selected video mode=1");
            }

            // When both remote dimensions are positive, one local side is shrunk to match the
            // remote aspect ratio. Example: local 640x480 with remote 1280x720 gives 640x360.
            // Local 640x480 with remote 720x1280 gives width (int)(0.5625*480)=270, so 270x480.
            int remote_width = jingleSession.getRemoteViewWidth();
            int remote_height = jingleSession.getRemoteViewHeight();
            LogUtils.i(TAG, "Selected video encoder parameters: remote_width="   + remote_width
                    + ", remote_height=" + remote_height);
            // match the remote aspect ratio
            if ((remote_width > 0) && (remote_height > 0)) {
                float remote_scale = (float)remote_width / remote_height;

                int myVideoWidth = videoWidth;
                int myVideoHeight = videoHeight;

                float local_scale = (float) myVideoWidth / myVideoHeight;

                if (local_scale < remote_scale) {

                    myVideoHeight = (int) (myVideoWidth / remote_scale);
                } else {
                    myVideoWidth = (int) (remote_scale * myVideoHeight);
                }

                videoWidth = myVideoWidth;
                videoHeight = myVideoHeight;
            }
            
            // Odd sizes are rounded up to even, e.g. 359 becomes 360.
            if(videoWidth % 2 != 0) {
            	videoWidth ++;
            }
            if(videoHeight % 2 != 0) {
            	videoHeight ++;
            }

            // From here on, videoQualityParams1 means the selected table. For non-H264 codecs it
            // stays table 1, which drives the height checks below.
            videoQualityParams1 = myVideoQualityParam;

            initFramerate = myVideoQualityParam.getInitFramerate();
            minFramerate = myVideoQualityParam.getMinFramerate();
            initBitrate = myVideoQualityParam.getInitBitrate();
            minBitrate = myVideoQualityParam.getMinBitrate();
        }

        else if ("H263".equalsIgnoreCase(codec)) {
            // H263 start values depend on the connection type and CPU frequency. Any other
            // connection type, or any codec other than H264 or H263, leaves the start and minimum
            // values at 0.
            if (connectionType == 3) {
                initFramerate = 5;
                initBitrate = 128;
                minBitrate = 64;
            } else if (connectionType == 5
                    || connectionType == 4) {
                if (cpuFreq < 1200000) {
                    initFramerate = 5;
                    initBitrate = 128;
                    minBitrate = 64;
                } else {
                    initFramerate = 7;
                    initBitrate = 192;
                    minBitrate = 64;
                }
            }
        }

        LogUtils.i(TAG,"Selected video encoder parameters: videoQuality=" + videoQuality + ", widht="
                + videoWidth + ", height=" + videoHeight + ", max-br=" + maxBitrate
                + ", min-br=" + minBitrate + ", init-br=" + initBitrate + ", max-fps="
                + maxFramerate + ", init-fps=" + initFramerate + ", min-fps=" + minFramerate);


        // set parameter
        HuaweiVideoEngine.EncodeParam encodeParam = new HuaweiVideoEngine.EncodeParam();

        encodeParam.codecName = codec;
        encodeParam.payloadType = payloadId;
        encodeParam.videoQuality = videoQuality;
        encodeParam.codecProjectType = 1;
        // An engine default of exactly 0 or 1 wins. Otherwise a table image height of 240 or less
        // selects software (0) and anything taller selects hardware (1).
        if (HuaweiVideoEngine.defaultCodecProjectType != 1 &&
                HuaweiVideoEngine.defaultCodecProjectType != 0) {
            if (videoQualityParams1.getImageHeight() <= 240) {
                encodeParam.codecProjectType = 0;                
            } else {
                encodeParam.codecProjectType = 1;
            }
        }
        else {
            encodeParam.codecProjectType = HuaweiVideoEngine.defaultCodecProjectType;
        }
                
        // Frame-size control is turned off for image heights of 240 or less and on above that.
        if (videoQualityParams1.getImageHeight() <= 240) {
            encodeParam.arsCtrlFrameSizeEnabled = false;            
        } else {
            encodeParam.arsCtrlFrameSizeEnabled = true;
        }

        // An engine value of -1 means the algorithm is chosen from the table height: 0 for 240 or
        // less, otherwise 2.
        if (HuaweiVideoEngine.resizeAlgorithm == -1) {
            if(videoQualityParams1.getImageHeight() <= 240) {
                encodeParam.resizeAlgorithm = 0;
            } else {
                encodeParam.resizeAlgorithm = 2;
            }
            
        } else {
            encodeParam.resizeAlgorithm = HuaweiVideoEngine.resizeAlgorithm;
        }

        encodeParam.width = videoWidth;
        encodeParam.height = videoHeight;
        encodeParam.initFrameRate = initFramerate;
        encodeParam.minFramerate = minFramerate;
        int engineMaxFps = HuaweiVideoEngine.getMaxFramRate();
        // an engine max fps within (0, 30] takes precedence
        if (engineMaxFps > 0 && engineMaxFps <= 30) {
            encodeParam.maxFrameRate = engineMaxFps;
        }
        else {
            encodeParam.maxFrameRate = maxFramerate;
        }
        
        encodeParam.initBitRate = initBitrate;
        encodeParam.minBitRate = minBitrate;
        // Any positive engine-wide bit rate overrides the negotiated one; unlike the frame rate,
        // it has no upper bound.
        int engineMaxBitrate = HuaweiVideoEngine.getMaxBitRate();
        if (engineMaxBitrate > 0) {
            encodeParam.maxBitRate = engineMaxBitrate;
        }
        else {
            encodeParam.maxBitRate = maxBitrate;
        }
        // FEC method chosen by version
        if(jingleSession.compareVersions(jingleSession.getVersion(), "1.0.2") >= 0 && jingleSession.compareVersions("1.0.3", "1.0.2") >= 0)
        {
            // Method 3 is used when the version check passes and method 1 otherwise. Either way
            // this replaces the engine-wide fecMethod copied at construction.
            encodeParam.fecMethod = 3;
        }
        else
        {
            encodeParam.fecMethod = 1;    
        }
        // Also stores this object as the engine's encodeParam, which startDecoder later reads for
        // codecProjectType.
        HuaweiVideoEngine.setEncoderParam(encodeParam);


    }

    /**
     * Returns the value only when it parses to a positive int. Example: "640" gives 640, "0" gives
     * the fallback, and "abc" is logged and gives the fallback.
     */
    private static int parsePositiveParam(Object value, int fallback) {
        if (value != null) {
            try {
                int parsed = Integer.parseInt(value.toString());
                if (parsed > 0) {
                    return parsed;
                }
            } catch (NumberFormatException e) {
                LogUtils.e(TAG, "invalid video payload parameter: " + value);
            }
        }
        return fallback;
    }

    public boolean startEncoder() {

        // mediaId is passed as the send mode; it is 0 on the direct-candidate path or when no ICE
        // resolver was found.
        int ret = HuaweiVideoEngine.startVideoEncoder(mediaId);
        if (ret == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The decoder uses the negotiated codec name and id together with the encoder's
     * codecProjectType. The local payloadType is the numeric id and hides the field of the same
     * name.
     */
    public boolean startDecoder() {

        PayloadType key = payloadType;
        String codecName = key.getName();
        int payloadType =  key.getId();
        
        HuaweiVideoEngine.setDecodeCodecParam(codecName, payloadType, HuaweiVideoEngine.encodeParam.codecProjectType);
        int ret = HuaweiVideoEngine.startVideoDecoder();
        if (ret == 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean startRemoteRender() {

        // Returns true only when the engine wrapper returns 0, which happens unless the native
        // start returned -1.
        int ret = HuaweiVideoEngine.startVideoRender();
        if (ret == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The stop methods here only delegate to the engine's synchronized wrappers and report nothing
     * back.
     */
    public void stopEncode() {
        HuaweiVideoEngine.stopVideoEncoder();
    }

    public void stopRemoteRender() {
        HuaweiVideoEngine.stopVideoRender();
    }

    public void stopDecoder() {
        HuaweiVideoEngine.stopVideoDecoder();
    }

    public void stopCapture() {
    	HuaweiVideoEngine.stopVideoCaptrue();
    }
}
