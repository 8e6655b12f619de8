/*
 * Rebuilds ContactsItem objects from a parcel through the ContactsItem(Parcel) constructor and
 * sizes arrays for them, serving as ContactsItem.CREATOR; the typed helpers back the two interface
 * methods.
 */
package com.huawei.phoneplus.logic.contact;

import android.os.Parcel;
import android.os.Parcelable;

class ContactsItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createContactsItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newContactsItemArray(size);
    }

    public ContactsItem[] newContactsItemArray(int size) {
        return new ContactsItem[size];
    }

    public ContactsItem createContactsItem(Parcel in) {
        return new ContactsItem( in );
    }
}
