package com.huawei.phoneplus.xmpp.call.audio;

import android.content.Context;
import android.media.AudioManager;

import com.huawei.phoneplus.xmpp.call.exception.MediaTransmitException;
import com.huawei.phoneplus.xmpp.call.utils.DeviceUtil;

import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.nat.ICEResolver;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * Audio transmission channel backed by the audio engine.
 */
public class AudioChannel
{
    private static final String TAG = "AudioChannel";
    
    /**
     * payload type
     */
    private final PayloadType payloadType;
    
    /**
     * jingle session
     */
    private final JingleSession jingleSession;
    
    /**
     * is use ice or do not
     */
    private boolean viaICE = true;
    
    /**
     * media id of the audio ICE resolver
     */
    private int mediaId;
    
    /**
     * remote media candidate
     */
    private TransportCandidate remote;
    
    /**
     * local media candidate
     */
    private TransportCandidate local;

    /**
     * Uses the candidates directly when the session says so, otherwise the media id of the audio ICE resolver.
     *
     * @param payloadType payload type
     * @param remote remote media candidate
     * @param local local media candidate
     * @param jingleSession jingle session
     */
    public AudioChannel(
            final PayloadType payloadType, 
            final TransportCandidate remote, 
            final TransportCandidate local, 
            final JingleSession jingleSession)
    {
        // When as() is true the given candidates are kept and the engine is started on their
        // addresses; otherwise they are dropped and only the resolver's media id is used.
        if (jingleSession.isNetworkFlagSet()) {
            this.remote = remote;
            this.local = local;
            this.viaICE = false;
        } else {
            ICEResolver resolver = (ICEResolver) jingleSession.getTransportResolver("audio");
            // Without an "audio" resolver, viaICE keeps its default true and mediaId stays 0, so
            // start() still takes the ICE path with id 0.
            if (resolver != null)
            {
                this.mediaId = resolver.getMediaId();
                this.viaICE = true;
            }
        }
        this.jingleSession = jingleSession;
        this.payloadType = payloadType;
    }
    
    /**
     * for start the first routine av trasmit.
     */
    public void start() throws MediaTransmitException
    {
        // Engine processing settings are applied before the engine is started, so it starts with
        // them already in place.
        initParams();
        try {
            String codecName = this.payloadType.getName();
            int localNetwork = DeviceUtil.getConnectionType(jingleSession.getContext());
            int remoteNetwork = jingleSession.getRemoteNetwork();
            // The lower of the two network values wins, e.g. local 3 and remote 1 give clarity 1.
            int clarity = Math.min(localNetwork, remoteNetwork);
            if (this.viaICE) {
                if (!HuaweiAudioEngine.startViaICE(mediaId, codecName, clarity))
                {
                    throw new MediaTransmitException("Start audio trasmit failed");
                }
            } else {
                // This path is taken only when as() was true, the one case where local and remote
                // are stored.
                if (!HuaweiAudioEngine.start(local.getIp(), local.getPort(), remote.getIp(), remote.getPort(), codecName,
                        clarity))
                {
                    throw new MediaTransmitException("Start audio trasmit failed");
                }
            }
            LogUtils.i(TAG, "Selected audio codec parameters:"
                    + payloadType.toString());
        } catch (Exception e) {
            // This also catches the MediaTransmitException thrown above, so every failure surfaces
            // as a new exception with the same message and the cause appears only in the log.
            LogUtils.e(TAG, "Exception occured when start media engine.", e);
            throw new MediaTransmitException("Start audio trasmit failed");
        }
    }
    
    /**
     * Stops the audio engine.
     */
    public void stop()
    {
        HuaweiAudioEngine.stop();
    }

    private void initParams()
    {
        // VoIP mode. 0: using software to do VoIP; 1: using Audience to do VoIP; -1: use Audience if the device supports it.
        HuaweiAudioEngine.modeAudienceVoip = 0;
        AudioManager audioManager = (AudioManager) jingleSession.getContext().getSystemService(Context.AUDIO_SERVICE);
        // modeAudienceVoip was set to 0 just above, so the software branch is the one taken here.
        if ((HuaweiAudioEngine.modeAudienceVoip == -1 && HuaweiAudioEngine.isSupportVoip3A()) || HuaweiAudioEngine.modeAudienceVoip ==1) {
            // Audience3A
            LogUtils.i(TAG, "Audience VQE will be used");
            HuaweiAudioEngine.setECStatus(0);
            HuaweiAudioEngine.setAGC(0);
            HuaweiAudioEngine.setNR(0);
            audioManager.setParameters("AUDIENCE_VOIP=on");
        } else {
            //software VQE
            LogUtils.i(TAG, "Software VQE will be used");
            audioManager.setParameters("AUDIENCE_VOIP=off");
            HuaweiAudioEngine.setECStatus(1);
            HuaweiAudioEngine.setAGC(1);
            HuaweiAudioEngine.setNR(3);
        }
    }
}
