/*
 * Holds one video codec's capability: codec type, payload number, maximum frame height and width,
 * maximum frame rate, sample rate, codec name and a hardware-codec flag. VideoMediaManager reads
 * the payload number, sample rate, name and hardware flag from the array that
 * HuaweiVideoEngine.getCodecCapability returns. It is a plain mutable holder: no setter or
 * constructor checks its values.
 */
package com.huawei.phoneplus.xmpp.call.video;

public class VideoCodec {

	private int codecType;
	private int payloadType;
	private int maxHeight;
	private int maxWidth;
	private int maxFps;
	private int sampleRate;
	private String codecName;
	private boolean isSupportHardCodec;
	
	/**
	 * Leaves every int at 0, the name null and the hardware flag false until the setters fill
	 * them.
	 */
	public VideoCodec(){}
	/**
	 * Copies the arguments into their fields; height comes before width in the argument list, so
	 * swapping them silently stores transposed limits.
	 */
	public VideoCodec(int codecType,int payloadType,int maxHeight,int maxWidth,int maxFps,int sampleRate,int payloadTypeVT,int codecVTType,String codecName,boolean isSupportHardCodec){
		this.codecType = codecType;
		this.payloadType = payloadType;
		this.maxHeight = maxHeight;
		this.maxWidth = maxWidth;
		this.maxFps = maxFps;
		this.sampleRate = sampleRate;
		this.codecName = codecName;
		this.isSupportHardCodec=isSupportHardCodec;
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
	  * VideoMediaManager reads this flag to decide whether an H264 payload may be offered at 360P.
	  */
	 public boolean getisSupportHardCodec()
	  {
	    return isSupportHardCodec;
	  }
	  public void setisSupportHardCodec(boolean isSupportHardCodec)
	  {
	    this.isSupportHardCodec = isSupportHardCodec;
	  }

	/**
	 * Arrays.toString in VideoMediaManager calls this when it logs the supported codecs.
	 */
	@Override
	public String toString() {
		return "VideoCodec [codecType=" + codecType + ", payloadType="
				+ payloadType + ", maxHeight=" + maxHeight + ", maxWidth="
				+ maxWidth + ", maxFps=" + maxFps + ", sampleRate=" + sampleRate
				+ ", codecName=" + codecName + ", isSupportHardCodec="
			    + isSupportHardCodec +"]";
	}

	

}
