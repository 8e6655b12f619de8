/*
 * Carries send-side video encoder statistics across an Android Parcel. The values are the codec
 * type, encoded frame size, frame rate and bitrate, and counts of key and non-key frames. FEC
 * rates for reference and non-reference frames follow, then a loss filter value, the longest run
 * of lost packets, and send bitrate, packet and byte totals. writeToParcel writes these 14 ints in
 * a fixed order, and the package-private Parcel constructor reads them back in the same order for
 * VideoEncoderQParamsCreator. Every other method is a plain getter or setter.
 */
package com.huawei.phoneplus.xmpp.call.video;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoEncoderQParams  implements Parcelable  {

	/**
	 * Android finds this public static field by name when it unmarshals the object; it must stay
	 * public, static and named CREATOR.
	 */
	public static final Creator CREATOR = new VideoEncoderQParamsCreator();
	 
	 
 /** < Codec type */
	private int eCodecType; 
	/**
	 * Encoded frame dimensions, second and third in the parcel order.
	 */
	private int iEncWidth; 
	private int iEncHeight;
/** < encode frame rate */ 
	private int iEncFramerate; 
/** < encode bitrate */
	private int iEncBitrate; 
/** < encoded key frame */
	private int iEncodedKeyFrameNum;
/** < encoded non-key frame */
	private int iEncodedNonKeyFrameNum; 
/** < FEC parameter for Key frame */
	private int ucRefFrameFecRate; 
/** < FEC parameter for Non-Key frame */
	private int ucNonRefFrameFecRate; 
/** < The filter of packet loss rate */
	private int ucFecFilterLoss; 
/** < maximum continuous lost packets */
	private int ucMaxContinueLostPacketsNum;
	/**
	 * Twelfth of the 14 parcel values; the send packet and byte totals follow it.
	 */
	private int uiSendBitrate;
/** < send total packets */
	private int uiSendPackets; 
/** < Send total bytes */
	private int uiSendBytes; 
	
    
    /**
     * Every statistic starts at 0 until a setter fills it.
     */
    public VideoEncoderQParams()
    {
      super();
    }
    
    /**
     * Reads the 14 ints in the same sequence writeToParcel writes them, because Parcel values are
     * positional; inserting a field on only one side shifts every later value.
     */
    VideoEncoderQParams(Parcel parcel)
    {
      this.eCodecType = parcel.readInt();
      this.iEncWidth = parcel.readInt();
      this.iEncHeight = parcel.readInt();
      this.iEncFramerate = parcel.readInt();
      this.iEncBitrate = parcel.readInt();
      this.iEncodedKeyFrameNum = parcel.readInt();
      this.iEncodedNonKeyFrameNum = parcel.readInt();
      this.ucRefFrameFecRate = parcel.readInt();
      this.ucNonRefFrameFecRate = parcel.readInt();
      this.ucFecFilterLoss = parcel.readInt();
      this.ucMaxContinueLostPacketsNum = parcel.readInt();
      this.uiSendBitrate = parcel.readInt();
      this.uiSendPackets = parcel.readInt();
      this.uiSendBytes = parcel.readInt();
    }
    
    /**
     * Returns 0 because the object holds only ints and no file descriptors.
     */
    public int describeContents()
    {
      return 0;
    }
    
    /**
     * Ignores flags; the wire layout is the field order written here.
     */
    public void writeToParcel(Parcel parcel, int flags)
    {
      parcel.writeInt(this.eCodecType);
      parcel.writeInt(this.iEncWidth);
      parcel.writeInt(this.iEncHeight);
      parcel.writeInt(this.iEncFramerate);
      parcel.writeInt(this.iEncBitrate);
      parcel.writeInt(this.iEncodedKeyFrameNum);
      parcel.writeInt(this.iEncodedNonKeyFrameNum);
      parcel.writeInt(this.ucRefFrameFecRate);
      parcel.writeInt(this.ucNonRefFrameFecRate);
      parcel.writeInt(this.ucFecFilterLoss);
      parcel.writeInt(this.ucMaxContinueLostPacketsNum);
      parcel.writeInt(this.uiSendBitrate);
      parcel.writeInt(this.uiSendPackets);
      parcel.writeInt(this.uiSendBytes);
    }

	/**
	 * The accessors below store and return values as given, with no range checks.
	 */
	public int geteCodecType() {
		return eCodecType;
	}

	public void seteCodecType(int eCodecType) {
		this.eCodecType = eCodecType;
	}

	public int getiEncWidth() {
		return iEncWidth;
	}

	public void setiEncWidth(int iEncWidth) {
		this.iEncWidth = iEncWidth;
	}

	public int getiEncHeight() {
		return iEncHeight;
	}

	public void setiEncHeight(int iEncHeight) {
		this.iEncHeight = iEncHeight;
	}

	public int getiEncFramerate() {
		return iEncFramerate;
	}

	public void setiEncFramerate(int iEncFramerate) {
		this.iEncFramerate = iEncFramerate;
	}

	public int getiEncBitrate() {
		return iEncBitrate;
	}

	public void setiEncBitrate(int iEncBitrate) {
		this.iEncBitrate = iEncBitrate;
	}

	public int getiEncodedKeyFrameNum() {
		return iEncodedKeyFrameNum;
	}

	public void setiEncodedKeyFrameNum(int iEncodedKeyFrameNum) {
		this.iEncodedKeyFrameNum = iEncodedKeyFrameNum;
	}

	public int getiEncodedNonKeyFrameNum() {
		return iEncodedNonKeyFrameNum;
	}

	public void setiEncodedNonKeyFrameNum(int iEncodedNonKeyFrameNum) {
		this.iEncodedNonKeyFrameNum = iEncodedNonKeyFrameNum;
	}

	public int getUcRefFrameFecRate() {
		return ucRefFrameFecRate;
	}

	public void setUcRefFrameFecRate(int ucRefFrameFecRate) {
		this.ucRefFrameFecRate = ucRefFrameFecRate;
	}

	public int getUcNonRefFrameFecRate() {
		return ucNonRefFrameFecRate;
	}

	public void setUcNonRefFrameFecRate(int ucNonRefFrameFecRate) {
		this.ucNonRefFrameFecRate = ucNonRefFrameFecRate;
	}

	public int getUcFecFilterLoss() {
		return ucFecFilterLoss;
	}

	public void setUcFecFilterLoss(int ucFecFilterLoss) {
		this.ucFecFilterLoss = ucFecFilterLoss;
	}

	public int getUcMaxContinueLostPacketsNum() {
		return ucMaxContinueLostPacketsNum;
	}

	public void setUcMaxContinueLostPacketsNum(int ucMaxContinueLostPacketsNum) {
		this.ucMaxContinueLostPacketsNum = ucMaxContinueLostPacketsNum;
	}

	/**
	 * Last three accessors; they match the last three values in the parcel order.
	 */
	public int getUiSendBitrate() {
		return uiSendBitrate;
	}

	public void setUiSendBitrate(int uiSendBitrate) {
		this.uiSendBitrate = uiSendBitrate;
	}

	public int getUiSendPackets() {
		return uiSendPackets;
	}

	public void setUiSendPackets(int uiSendPackets) {
		this.uiSendPackets = uiSendPackets;
	}

	public int getUiSendBytes() {
		return uiSendBytes;
	}

	public void setUiSendBytes(int uiSendBytes) {
		this.uiSendBytes = uiSendBytes;
	}
      
}
