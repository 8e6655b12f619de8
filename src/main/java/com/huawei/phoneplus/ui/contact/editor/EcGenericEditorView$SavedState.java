package com.huawei.phoneplus.ui.contact.editor;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class EcGenericEditorView$SavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    public boolean flag;
    public int[] viewIds;

    /**
     * Reads the length and then the array, the same order writeToParcel writes them; both must
     * change together.
     */
    private EcGenericEditorView$SavedState(Parcel source) {
        super(source);
        this.viewIds = new int[source.readInt()];
        source.readIntArray(this.viewIds);
    }

    EcGenericEditorView$SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.viewIds.length);
        dest.writeIntArray(this.viewIds);
    }
}
