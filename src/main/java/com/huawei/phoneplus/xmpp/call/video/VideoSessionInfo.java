/*
 * Keeps the passed array by reference and offers no accessor to it.
 */
package com.huawei.phoneplus.xmpp.call.video;

/**
 * What the native decodeSessionInfo reads back out of a video session-info blob.
 */
public class VideoSessionInfo {

	private byte[] info;

	public VideoSessionInfo(byte[] info) {
		this.info = info;
	}
}
