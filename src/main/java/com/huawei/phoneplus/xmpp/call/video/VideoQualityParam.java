/*
 * Immutable set of eight ints for one quality level, read only through the getters and toString;
 * nothing here checks that min, init and max are in order.
 */
package com.huawei.phoneplus.xmpp.call.video;

/**
 * The engine's preset for one video quality level: image size, frame rates and bit rates. The
 * native getVideoQualityParamEx builds it through this class name and its 8-int constructor.
 */
public class VideoQualityParam {

	private int imageWidth;
	private int imageHeight;
	private int initFramerate;
	private int minFramerate;
	private int maxFramerate;
	private int initBitrate;
	private int minBitrate;
	private int maxBitrate;

	public VideoQualityParam(int imageWidth, int imageHeight, int initFramerate, int minFramerate,
			int maxFramerate, int initBitrate, int minBitrate, int maxBitrate) {
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.initFramerate = initFramerate;
		this.minFramerate = minFramerate;
		this.maxFramerate = maxFramerate;
		this.initBitrate = initBitrate;
		this.minBitrate = minBitrate;
		this.maxBitrate = maxBitrate;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getInitFramerate() {
		return initFramerate;
	}

	public int getMinFramerate() {
		return minFramerate;
	}

	public int getMaxFramerate() {
		return maxFramerate;
	}

	public int getInitBitrate() {
		return initBitrate;
	}

	public int getMinBitrate() {
		return minBitrate;
	}

	public int getMaxBitrate() {
		return maxBitrate;
	}

	@Override
	public String toString() {
		// Prints rates in min, init, max order, unlike the constructor's init, min, max; for
		// example (640, 480, 15, 10, 25, 500, 300, 800) prints 640x480 fps(10,15,25)
		// br(300,500,800).
		return imageWidth + "x" + imageHeight + " fps(" + minFramerate + "," + initFramerate + "," + maxFramerate
				+ ") br(" + minBitrate + "," + initBitrate + "," + maxBitrate + ")";
	}
}
