/*
 * Parcelable value object for one incoming call announced by push: caller, callee, session id,
 * call time and push type. It is written to a Parcel field by field. The Parcel constructor must
 * read in exactly the order that writeToParcel writes, or every later field comes out shifted. The
 * fields are set only by the constructors and are exposed through getters.
 */
package com.huawei.phoneplus.logic.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送来电信息
 * <p>
 * A call announced by push before the XMPP session exists: who calls whom, the session id, the
 * call time and the push type. Kept in AppState.connectionRef until the splash screen hands it on.
 */
public class PushInfo implements Parcelable
{
    /**
     * PushInfoCreator rebuilds instances when a Parcel is unmarshalled; the platform finds it
     * through this field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new PushInfoCreator();

    private String initiator;
    private String responder;
    private String sid;
    private String callTime;
    private int type;

    public PushInfo(String initiator, String responder, String sid, String callTime, int type)
    {
        this.initiator = initiator;
        this.responder = responder;
        this.sid = sid;
        this.callTime = callTime;
        this.type = type;
    }

    /**
     * Reads in the order writeToParcel writes: four strings, then the type.
     */
    public PushInfo(final Parcel p)
    {
        this.initiator = p.readString();
        this.responder = p.readString();
        this.sid = p.readString();
        this.callTime = p.readString();
        this.type = p.readInt();
    }

    @Override
    public int describeContents()
    {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel to, final int flags)
    {
        to.writeString(this.initiator);
        to.writeString(this.responder);
        to.writeString(this.sid);
        to.writeString(this.callTime);
        // type is written last, as an int. A new field must be added at the same position here and
        // in the Parcel constructor.
        to.writeInt(this.type);
    }

    public String getInitiator()
    {
        return this.initiator;
    }

    public String getResponder()
    {
        return this.responder;
    }

    public String getSid()
    {
        return this.sid;
    }

    public String getCallTime()
    {
        return this.callTime;
    }

    public int getType()
    {
        return this.type;
    }

    @Override
    public String toString()
    {
        return "PushInfo [initiator=" + this.initiator + ", responder=" + this.responder
                + ", sid=" + this.sid + ", callTime=" + this.callTime + ", type=" + this.type + "]";
    }
}
