/*
 * Parcelable that pairs an int type with a SessionInfo. writeToParcel writes the type and then the
 * session. The Parcel constructor reads them back in that order, so both sides must change
 * together.
 */
package com.huawei.phoneplus.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.phoneplus.protocol.service.SessionInfo;

public class SessionCloseData implements Parcelable {
	
	private int type;
	private SessionInfo session;

	public SessionCloseData(int type, SessionInfo session) {
		this.type = type;
		this.session = session;
	}

	public SessionCloseData(Parcel source) {
		type = source.readInt();
		// Uses this class's class loader so that readParcelable can resolve SessionInfo.
		session = source.readParcelable(getClass().getClassLoader());
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances.
	 */
	public static final Creator CREATOR = new SessionCloseDataCreator();

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeParcelable(session, flags);
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public SessionInfo getSession() {
		return this.session;
	}

	public void setSession(SessionInfo session) {
		this.session = session;
	}

}
