/*
 * Completes adding video to the owning JingleSession. On the transport-reset callback, it proceeds
 * only when videoState is 2 or 4 and a video content exists. It then marks that content's
 * transport SUCCEEDED and starts its media. If starting media throws, the session handles an
 * add-video error with code 56 and the callback stops. Otherwise it passes video state 5 to the
 * session, records a statistics event, makes the video media negotiator current and notifies the
 * session event listeners. The other callbacks do nothing.
 */
package org.jivesoftware.smackx.jingle;

import com.huawei.phoneplus.xmpp.call.exception.MediaTransmitException;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.listeners.JingleEventListener;
import org.jivesoftware.smackx.jingle.listeners.JingleSessionEventListener;
import org.jivesoftware.smackx.jingle.listeners.TransportListener;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

class VideoTransportListener implements TransportListener {
    /**
     * Instantiates a new on video transport established.
     */
    VideoTransportListener(final JingleSession owner) {
        this.owner = owner;
    }

    public void onTransportFailed(final int isMaster, final String mediaType) {
    }

    public void onTransportException(final XMPPException e) {

    }

    public void onTransportReset(final int isMaster, final String mediaType) {
        LogUtils.i("JingleSession", "transportVideoEstablished begin");
        // Any other videoState makes the callback return with no change, including 5 once video is
        // established, so a repeated reset does nothing.
        if (this.owner.videoState != 2
                && this.owner.videoState != 4) {
            return;
        }
        final ContentNegotiator content2 = this.owner.getVideoContentNegotiator2();
        // With no video content, only the begin log line is written.
        if (content2 != null) {
            content2.getTransportNegotiator().setNegotiatorState(TransportStatus.SUCCEEDED);
            try {
                content2.startMedia();
            } catch (final MediaTransmitException e) {
                LogUtils.e("JingleSession",
                        "Exception when start to transmit media data.", e);
                this.owner.handleAddVideoException(56);
                // Returning here leaves the transport marked SUCCEEDED but skips the state change,
                // statistics and listener notifications.
                return;
            }
            // video state 5: video established
            JingleSession.access$2800(this.owner, 5);
            this.owner.statistics.setEventOccurredTime("video-establish", "success");

            final ContentNegotiator content3 = this.owner.getVideoContentNegotiator2();
            if (content3 != null) {
                this.owner.currentMedia = content3.getMediaNegotiator();
            }

            // Only listeners that implement JingleSessionEventListener are told; other entries in
            // the list are skipped.
            for (final JingleEventListener listener : this.owner.getListenersList()) {
                if (listener instanceof JingleSessionEventListener) {
                    final JingleSessionEventListener l = (JingleSessionEventListener) listener;
                    l.sessionAddVideoEstablished(this.owner);
                }
            }
            LogUtils.i("JingleSession", "transportVideoEstablished end");
        }
    }

    public void onCandidateAdded(final TransportCandidate candidate) {
    }

    private final JingleSession owner;
}
