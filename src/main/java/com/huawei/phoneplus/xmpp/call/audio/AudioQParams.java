/*
 * Carries sixteen integer audio quality counters across Android process or component boundaries as
 * a Parcelable. writeToParcel writes the fields in a fixed order, and the package-private Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. Every field is a
 * plain int with a getter and a setter, and there is no validation or derived value anywhere.
 * toString lists the same sixteen values by name for logging.
 */
package com.huawei.phoneplus.xmpp.call.audio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Audio quality parameters.
 */
public class AudioQParams implements Parcelable
{

    /**
     * Writes the sixteen fields as consecutive ints, ignoring flags. The order here is the wire
     * format: adding, removing or reordering a field requires the same change in the Parcel
     * constructor, or every later value is read into the wrong field.
     */
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(uiBufferLength);
        out.writeInt(uiActiveTime);
        out.writeInt(uiPacketsSent);
        out.writeInt(uiBytesSent);
        out.writeInt(uiPacketsReceived);
        out.writeInt(uiBytesReceived);
        out.writeInt(uiPacketsLost);
        out.writeInt(uiPacketsDiscarded);
        out.writeInt(ucLoss);
        out.writeInt(ucLossMean);
        out.writeInt(uiRtt);
        out.writeInt(uiRttMean);
        out.writeInt(uiRttMax);
        out.writeInt(uiRttMin);
        out.writeInt(uiJitter);
        out.writeInt(uiJitterMax);
    }


    /**
     * Returns 0 because the object holds only ints and carries no file descriptors.
     */
    public int describeContents()
    {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object from a
     * parcel. It is declared with the raw Creator type, but both methods return AudioQParams.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        // Hands the parcel to the constructor, which consumes exactly sixteen ints from the
        // parcel's current position.
        public AudioQParams createFromParcel(Parcel in)
        {
            return new AudioQParams(in);
        }

        // Returns an array of nulls of the requested size, as Parcelable array unmarshalling
        // expects.
        public AudioQParams[] newArray(int size)
        {
            return new AudioQParams[size];
        }
    };

    /**
     * Reads the fields in the order written by writeToParcel.
     *
     * @param in parcel
     */
    AudioQParams(Parcel in)
    {
        // Each readInt takes the next int in the parcel, so the field order below must match
        // writeToParcel line for line. Example: ucLoss is the ninth value written and the ninth
        // value read.
        uiBufferLength = in.readInt();
        uiActiveTime = in.readInt();
        uiPacketsSent = in.readInt();
        uiBytesSent = in.readInt();
        uiPacketsReceived = in.readInt();
        uiBytesReceived = in.readInt();
        uiPacketsLost = in.readInt();
        uiPacketsDiscarded = in.readInt();
        ucLoss = in.readInt();
        ucLossMean = in.readInt();
        uiRtt = in.readInt();
        uiRttMean = in.readInt();
        uiRttMax = in.readInt();
        uiRttMin = in.readInt();
        uiJitter = in.readInt();
        uiJitterMax = in.readInt();
    }
    
    /**
     * Leaves every counter at 0, so callers can fill the object through the setters.
     */
    public AudioQParams()
    {
        
    }

    /**
     * Arguments come in the same order as the parcel layout, which makes it easy to misplace one
     * of the sixteen adjacent ints. Each argument is stored as given, without checks.
     */
    public AudioQParams(int uiBufferLength, int uiActiveTime, int uiPacketsSent, int uiBytesSent, int uiPacketsReceived, int uiBytesReceived,
            int uiPacketsLost, int uiPacketsDiscarded, int ucLoss, int ucLossMean, int uiRtt, int uiRttMean, int uiRttMax,
            int uiRttMin, int uiJitter, int uiJitterMax)
    {
        super();
        this.uiBufferLength = uiBufferLength;
        this.uiActiveTime = uiActiveTime;
        this.uiPacketsSent = uiPacketsSent;
        this.uiBytesSent = uiBytesSent;
        this.uiPacketsReceived = uiPacketsReceived;
        this.uiBytesReceived = uiBytesReceived;
        this.uiPacketsLost = uiPacketsLost;
        this.uiPacketsDiscarded = uiPacketsDiscarded;
        this.ucLoss = ucLoss;
        this.ucLossMean = ucLossMean;
        this.uiRtt = uiRtt;
        this.uiRttMean = uiRttMean;
        this.uiRttMax = uiRttMax;
        this.uiRttMin = uiRttMin;
        this.uiJitter = uiJitter;
        this.uiJitterMax = uiJitterMax;
    }

    /**
     * @return the uiBufferLength
     */
    public int getUiBufferLength()
    {
        return uiBufferLength;
    }

    /**
     * @param uiBufferLength the uiBufferLength to set
     */
    public void setUiBufferLength(int uiBufferLength)
    {
        this.uiBufferLength = uiBufferLength;
    }

    /**
     * @return the uiActiveTime
     */
    public int getUiActiveTime()
    {
        return uiActiveTime;
    }

    /**
     * @param uiActiveTime the uiActiveTime to set
     */
    public void setUiActiveTime(int uiActiveTime)
    {
        this.uiActiveTime = uiActiveTime;
    }

    /**
     * @return the uiPacketsSent
     */
    public int getUiPacketsSent()
    {
        return uiPacketsSent;
    }

    /**
     * @param uiPacketsSent the uiPacketsSent to set
     */
    public void setUiPacketsSent(int uiPacketsSent)
    {
        this.uiPacketsSent = uiPacketsSent;
    }

    /**
     * @return the uiBytesSent
     */
    public int getUiBytesSent()
    {
        return uiBytesSent;
    }

    /**
     * @param uiBytesSent the uiBytesSent to set
     */
    public void setUiBytesSent(int uiBytesSent)
    {
        this.uiBytesSent = uiBytesSent;
    }

    /**
     * @return the uiPacketsReceived
     */
    public int getUiPacketsReceived()
    {
        return uiPacketsReceived;
    }

    /**
     * @param uiPacketsReceived the uiPacketsReceived to set
     */
    public void setUiPacketsReceived(int uiPacketsReceived)
    {
        this.uiPacketsReceived = uiPacketsReceived;
    }

    /**
     * @return the uiBytesReceived
     */
    public int getUiBytesReceived()
    {
        return uiBytesReceived;
    }

    /**
     * @param uiBytesReceived the uiBytesReceived to set
     */
    public void setUiBytesReceived(int uiBytesReceived)
    {
        this.uiBytesReceived = uiBytesReceived;
    }

    /**
     * @return the uiPacketsLost
     */
    public int getUiPacketsLost()
    {
        return uiPacketsLost;
    }

    /**
     * @param uiPacketsLost the uiPacketsLost to set
     */
    public void setUiPacketsLost(int uiPacketsLost)
    {
        this.uiPacketsLost = uiPacketsLost;
    }

    /**
     * @return the uiPacketsDiscarded
     */
    public int getUiPacketsDiscarded()
    {
        return uiPacketsDiscarded;
    }

    /**
     * @param uiPacketsDiscarded the uiPacketsDiscarded to set
     */
    public void setUiPacketsDiscarded(int uiPacketsDiscarded)
    {
        this.uiPacketsDiscarded = uiPacketsDiscarded;
    }

    /**
     * @return the ucLoss
     */
    public int getUcLoss()
    {
        return ucLoss;
    }

    /**
     * @param ucLoss the ucLoss to set
     */
    public void setUcLoss(int ucLoss)
    {
        this.ucLoss = ucLoss;
    }

    /**
     * @return the ucLossMean
     */
    public int getUcLossMean()
    {
        return ucLossMean;
    }

    /**
     * @param ucLossMean the ucLossMean to set
     */
    public void setUcLossMean(int ucLossMean)
    {
        this.ucLossMean = ucLossMean;
    }

    /**
     * @return the uiRtt
     */
    public int getUiRtt()
    {
        return uiRtt;
    }

    /**
     * @param uiRtt the uiRtt to set
     */
    public void setUiRtt(int uiRtt)
    {
        this.uiRtt = uiRtt;
    }

    /**
     * @return the uiRttMean
     */
    public int getUiRttMean()
    {
        return uiRttMean;
    }

    /**
     * @param uiRttMean the uiRttMean to set
     */
    public void setUiRttMean(int uiRttMean)
    {
        this.uiRttMean = uiRttMean;
    }

    /**
     * @return the uiRttMax
     */
    public int getUiRttMax()
    {
        return uiRttMax;
    }

    /**
     * @param uiRttMax the uiRttMax to set
     */
    public void setUiRttMax(int uiRttMax)
    {
        this.uiRttMax = uiRttMax;
    }

    /**
     * @return the uiRttMin
     */
    public int getUiRttMin()
    {
        return uiRttMin;
    }

    /**
     * @param uiRttMin the uiRttMin to set
     */
    public void setUiRttMin(int uiRttMin)
    {
        this.uiRttMin = uiRttMin;
    }

    /**
     * @return the uiJitter
     */
    public int getUiJitter()
    {
        return uiJitter;
    }

    /**
     * @param uiJitter the uiJitter to set
     */
    public void setUiJitter(int uiJitter)
    {
        this.uiJitter = uiJitter;
    }

    /**
     * @return the uiJitterMax
     */
    public int getUiJitterMax()
    {
        return uiJitterMax;
    }

    /**
     * @param uiJitterMax the uiJitterMax to set
     */
    public void setUiJitterMax(int uiJitterMax)
    {
        this.uiJitterMax = uiJitterMax;
    }

    /**
     * Lists the fields in alphabetical order, not parcel order. Each entry, including the first,
     * begins with a comma, so the output starts with ",ucLoss=".
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(",ucLoss=" + ucLoss);
        sb.append(",ucLossMean=" + ucLossMean);
        sb.append(",uiActiveTime=" + uiActiveTime);
        sb.append(",uiBufferLength=" + uiBufferLength);
        sb.append(",uiBytesReceived=" + uiBytesReceived);
        sb.append(",uiBytesSent=" + uiBytesSent);
        sb.append(",uiJitter=" + uiJitter);
        sb.append(",uiJitterMax=" + uiJitterMax);
        sb.append(",uiPacketsDiscarded=" + uiPacketsDiscarded);
        sb.append(",uiPacketsLost=" + uiPacketsLost);
        sb.append(",uiPacketsReceived=" + uiPacketsReceived);
        sb.append(",uiPacketsSent=" + uiPacketsSent);
        sb.append(",uiRtt=" + uiRtt);
        sb.append(",uiRttMax=" + uiRttMax);
        sb.append(",uiRttMean=" + uiRttMean);
        sb.append(",uiRttMin=" + uiRttMin);
        // The result is a single line with no surrounding braces or class name.
        return sb.toString();
    }

    /**
     * Sixteen independent ints, each defaulting to 0. The object keeps no relation between them,
     * for example between the mean, minimum and maximum RTT fields.
     */
    private int uiBufferLength;
    private int uiActiveTime;
    private int uiPacketsSent;
    private int uiBytesSent;
    private int uiPacketsReceived;
    private int uiBytesReceived;
    private int uiPacketsLost;
    private int uiPacketsDiscarded;
    private int ucLoss;
    private int ucLossMean;
    private int uiRtt;
    private int uiRttMean;
    private int uiRttMax;
    private int uiRttMin;
    private int uiJitter;
    private int uiJitterMax;
}
