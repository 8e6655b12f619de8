/*
 * Callback with the participant whose media has started arriving.
 */
package org.jivesoftware.smackx.jingle.media;

/**
 * Told when media from a participant starts arriving.
 */
public interface MediaReceivedListener {

	void mediaReceived(String participant);
}
