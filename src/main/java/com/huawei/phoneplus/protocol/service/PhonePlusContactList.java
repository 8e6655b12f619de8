/*
 * Parcelable list of contact items that writes an item count followed by each item's id, mobile,
 * name and version, and rebuilds the list from a parcel by reading those fields back in the same
 * order.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

public class PhonePlusContactList extends ContactList implements Parcelable {

	public static final Creator CREATOR = new Creator() {

		@Override
		public PhonePlusContactList createFromParcel(Parcel source) {

			return new PhonePlusContactList(source);
		}

		@Override
		public PhonePlusContactList[] newArray(int size) {

			return new PhonePlusContactList[size];
		}
	};

	public PhonePlusContactList() {

	}

	/**
	 * Reads the layout written by writeToParcel field by field, so both methods must change
	 * together. A count of zero or less leaves the list empty.
	 */
	PhonePlusContactList(Parcel p) {

		int itemCount = p.readInt();

		if (itemCount > 0) {
			for (int i = 0; i < itemCount; i++) {
				Item item = new Item();

				item.setId(p.readInt());
				item.setMobile(p.readString());
				item.setName(p.readString());
				item.setVersion(p.readInt());

				this.contactItems.add(item);
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		int itemCount = this.contactItems.size();
		dest.writeInt(this.contactItems.size());

		for (int i = 0; i < itemCount; i++) {
			// The cast assumes every element of contactItems is an Item.
			Item item = (Item) this.contactItems.get(i);

			dest.writeInt(item.getId());
			dest.writeString(item.getMobile());
			dest.writeString(item.getName());
			dest.writeInt(item.getVersion());
		}

	}

}
