/*
 * Parcelable value object describing a session request: session id, sender, display text and an
 * int video-call flag. It is passed across processes by writing and reading these four fields in a
 * fixed order.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionRequest
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
  {
    public SessionRequest createFromParcel(Parcel in) {
      return new SessionRequest(in);
    }

    public SessionRequest[] newArray(int size) {
      return new SessionRequest[size];
    }
  };

  private String sid = null;

  private String from = null;

  private String displayText = null;

  private int isVideoCall = 0;

  /**
   * The read order sid, from, displayText, isVideoCall must match writeToParcel exactly, or the
   * fields shift into the wrong slots.
   */
  SessionRequest(Parcel in)
  {
    this.sid = in.readString();
    this.from = in.readString();
    this.displayText = in.readString();
    this.isVideoCall = in.readInt();
  }

  /**
   * All values are stored as given, including nulls, which Parcel.writeString accepts.
   */
  public SessionRequest(String sid2, String from2, String display,int isvideocall) {
    this.sid = sid2;
    this.from = from2;
    this.displayText = display;
    this.isVideoCall = isvideocall;
  }

  /**
   * Returns the stored int exactly as it was passed to the constructor or read from the parcel.
   */
  public int getIsVideoCall()
  {
	  return this.isVideoCall;
  }
  public String getFrom() {
    return this.from;
  }

  public String getDisplayText() {
    return this.displayText;
  }

  public String getSid() {
    return this.sid;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.sid);
    dest.writeString(this.from);
    dest.writeString(this.displayText);
    dest.writeInt(this.isVideoCall);
  }
}
