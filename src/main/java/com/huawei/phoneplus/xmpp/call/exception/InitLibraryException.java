/*
 * Checked exception that carries which library failed beside the message;
 * LibraryManager.initLibraries throws it with one of the three constants.
 */
package com.huawei.phoneplus.xmpp.call.exception;

/**
 * A media or NAT library failed to initialise. libType tells which one: 1 NAT, 2 audio, 3 video.
 */
public class InitLibraryException extends Exception {
	private static final long serialVersionUID = 1L;

	public static final int LIB_NAT = 1;

	public static final int LIB_AUDIO = 2;

	public static final int LIB_VIDEO = 3;

	/**
	 * Stored as given; nothing here checks it against the three constants.
	 */
	private int libType;

	public InitLibraryException(int libType, String detailMessage) {
		super(detailMessage);
		this.libType = libType;
	}

	public int getLibType() {
		return this.libType;
	}
}
