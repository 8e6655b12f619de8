/*
 * Parcelable that pairs an item type code with a Contactitem. writeToParcel writes the int and
 * then the contact. The Parcel constructor reads them back in the same order, so the two must
 * change together or unparcelling reads the wrong values.
 */
package com.huawei.phoneplus.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.phoneplus.protocol.service.Contactitem;

public class ContactRmdItem implements Parcelable {
	
	private int itemType;
	private Contactitem contact;

	/**
	 * Leaves itemType at 0 and the contact null until the setters are called.
	 */
	public ContactRmdItem() {

	}

	public ContactRmdItem(int itemType, Contactitem contact) {
		this.itemType = itemType;
		this.contact = contact;
	}

	public ContactRmdItem(Parcel source) {
		itemType = source.readInt();
		// Uses this class's class loader so that readParcelable can resolve the Contactitem class.
		contact = source.readParcelable(getClass().getClassLoader());
	}

	/**
	 * Looked up by Android to rebuild instances from a Parcel.
	 */
	public static final Creator CREATOR = new ContactRmdItemCreator();

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(itemType);
		dest.writeParcelable(contact, flags);
	}

	public int getItemType() {
		return this.itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public Contactitem getContact() {
		return this.contact;
	}

	public void setContact(Contactitem contact) {
		this.contact = contact;
	}
}
