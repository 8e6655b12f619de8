/*
 * Parcelable holder for a SurfaceView. Only the direct constructor keeps the view; the parcel
 * carries a zero and a null string, so an instance rebuilt from a parcel returns null from
 * getRemoteView.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.SurfaceView;

public class RemoteSurfaceView implements Parcelable {

	private SurfaceView mRemoteView;

	public RemoteSurfaceView(SurfaceView mRemoteView) {
		this.mRemoteView = mRemoteView;
	}

	/**
	 * Matches the int-then-string order that writeToParcel writes and createFromParcel reads; the
	 * values are discarded.
	 */
	public RemoteSurfaceView(Integer x, String y) {

	}

	public SurfaceView getRemoteView() {
		return mRemoteView;
	}

	public static final Parcelable.Creator CREATOR = new Creator() {

		@Override
		public RemoteSurfaceView createFromParcel(Parcel source) {
			return new RemoteSurfaceView(source.readInt(), source.readString());
		}

		@Override
		public RemoteSurfaceView[] newArray(int size) {

			return new RemoteSurfaceView[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(0);
		dest.writeString(null);
	}
}
