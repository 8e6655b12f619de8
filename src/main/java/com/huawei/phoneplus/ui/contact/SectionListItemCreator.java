/*
 * Rebuilds SectionListItem objects from a Parcel for the Parcelable framework; both interface
 * methods delegate to public helpers that build the item or allocate the array.
 */
package com.huawei.phoneplus.ui.contact;

import android.os.Parcel;
import android.os.Parcelable;

class SectionListItemCreator implements Parcelable.Creator<SectionListItem> {

    @Override
    public SectionListItem createFromParcel(Parcel in) {
        return createItem(in);
    }

    @Override
    public SectionListItem[] newArray(int size) {
        return createArray(size);
    }

    public SectionListItem[] createArray(int size) {
        return new SectionListItem[size];
    }

    public SectionListItem createItem(Parcel in) {
        return new SectionListItem(in);
    }

}
