package com.huawei.phoneplus.xmpp.call.audio;

import com.huawei.phoneplus.xmpp.call.exception.MediaTransmitException;

import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.JingleSession;
import org.jivesoftware.smackx.jingle.media.PayloadType;
import org.jivesoftware.smackx.jingle.media.JingleMediaSession;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * Audio media session implementation
 *
 */
public class AudioMediaSession extends JingleMediaSession
{
    private static final String TAG = "AudioMediaSession";
    
    /**
     * audio channel used for transmission
     */
    private AudioChannel mAudioChannel;
    
    /**
     * constructor
     *
     * @param type payload type
     * @param incoming remote transport candidate
     * @param outgoing local transport candidate
     * @param recorder media locator
     * @param jingleSession jingle session
     */
    public AudioMediaSession(PayloadType type, TransportCandidate incoming, TransportCandidate outgoing, String recorder,
            JingleSession jingleSession)
    {
        super(type, incoming, outgoing, recorder, jingleSession);
        // The channel is built at construction, so the ICE-or-direct choice is fixed by the
        // session state at that moment.
        mAudioChannel = new AudioChannel(type, incoming, outgoing, jingleSession);
    }

    /**
     * initialize, startReceive, setTrasmit and stopReceive do nothing; all audio work is in
     * startTrasmit and stopTrasmit.
     */
    @Override
    public void initialize() {
        // not use
    }

    /**
     * Starts the audio channel.
     *
     * @throws MediaTransmitException when the audio engine fails to start
     */
    @Override
    public void startTrasmit() throws MediaTransmitException
    {
        LogUtils.i(TAG, "startTrasmit begin.");
        if (mAudioChannel != null)
        {
            // A start failure propagates, so the end log line is not written in that case.
            mAudioChannel.start();
        }
        LogUtils.i(TAG, "startTrasmit end.");
    }

    @Override
    public void startReceive()
    {
        // not use
        
    }

    @Override
    public void setTrasmit(boolean paused)
    {
        // not use
        
    }

    /**
     * Stops the audio channel.
     */
    @Override
    public void stopTrasmit()
    {
        LogUtils.i(TAG, "stopTrasmit begin.");
        if (mAudioChannel != null)
        {
            // Stopping goes to the static engine call, not to state kept in this session.
            mAudioChannel.stop();
            LogUtils.i(TAG, "stopTrasmit.");
        }
        LogUtils.i(TAG, "stopTrasmit end.");
    }

    @Override
    public void stopReceive()
    {
        // not use
        
    }

}
