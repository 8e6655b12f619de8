/*
 * Tracks transport completion for each content of the owning JingleSession. On the transport
 * callback for a media type, it takes the session lock and marks that content's transport
 * negotiator SUCCEEDED. Once every content's transport has succeeded, it sets the media-ready flag
 * and, if the call was already accepted, starts sending media. After releasing the lock, it makes
 * the video content's media negotiator current, if there is one. The other callbacks do nothing.
 */
package org.jivesoftware.smackx.jingle;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.LogUtils;
import org.jivesoftware.smackx.jingle.listeners.TransportListener;
import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

class TransportEstablishedListener implements TransportListener {
    /**
     * Instantiates a new on transport established action.
     */
    TransportEstablishedListener(final JingleSession owner) {
        this.owner = owner;
    }

    public void onTransportFailed(final int isMaster, final String mediaType) {
        LogUtils.i("JingleSession", "transportEstablished waiting");
        synchronized (this.owner.lock) {
            for (final ContentNegotiator content : this.owner.contentNegotiators) {
                // Only the first content whose media manager name equals mediaType is updated. If
                // none match, nothing is marked, but the all-succeeded check still runs.
                if (content.getMediaNegotiator().getMediaManager().getName().equals(mediaType)) {
                    content.getTransportNegotiator().setNegotiatorState(TransportStatus.SUCCEEDED);
                    break;
                }
            }
            boolean allSucceeded = true;
            for (final ContentNegotiator content : this.owner.contentNegotiators) {
                if (content.getTransportNegotiator().getNegotiatorState() != TransportStatus.SUCCEEDED) {
                    allSucceeded = false;
                    break;
                }
            }
            // Media starts here only when callAcceptedFlag is already set; otherwise only
            // mediaReadyFlag is recorded.
            if (allSucceeded) {
                this.owner.mediaReadyFlag = true;
                if (this.owner.callAcceptedFlag) {
                    this.owner.startSendingMedia();
                }
            }
        }
        // This lookup runs outside the lock and happens whether or not all transports succeeded.
        final ContentNegotiator content = this.owner.getVideoContentNegotiator2();
        if (content != null) {
            this.owner.currentMedia = content.getMediaNegotiator();
        }
        LogUtils.i("JingleSession", "transportEstablished over");
    }

    public void onTransportException(final XMPPException e) {

    }

    public void onTransportReset(final int isMaster, final String mediaType) {
    }

    public void onCandidateAdded(final TransportCandidate candidate) {

    }

    private final JingleSession owner;
}
