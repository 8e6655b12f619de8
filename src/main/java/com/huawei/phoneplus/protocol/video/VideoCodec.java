/*
 * A plain value holder for one video codec that the video engine reports: its type, payload
 * number, size and frame-rate limits, sample rate, name and a hardware flag. VideoMediaManager
 * reads the payload type, sample rate, name and hardware flag from each entry to build one Jingle
 * payload per codec.
 */
package com.huawei.phoneplus.protocol.video;

public class VideoCodec {
	private int codecType; // 编解码器类型
	private int payloadType; // payloadType，与编解码器相对应
	private int maxHeight; // 支持的最大高度
	private int maxWidth; // 支持的最大宽度
	private int maxFps; // 支持的最大帧率
	private int sampleRate; // 取样率
	private String codecName; // 编解码器名称(标识)
	private boolean isSupportHardCodec; // 是否支持硬件 编解码

	public VideoCodec() {
	}

	/**
	 * Every field is copied exactly as given, with no range or null checks, so the caller is
	 * responsible for whether the values make sense.
	 */
	public VideoCodec(int codecType, int payloadType, int maxHeight,
			int maxWidth, int maxFps, int sampleRate, int maxBitrate,
			int minBitrate, String codecName, boolean isSupportCodec) {
		super();
		this.codecType = codecType;
		this.payloadType = payloadType;
		this.maxHeight = maxHeight;
		this.maxWidth = maxWidth;
		this.maxFps = maxFps;
		this.sampleRate = sampleRate;
		this.codecName = codecName;
		this.isSupportHardCodec = isSupportCodec;
	}

	public int getCodecType() {
		return codecType;
	}

	public void setCodecType(int codecType) {
		this.codecType = codecType;
	}

	public int getPayloadType() {
		return payloadType;
	}

	public void setPayloadType(int payloadType) {
		this.payloadType = payloadType;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public int getMaxFps() {
		return maxFps;
	}

	public void setMaxFps(int maxFps) {
		this.maxFps = maxFps;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public String getCodecName() {
		return codecName;
	}

	public void setCodecName(String codecName) {
		this.codecName = codecName;
	}

	/**
	 * VideoMediaManager reads this flag for each codec and passes it into the payload-parameter
	 * builder, which only logs it.
	 */
	public boolean getisSupportHardCodec() {
		return isSupportHardCodec;
	}

	public void setisSupportHardCodec(boolean isSupportCodec) {
		this.isSupportHardCodec = isSupportCodec;
	}

	@Override
	public String toString() {
		// This text is what VideoMediaManager logs when it prints the whole capability array with
		// Arrays.toString.
		return "VideoCodec [codecType=" + codecType + ", payloadType="
				+ payloadType + ", maxHeight=" + maxHeight + ", maxWidth="
				+ maxWidth + ", maxFps=" + maxFps + ", sampleRate="
				+ sampleRate + ", codecName=" + codecName + ", isSupportHardCodec=" +isSupportHardCodec+"]";
	}

}
