/*
 * Wraps a ContactsItem with the section it is listed under and the match fields set while
 * searching. The getters and setSelected read and write the wrapped contact itself, so the
 * selection lives in the ContactsItem. writeToParcel and the Parcel constructor must keep the same
 * order: the contact first, then the section name and the five ints. clone copies the match fields
 * and clones the contact, so a copy's selection is independent of the original's.
 */
package com.huawei.phoneplus.ui.contact;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.phoneplus.logic.contact.ContactsItem;

/**
 * One row of the contact list: the contact, the section it is shown under and, while searching,
 * how it matched the query.
 */
public class SectionListItem implements Parcelable, Cloneable {

	private ContactsItem contact;

	private String sectionName;

	private int matchType;

	private int info;

	private int matchLength;

	private int matchStart;

	private int matchPriority;

	public static final Parcelable.Creator CREATOR = new SectionListItemCreator();

	public SectionListItem() {
		// The contact is never null here, so the getters that read through it work on an empty
		// item; sectionName starts null.
		contact = new ContactsItem();
	}

	public SectionListItem(ContactsItem item, String section) {
		contact = item;
		sectionName = section;
	}

	/**
	 * A row for one number of a contact (the search lists); the contact is known by its lookup
	 * key. The number's type is not shown.
	 */
	public SectionListItem(String name, String number, String type, long photoId, String lookup) {
		contact = new ContactsItem();
		contact.displayName = name;
		contact.phoneNumber = number;
		contact.rawId = photoId;
		// The lookup key fills both lookupKey and contactId.
		contact.lookupKey = lookup;
		contact.contactId = lookup;
	}

	public SectionListItem(String name, String number, String type, Uri photoUri, String lookup,
			String sortKey) {
		// Passes 0 as the photo id, then adds the photo uri and the sort key.
		this(name, number, type, 0, lookup);
		contact.photoUri = photoUri;
		contact.sortKey = sortKey;
	}

	/**
	 * Reads in the exact order writeToParcel writes, so a change to one must be mirrored in the
	 * other.
	 */
	public SectionListItem(Parcel in) {
		contact = new ContactsItem(in);
		sectionName = in.readString();
		matchType = in.readInt();
		info = in.readInt();
		matchLength = in.readInt();
		matchStart = in.readInt();
		matchPriority = in.readInt();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the ints and shares the immutable section string, so only the contact
		// needs its own copy.
		SectionListItem item = (SectionListItem) super.clone();
		item.contact = (ContactsItem) contact.clone();
		return item;
	}

	public ContactsItem getContact() {
		return contact;
	}

	public String getNumber() {
		return contact.phoneNumber;
	}

	public String getSortName() {
		return contact.sortKey;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String name) {
		sectionName = name;
	}

	public boolean isSelected() {
		return contact.selected;
	}

	public void setSelected(boolean selected) {
		contact.selected = selected;
	}

	public void setMatchType(int type) {
		matchType = type;
	}

	public void setInfo(int info) {
		this.info = info;
	}

	public void setMatchLength(int length) {
		matchLength = length;
	}

	public void setMatchStart(int start) {
		matchStart = start;
	}

	public int getMatchPriority() {
		return matchPriority;
	}

	public void setMatchPriority(int priority) {
		matchPriority = priority;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		contact.writeToParcel(out, flags);
		out.writeString(sectionName);
		out.writeInt(matchType);
		out.writeInt(info);
		out.writeInt(matchLength);
		out.writeInt(matchStart);
		out.writeInt(matchPriority);
	}
}
