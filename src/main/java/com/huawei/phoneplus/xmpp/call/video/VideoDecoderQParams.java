/*
 * Carries receive-side video quality statistics across an Android Parcel. The values are the codec
 * type, decoded image size, received frame rate and bitrate, a bandwidth figure, and received byte
 * and packet totals. Two groups of eight loss, jitter and round-trip figures follow, one for the
 * local device and one for the peer. writeToParcel writes all 24 ints in a fixed order, and the
 * package-private Parcel constructor reads them back in that same order.
 * VideoDecoderQParamsCreator calls that constructor, so both sequences must stay aligned. Every
 * other method is a plain field getter or setter.
 */
package com.huawei.phoneplus.xmpp.call.video;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDecoderQParams  implements Parcelable {

	 /**
	  * Android looks up a public static field with exactly this name when it rebuilds the object
	  * from a Parcel, so renaming or removing it breaks unmarshalling.
	  */
	 public static final Creator CREATOR = new VideoDecoderQParamsCreator();
	 
	    /**
	     * The first eight fields hold values measured at this receiver and take parcel positions 1
	     * to 8.
	     */
	    private int eCodecType; //Codec type
	    private int iImageWidth; /** < image width */
	    private int iImageHeight; /** < image height */
	    /**
	     * Positions 4 to 6 in the parcel order; the unit of each value is whatever the code that
	     * sets it uses.
	     */
	    private int uiRecvFramerate;
	    private int uiRecvBitrate;
	    private int stRealTimeBW;
	    private int uiBytesReceived; /** < recv data size */
	    private int uiPacketReceived; /** < recv packets number */
	    // local device Qparam
	    private int local_usFractionLost; /** < packet loss rate */
	    private int local_uiCumulativeLost; /** < total lose packet */
	    private int local_uiExtendedMaxSeqNum; /** < total recv packet */
	    private int local_uiJitter; /** < jitter */
	    private int local_iRTT; /** < round-trip time */
	    private int local_continueLossMax;
	    private int local_residualPacketLost; /** < after FEC，packet loss rate */
	    private int local_residualFrameLost; /** < after FEC，frame loss rate */
	    // peer device Qparam
	    private int remote_usFractionLost; /** < packet loss rate */
	    private int remote_uiCumulativeLost; /** < total lose packet */
	    private int remote_uiExtendedMaxSeqNum; /** < total recv packet */
	    private int remote_uiJitter; /** < jitter */
	    private int remote_iRTT; /** < round-trip time */
	    private int remote_continueLossMax;
	    private int remote_residualPacketLost; /** < after FEC，packet loss rate */
	    private int remote_residualFrameLost; /** < after FEC，frame loss rate */
	    
	    /**
	     * Starts with every statistic at 0, so any field a caller never sets is reported as 0.
	     */
	    public VideoDecoderQParams()
	    {
	      super();
	    }
	    
	    /**
	     * Reads the 24 ints in exactly the order writeToParcel wrote them; Parcel values carry no
	     * names, so a field added or moved on only one side shifts every later value into the
	     * wrong field. Package-private, so only code in this package, such as the creator, can
	     * build an instance from a Parcel.
	     */
	    VideoDecoderQParams(Parcel parcel)
	    {
	      this.eCodecType = parcel.readInt();
	      this.iImageWidth = parcel.readInt();
	      this.iImageHeight = parcel.readInt();
	      this.uiRecvFramerate = parcel.readInt();
	      this.uiRecvBitrate = parcel.readInt();
	      this.stRealTimeBW = parcel.readInt();
	      this.uiBytesReceived = parcel.readInt();
	      this.uiPacketReceived = parcel.readInt();
	      this.local_usFractionLost = parcel.readInt();
	      this.local_uiCumulativeLost = parcel.readInt();
	      this.local_uiExtendedMaxSeqNum = parcel.readInt();
	      this.local_uiJitter = parcel.readInt();
	      this.local_iRTT = parcel.readInt();
	      this.local_continueLossMax = parcel.readInt();
	      this.local_residualPacketLost = parcel.readInt();
	      this.local_residualFrameLost = parcel.readInt();
	      this.remote_usFractionLost = parcel.readInt();
	      this.remote_uiCumulativeLost = parcel.readInt();
	      this.remote_uiExtendedMaxSeqNum = parcel.readInt();
	      this.remote_uiJitter = parcel.readInt();
	      this.remote_iRTT = parcel.readInt();
	      this.remote_continueLossMax = parcel.readInt();
	      this.remote_residualPacketLost = parcel.readInt();
	      this.remote_residualFrameLost = parcel.readInt();
	    }
	    
	    /**
	     * Returns 0 because every field is an int and none is a file descriptor.
	     */
	    public int describeContents()
	    {
	      return 0;
	    }
	    
	    /**
	     * The flags argument is not consulted; the output is the same in every call context.
	     */
	    public void writeToParcel(Parcel parcel, int flags)
	    {
	      // The write order here defines the wire layout that the Parcel constructor reads back.
	      parcel.writeInt(this.eCodecType);
	      parcel.writeInt(this.iImageWidth);
	      parcel.writeInt(this.iImageHeight);
	      parcel.writeInt(this.uiRecvFramerate);
	      parcel.writeInt(this.uiRecvBitrate);
	      parcel.writeInt(this.stRealTimeBW);
	      parcel.writeInt(this.uiBytesReceived);
	      parcel.writeInt(this.uiPacketReceived);
	      // The local group starts at the ninth int written.
	      parcel.writeInt(this.local_usFractionLost);
	      parcel.writeInt(this.local_uiCumulativeLost);
	      parcel.writeInt(this.local_uiExtendedMaxSeqNum);
	      parcel.writeInt(this.local_uiJitter);
	      parcel.writeInt(this.local_iRTT);
	      parcel.writeInt(this.local_continueLossMax);
	      parcel.writeInt(this.local_residualPacketLost);
	      parcel.writeInt(this.local_residualFrameLost);
	      // The remote group starts at the seventeenth int written and ends the parcel at the
	      // twenty-fourth.
	      parcel.writeInt(this.remote_usFractionLost);
	      parcel.writeInt(this.remote_uiCumulativeLost);
	      parcel.writeInt(this.remote_uiExtendedMaxSeqNum);
	      parcel.writeInt(this.remote_uiJitter);
	      parcel.writeInt(this.remote_iRTT);
	      parcel.writeInt(this.remote_continueLossMax);
	      parcel.writeInt(this.remote_residualPacketLost);
	      parcel.writeInt(this.remote_residualFrameLost);
	    }
	    
	    /**
	     * The getters and setters below store and return values unchanged and never check ranges.
	     */
	    public int geteCodecType()
	    {
	      return this.eCodecType;
	    }
	    
	    public void seteCodecType(int eCodecType)
	    {
	      this.eCodecType = eCodecType;
	    }
	    
	    public int getiImageWidth()
	    {
	      return this.iImageWidth;
	    }
	    
	    public void setiImageWidth(int iImageWidth)
	    {
	      this.iImageWidth = iImageWidth;
	    }
	    
	    public int getiImageHeight()
	    {
	      return this.iImageHeight;
	    }
	    
	    public void setiImageHeight(int iImageHeight)
	    {
	      this.iImageHeight = iImageHeight;
	    }
	    
	    public int getUiRecvFramerate()
	    {
	      return this.uiRecvFramerate;
	    }
	    
	    public void setUiRecvFramerate(int uiRecvFramerate)
	    {
	      this.uiRecvFramerate = uiRecvFramerate;
	    }
	    
	    public int getUiRecvBitrate()
	    {
	      return this.uiRecvBitrate;
	    }
	    
	    public void setUiRecvBitrate(int uiRecvBitrate)
	    {
	      this.uiRecvBitrate = uiRecvBitrate;
	    }
	    
	    public int getStRealTimeBW()
	    {
	      return this.stRealTimeBW;
	    }
	    
	    public void setStRealTimeBW(int stRealTimeBW)
	    {
	      this.stRealTimeBW = stRealTimeBW;
	    }
	    
	    public int getUiBytesReceived()
	    {
	      return this.uiBytesReceived;
	    }
	    
	    public void setUiBytesReceived(int uiBytesReceived)
	    {
	      this.uiBytesReceived = uiBytesReceived;
	    }
	    
	    public int getUiPacketReceived()
	    {
	      return this.uiPacketReceived;
	    }
	    
	    public void setUiPacketReceived(int uiPacketReceived)
	    {
	      this.uiPacketReceived = uiPacketReceived;
	    }
	    
	    /**
	     * Local-group accessors begin here; they pair with the remote-group accessors that begin
	     * further down.
	     */
	    public int getLocal_usFractionLost()
	    {
	      return this.local_usFractionLost;
	    }
	    
	    public void setLocal_usFractionLost(int local_usFractionLost)
	    {
	      this.local_usFractionLost = local_usFractionLost;
	    }
	    
	    public int getLocal_uiCumulativeLost()
	    {
	      return this.local_uiCumulativeLost;
	    }
	    
	    public void setLocal_uiCumulativeLost(int local_uiCumulativeLost)
	    {
	      this.local_uiCumulativeLost = local_uiCumulativeLost;
	    }
	    
	    public int getLocal_uiExtendedMaxSeqNum()
	    {
	      return this.local_uiExtendedMaxSeqNum;
	    }
	    
	    public void setLocal_uiExtendedMaxSeqNum(int local_uiExtendedMaxSeqNum)
	    {
	      this.local_uiExtendedMaxSeqNum = local_uiExtendedMaxSeqNum;
	    }
	    
	    public int getLocal_uiJitter()
	    {
	      return this.local_uiJitter;
	    }
	    
	    public void setLocal_uiJitter(int local_uiJitter)
	    {
	      this.local_uiJitter = local_uiJitter;
	    }
	    
	    public int getLocal_iRTT()
	    {
	      return this.local_iRTT;
	    }
	    
	    public void setLocal_iRTT(int local_iRTT)
	    {
	      this.local_iRTT = local_iRTT;
	    }
	    
	    public int getLocal_continueLossMax()
	    {
	      return this.local_continueLossMax;
	    }
	    
	    public void setLocal_continueLossMax(int local_continueLossMax)
	    {
	      this.local_continueLossMax = local_continueLossMax;
	    }
	    
	    public int getLocal_residualPacketLost()
	    {
	      return this.local_residualPacketLost;
	    }
	    
	    public void setLocal_residualPacketLost(int local_residualPacketLost)
	    {
	      this.local_residualPacketLost = local_residualPacketLost;
	    }
	    
	    public int getLocal_residualFrameLost()
	    {
	      return this.local_residualFrameLost;
	    }
	    
	    public void setLocal_residualFrameLost(int local_residualFrameLost)
	    {
	      this.local_residualFrameLost = local_residualFrameLost;
	    }
	    
	    /**
	     * Remote-group accessors begin here and follow the same order as the local group.
	     */
	    public int getRemote_usFractionLost()
	    {
	      return this.remote_usFractionLost;
	    }
	    
	    public void setRemote_usFractionLost(int remote_usFractionLost)
	    {
	      this.remote_usFractionLost = remote_usFractionLost;
	    }
	    
	    public int getRemote_uiCumulativeLost()
	    {
	      return this.remote_uiCumulativeLost;
	    }
	    
	    public void setRemote_uiCumulativeLost(int remote_uiCumulativeLost)
	    {
	      this.remote_uiCumulativeLost = remote_uiCumulativeLost;
	    }
	    
	    public int getRemote_uiExtendedMaxSeqNum()
	    {
	      return this.remote_uiExtendedMaxSeqNum;
	    }
	    
	    public void setRemote_uiExtendedMaxSeqNum(int remote_uiExtendedMaxSeqNum)
	    {
	      this.remote_uiExtendedMaxSeqNum = remote_uiExtendedMaxSeqNum;
	    }
	    
	    public int getRemote_uiJitter()
	    {
	      return this.remote_uiJitter;
	    }
	    
	    public void setRemote_uiJitter(int remote_uiJitter)
	    {
	      this.remote_uiJitter = remote_uiJitter;
	    }
	    
	    public int getRemote_iRTT()
	    {
	      return this.remote_iRTT;
	    }
	    
	    public void setRemote_iRTT(int remote_iRTT)
	    {
	      this.remote_iRTT = remote_iRTT;
	    }
	    
	    public int getRemote_continueLossMax()
	    {
	      return this.remote_continueLossMax;
	    }
	    
	    public void setRemote_continueLossMax(int remote_continueLossMax)
	    {
	      this.remote_continueLossMax = remote_continueLossMax;
	    }
	    
	    public int getRemote_residualPacketLost()
	    {
	      return this.remote_residualPacketLost;
	    }
	    
	    public void setRemote_residualPacketLost(int remote_residualPacketLost)
	    {
	      this.remote_residualPacketLost = remote_residualPacketLost;
	    }
	    
	    public int getRemote_residualFrameLost()
	    {
	      return this.remote_residualFrameLost;
	    }
	    
	    public void setRemote_residualFrameLost(int remote_residualFrameLost)
	    {
	      this.remote_residualFrameLost = remote_residualFrameLost;
	    }
	    
	    /**
	     * Delegates to Object.toString, so the output is the class name and hash code rather than
	     * any statistic.
	     */
	    public String toString()
	    {
	      return super.toString();
	    }
}
