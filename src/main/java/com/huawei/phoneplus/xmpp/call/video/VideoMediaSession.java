/*
 * Starts and stops the video of a call and adjusts the shared audio engine to match. startTrasmit
 * gives the video engine both sides' network types, sets the encoder parameters, then starts
 * decoder, remote render and encoder in turn. Only if all three succeed does it enable NetATE on
 * the audio engine and pick an EC status from the CPU frequency. stopTrasmit stops every video
 * step, always stops capture, disables NetATE again and restores EC status 1.
 */
package com.huawei.phoneplus.xmpp.call.video;

import com.huawei.phoneplus.xmpp.call.audio.HuaweiAudioEngine;
import com.huawei.phoneplus.xmpp.call.exception.MediaTransmitException;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.media.JingleMediaSession;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * Video side of a Jingle session. All media work goes through the one VideoChannel built in the
 * constructor. startReceive, setTrasmit, stopReceive and initialize do nothing.
 */
public class VideoMediaSession extends JingleMediaSession {

    private static final String TAG = "VideoMediaSession";

    private final VideoChannel mVideoChannel;

    /**
     * Kept for the context and the remote network type, which both start and stop read.
     */
    private final JingleSession session;

    public VideoMediaSession(PayloadType payloadType,
            TransportCandidate localCandidate,
            TransportCandidate remoteCandidate,
            String locator,
            JingleSession jingleSession) {
        super(payloadType, remoteCandidate, localCandidate, locator, jingleSession);
        session = jingleSession;
        mVideoChannel = new VideoChannel(payloadType, remoteCandidate, localCandidate, jingleSession);
    }

    @Override
    public void startTrasmit() throws MediaTransmitException {
        LogUtils.i(TAG, "startTrasmit begin.");
        // Read once, so the video engine and enableNetATE below see the same value.
        int localNetworkType = DeviceUtil.getConnectionType(session.getContext());
        int remoteNetworkType = session.getRemoteNetwork();
        // Runs before setEncoderParams and the start calls below, on every start.
        HuaweiVideoEngine.setNetworkType(localNetworkType, remoteNetworkType);
        // The encoder parameters must be set before startDecoder, which reads them.
        mVideoChannel.setEncoderParams();
        // Short-circuits, so a failed step skips the later ones.
        boolean succ = mVideoChannel.startDecoder()
                && mVideoChannel.startRemoteRender()
                && mVideoChannel.startEncoder();
        // On failure nothing that already started is stopped here, and the enableNetATE and
        // setECStatus steps are skipped.
        if (!succ) {
            LogUtils.e(TAG, "startDecoder, startRemoteRender, startEncoder is failed");
            throw new MediaTransmitException("Start video trasmit failed");
        }
        // The smaller of the two network types is passed, so local 3 and remote 1 give 1.
        HuaweiAudioEngine.enableNetATE(Math.min(localNetworkType, remoteNetworkType), true);
        // Below the threshold the EC status is 2 (mobile), otherwise 1 (pc).
        if (DeviceUtil.getCPUFreq() < VideoMediaManager.VIDEO_SEPARATOR_CPU_FREQ) {
            LogUtils.i(TAG, "cpu freq < 1.2GHz, set ec status to be mobile");
            HuaweiAudioEngine.setECStatus(2);
        } else {
            LogUtils.i(TAG, "cpu freq >= 1.2GHz, set ec status to be pc");
            HuaweiAudioEngine.setECStatus(1);
        }
        LogUtils.i(TAG, "startTrasmit end.");
    }

    @Override
    public void stopTrasmit() {
        LogUtils.i(TAG, "stopTrasmit begin.");
        // An exception from one stop skips the stops after it and is only logged. stopCapture in
        // finally runs either way.
        try {
            mVideoChannel.stopRemoteRender();
            mVideoChannel.stopDecoder();
            mVideoChannel.stopEncode();
        } catch (Exception e) {
            LogUtils.e(TAG, "exception when stop trasmit", e);
        } finally {
            mVideoChannel.stopCapture();
        }
        // The network types are read again here rather than reused from the start, so a network
        // change during the call shows up in the value passed.
        HuaweiAudioEngine.enableNetATE(Math.min(DeviceUtil.getConnectionType(session.getContext()),
                session.getRemoteNetwork()), false);
        // Restores status 1 whatever startTrasmit set, the same value it picks at or above the CPU
        // threshold.
        HuaweiAudioEngine.setECStatus(1);
        LogUtils.i(TAG, "stopTrasmit end.");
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
