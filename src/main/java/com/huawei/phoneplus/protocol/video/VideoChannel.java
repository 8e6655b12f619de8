/*
 * Video channel for one call. It picks encoder settings from the negotiated payload type and
 * drives the encoder, decoder, remote render and capture stop of the static video engine. Because
 * the engine and its flags are static, every channel shares one set of pipelines. For ordinary
 * calls the constructor takes the media id from the session's video ICE resolver, and startEncoder
 * later passes it as the source port. For assistant calls it keeps the given candidates instead,
 * and the media id stays 0. startEncoder does not set codec parameters itself, so setEncoderParams
 * supplies them, while startDecoder sets its own first.
 */
package com.huawei.phoneplus.protocol.video;

import com.huawei.phoneplus.protocol.b.b_2;
import com.huawei.phoneplus.protocol.b.c_2;
import com.huawei.phoneplus.protocol.b.h;

import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.media.PayloadType$Video;
import org.jivesoftware.smackx.jingle.nat.ICEResolver;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * MediaEngine中关于Video数据通道
 *
 */
public class VideoChannel {
    
    private static final String TAG = "VideoChannel";
    private JingleSession jingleSession = null;    
    private final PayloadType payloadType;
    private TransportCandidate remote;
    private TransportCandidate local;
    private int mediaId;
    /**
     * Records which constructor branch ran: false for assistant calls, true otherwise.
     */
    private boolean viaICE = true;
    
    /**
     * jingleSession must be non-null. For ordinary calls it must have a "video" content negotiator
     * whose resolver is an ICEResolver, or the cast throws ClassCastException.
     */
    public VideoChannel(PayloadType paytype, TransportCandidate remoteCand, TransportCandidate localCand, JingleSession jingleSession) {
        
        if (jingleSession.isAssistantCall()) {
            
            this.remote = remoteCand;
            this.local = localCand;
            this.viaICE = false;
        }
        else {
            
            ICEResolver resolver = (ICEResolver)jingleSession.getContentNegotiator("video").getTransportNegotiator().getResolver();
            this.mediaId = resolver.getMediaId();
            this.viaICE = true;
        }
        
        this.jingleSession = jingleSession;
        this.payloadType = paytype;
        
        init();   
    }
    
    private void init() {
    }

    /**
     * The payload must be a PayloadType$Video. Its width, height, max-fs and max-br parameters
     * must be decimal strings; a missing key makes Integer.valueOf throw NumberFormatException.
     */
    public void setEncoderParams() {
        
        PayloadType$Video payloadTypeImpl = (PayloadType$Video)payloadType;

        String name = payloadTypeImpl.getName();
        int payloadType = payloadTypeImpl.getId();
        int width = Integer.valueOf((String) payloadTypeImpl.getParameters().get("width"));
        int height = Integer.valueOf((String) payloadTypeImpl.getParameters().get("height"));
        int maxframerate = Integer.valueOf((String) payloadTypeImpl.getParameters().get("max-fs"));
        int maxbitrate = Integer.valueOf((String) payloadTypeImpl.getParameters().get("max-br"));
        h.b(TAG, "Selected video codec parameters:=" + payloadTypeImpl.toString());        

        int initFramerate = 0;
        int minFramerate = 0;
        int initBitrate = 0;
        int minBitrate = 0;
        
        // networkType and bandWidth are used only in the H263 branch.
        int networkType = b_2.a(jingleSession.getContext());
        int bandWidth = b_2.a();
        // All four quality modes are fetched even when the codec is not H264; only that branch
        // reads them.
        VideoQualityParam videoParam1 = HuaweiVideoEngine.getVideoQualityParam(1);
        VideoQualityParam videoParam2 = HuaweiVideoEngine.getVideoQualityParam(2);
        VideoQualityParam videoParam3 = HuaweiVideoEngine.getVideoQualityParam(3);
        VideoQualityParam videoParam4 = HuaweiVideoEngine.getVideoQualityParam(4);
        
        if ("H264".equalsIgnoreCase(name)) {
            
            VideoQualityParam videoParam = null;
            // A mode matches only when max bitrate, width, height and max framerate are all equal
            // to the payload's values. Modes are tried in the order 4, 3, 2, and anything else
            // falls back to mode 1, so a payload matching none of them still takes mode 1's
            // initial and minimum rates.
            if (maxbitrate == videoParam4.getMaxBitrate() && width == videoParam4.getImageWidth() && 
                height == videoParam4.getImageHeight() && maxframerate == videoParam4.getMaxFramerate()) {
                
                videoParam = videoParam4;
                h.b(TAG, "selected video mode=4");
            }
            else {
                
                if (maxbitrate == videoParam3.getMaxBitrate() && width == videoParam3.getImageWidth() && 
                        height == videoParam3.getImageHeight() && maxframerate == videoParam3.getMaxFramerate()) {
                         
                    videoParam = videoParam3;
                    h.b(TAG, "selected video mode=3");
                }
                else if(maxbitrate == videoParam2.getMaxBitrate() && width == videoParam2.getImageWidth() && 
                        height == videoParam2.getImageHeight() && maxframerate == videoParam2.getMaxFramerate()) { 
                     
                    videoParam = videoParam2;
                    h.b(TAG, "selected video mode=2");
                }
                else {
                    
                    videoParam = videoParam1;
                    h.b(TAG, "selected video mode=1");
                }
            }
 
            int remote_width = jingleSession.getRemoteViewWidth();
            int remote_height = jingleSession.getRemoteViewHeight();
            h.b(TAG, "Selected video encoder parameters: remote_width=" + remote_width +
                     ", remote_height=" + remote_height);

            // Crops the local size to the remote view's aspect ratio, only when both remote sizes
            // are positive. For local 640x480 (1.333) and remote 480x640 (0.75), local is wider,
            // so width becomes (int)(480*0.75)=360, giving 360x480. One side only ever shrinks,
            // and the casts truncate.
            if (remote_width > 0 && remote_height > 0) {
                
                float fRemoteAspect = remote_width / (float)remote_height;
                float fLocalAspect = width / (float)height;
                if (fLocalAspect >= fRemoteAspect) {
                    
                    width = (int)(height * fRemoteAspect);
                }
                else {
                    
                    height = (int)(width / fRemoteAspect);
                }
            }
            
            // The rates come from the matched mode, while width and height stay the payload's
            // possibly cropped values rather than the mode's image size.
            initFramerate = videoParam.getInitFramerate();
            minFramerate = videoParam.getMinFramerate();
            initBitrate = videoParam.getInitBitrate();
            minBitrate = videoParam.getMinBitrate();
        }
        else if("H263".equalsIgnoreCase(name)) {
            
            // networkType 3 gives 5 fps with an initial bitrate of 128 and a minimum of 64. Types
            // 4 and 5 give the same when bandWidth is below 1200*1000, otherwise 7 fps with 192
            // initial. Any other type, like any codec other than H264 or H263, leaves the rates at
            // 0, and minFramerate always stays 0 here.
            if (networkType == 3) {
            
                initFramerate = 5;
                initBitrate   = 128;
                minBitrate    = 64;
            }
            else if (networkType == 5 || networkType == 4) {
                
                if (bandWidth < 1200*1000) {             
                    
                    initFramerate = 5;
                    initBitrate   = 128;
                    minBitrate    = 64;
                }
                else {
                    
                    initFramerate = 7;
                    initBitrate   = 192;
                    minBitrate    = 64;
                }
            }
        }
        
        h.b(TAG, "Selected video encoder parameters: widht=" + width + ", height=" 
                 + height + ", max-br="+ maxbitrate + ", min-br="+ minBitrate + ", init-br="
                 + initBitrate + ", max-fps="+ maxframerate + ", init-fps=" + initFramerate
                 + ", min-fps=" + minFramerate);
        
        // The native parameter order is frameRate, maxFramerate, bitRate, minBitRate, maxBitRate,
        // minFramerate, so the initial framerate and initial bitrate fill the frameRate and
        // bitRate slots.
        HuaweiVideoEngine.setEncodeCodecParam(name, payloadType, width, height, initFramerate, 
                                              maxframerate, initBitrate, minBitrate, maxbitrate, 
                                              minFramerate);     
    }
    
    public boolean startEncoder() {
        
        c_2.a(jingleSession.getContext(), "video startEncoder begin");
        // For assistant calls mediaId is still 0 here, because only the ICE branch of the
        // constructor sets it.
        boolean succeed = HuaweiVideoEngine.startVideoEncoder(this.mediaId) == 0 ? true : false;
        c_2.a(jingleSession.getContext(), "video startEncoder end");
        
        return succeed;
    }
    
    public boolean startDecoder() {
        
        c_2.a(jingleSession.getContext(), "video startDecoder begin");
        // The decode parameters are set from the payload name and id on every start, before the
        // native decoder starts.
        HuaweiVideoEngine.setDecodeCodecParam(payloadType.getName(), payloadType.getId());
        boolean succeed = HuaweiVideoEngine.startVideoDecoder() == 0 ? true : false;
        c_2.a(jingleSession.getContext(), "video startDecoder end");
        
        return succeed;
    }
    
    public boolean startRemoteRender() {
        
        c_2.a(jingleSession.getContext(), "video startRemoteRender begin");
        boolean succeed = HuaweiVideoEngine.startVideoRender() == 0 ? true : false;
        c_2.a(jingleSession.getContext(), "video startRemoteRender end");
        return succeed;  
    }

    /**
     * The engine call does nothing when the encoder flag is clear, so stopping a channel that
     * never started is allowed.
     */
    public void stopEncode() {
        
        c_2.a(jingleSession.getContext(), "video stopEncode begin");
        HuaweiVideoEngine.stopVideoEncoder();
        c_2.a(jingleSession.getContext(), "video stopEncode end");
    }

    public void stopRemoteRender() {
        
        c_2.a(jingleSession.getContext(), "video stopRemoteRender begin");
        HuaweiVideoEngine.stopVideoRender();
        c_2.a(jingleSession.getContext(), "video stopRemoteRender end");
    }

    public void stopDecoder() {
        
        c_2.a(jingleSession.getContext(), "video stopDecoder begin");
        HuaweiVideoEngine.stopVideoDecoder();
        c_2.a(jingleSession.getContext(), "video stopDecoder end");
    }

    /**
     * This class never starts capture; stopVideoCaptrue acts only if capture was started through
     * startVideoCaptrue.
     */
    public void stopCapture() {
        
        c_2.a(jingleSession.getContext(), "video stopCapture begin");
        HuaweiVideoEngine.stopVideoCaptrue();
        c_2.a(jingleSession.getContext(), "video stopCapture end");
    }
}
