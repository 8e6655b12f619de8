/*
 * The Parcelable creator for EcGenericEditorView.SavedState: it rebuilds one through its Parcel
 * constructor and makes typed arrays of it when saved view state is restored.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator<EcGenericEditorView.SavedState> {

    @Override
    public EcGenericEditorView.SavedState createFromParcel(Parcel source) {
        return new EcGenericEditorView.SavedState(source);
    }

    @Override
    public EcGenericEditorView.SavedState[] newArray(int size) {
        return new EcGenericEditorView.SavedState[size];
    }
}
