package com.huawei.phoneplus.ui.contact.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.huawei.phoneplus.ui.contact.model.AccountTypeInfo;
import com.huawei.phoneplus.ui.contact.model.EcEditorCallback;
import com.huawei.phoneplus.ui.contact.model.EcEntityDelta;

/**
 * Base version of a single contact editor view.
 */
public abstract class EcBaseContactEditorView extends LinearLayout {

    /**
     * Never assigned here. Subclasses must set it before setPhoto or hasPhoto run; until then
     * getPhotoView returns null.
     */
    protected EcPhotoEditorView photoView;
    /** True when the view data have been changed */
    protected boolean dirty = false;
    /** The layout inflater **/
    protected LayoutInflater inflater;

    public EcBaseContactEditorView(Context context) {
        super(context);
    }

    public EcBaseContactEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhoto(Bitmap photo) {
        photoView.setPhotoBitmap(photo);
    }

    /**
     * Only reported here; setting it is left to subclasses.
     */
    public boolean isDirty() {
        return dirty;
    }

    public boolean hasPhoto() {
        return photoView.hasSetPhoto();
    }

    public EcPhotoEditorView getPhotoView() {
        return photoView;
    }

    /**
     * Bind the view to the provided {@link EcEntityDelta}.
     */
    public abstract void bindDelta(EcEntityDelta entity, AccountTypeInfo account,
            EcViewIdGenerator viewIdGenerator);

    /** Binds the editor callback to this view */
    public abstract void bindState(EcEditorCallback callback);

    /** Get the raw contact id bound to this view */
    public abstract long getRawContactId();

}
