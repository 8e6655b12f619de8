/*
 * Checked exception with only a message; VideoMediaSession.startTrasmit throws it when a video
 * start step fails.
 */
package com.huawei.phoneplus.xmpp.call.exception;

/**
 * A media channel could not start transmitting.
 */
public class MediaTransmitException extends Exception {
	private static final long serialVersionUID = 1L;

	public MediaTransmitException(String detailMessage) {
		super(detailMessage);
	}
}
