/*
 * A Jingle media session that runs video for one call through a VideoChannel built from the
 * negotiated payload and both transport candidates. startTrasmit passes the local and remote
 * network types to HuaweiVideoEngine, sets the encoder parameters, and starts the decoder, remote
 * render and encoder in that order. It then tunes the audio engine's network adaptation and
 * echo-cancel status, and stopTrasmit reverses these steps. The receive, setTrasmit and initialize
 * hooks are empty, so all the work happens in the two transmit calls.
 */
package com.huawei.phoneplus.protocol.video;

import com.huawei.phoneplus.protocol.a.a_2;
import com.huawei.phoneplus.protocol.audio.HuaweiAudioEngine;
import com.huawei.phoneplus.protocol.b.b_2;
import com.huawei.phoneplus.protocol.b.c_2;
import com.huawei.phoneplus.protocol.b.h;

import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.JingleMediaSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

public class VideoMediaSession extends  JingleMediaSession{
    
    private static final String TAG = "VideoMediaSession";
    
    private final VideoChannel mVideoChannel;

    public VideoMediaSession(PayloadType payloadType,
            TransportCandidate localCandidate,
            TransportCandidate remoteCandidate, 
            String locator,
            JingleSession jingleSession) {
        super(payloadType, locator, jingleSession);
        mVideoChannel = new VideoChannel(payloadType, localCandidate, remoteCandidate, jingleSession);
    }

    @Override
    public void startTrasmit() throws a_2 {
        h.b(TAG, "startTrasmit begin.");
        c_2.a(jingleSession.getContext(), "video startTrasmit begin");
        int localNetworkType = b_2.a(jingleSession.getContext());
        int remoteNetworkType = jingleSession.getRemoteNetworkType();
        // The network types are handed to the engine before setEncoderParams runs.
        HuaweiVideoEngine.setNetworkType(localNetworkType, remoteNetworkType);
        mVideoChannel.setEncoderParams();
        // The && chain short-circuits: the first step that returns false skips the later ones and
        // leads to a_2 being thrown.
        boolean succ = mVideoChannel.startDecoder()
                && mVideoChannel.startRemoteRender()
                && mVideoChannel.startEncoder();
        if (!succ) {
            h.e(TAG, "startDecoder, startRemoteRender, startEncoder is failed");
            throw new a_2("Start video trasmit failed");
        }
        // Network adaptation is enabled using the lower of the two network-type values;
        // stopTrasmit disables it with the same min, recomputed at stop time.
        HuaweiAudioEngine.enableNetATE(Math.min(localNetworkType, remoteNetworkType), true);
        // Below the threshold the EC status is 2, otherwise 1; stopTrasmit always restores 1.
        if(b_2.a() < VideoMediaManager.VIDEO_SEPARATOR_CPU_FREQ) {
            h.b(TAG, "cpu freq < 1.2GHz, set ec status to be mobile");
            HuaweiAudioEngine.setECStatus(2);
        } else {
        	h.b(TAG, "cpu freq >= 1.2GHz, set ec status to be pc");
            HuaweiAudioEngine.setECStatus(1);
        }
        c_2.a(jingleSession.getContext(), "video startTrasmit end");
        h.b(TAG, "startTrasmit end.");
    }

    @Override
    public void stopTrasmit() {
        h.b(TAG, "stopTrasmit begin.");
        c_2.a(jingleSession.getContext(), "video stopTrasmit begin");
        // All three stop calls share one try, so an exception from render or decoder stop skips
        // the later calls, while stopCapture in finally still runs.
        try {
            mVideoChannel.stopRemoteRender();
            mVideoChannel.stopDecoder();
            mVideoChannel.stopEncode();
        } catch (Exception e) {
            h.e(TAG, "exception when stop trasmit", e);
        } finally {
            mVideoChannel.stopCapture();
        }
        // Both network types are read again here, so if either has changed since start, this min
        // can differ from the value passed when enabling.
        HuaweiAudioEngine.enableNetATE(Math.min(b_2.a(jingleSession.getContext()),
                        jingleSession.getRemoteNetworkType()), false);
        HuaweiAudioEngine.setECStatus(1);
        c_2.a(jingleSession.getContext(), "video stopTrasmit end");
        h.b(TAG, "stopTrasmit end.");
    }

    @Override
    public void startReceive() {
    }

    @Override
    public void setTrasmit(boolean active) {
    }

    @Override
    public void stopReceive() {
    }

    @Override
    public void initialize() {
    }

}
