/*
 * Base layout for editing one raw contact. Subclasses bind data through bindDelta and report
 * getRawContactId, while this class manages a photo editor and switches between a primary and a
 * secondary view. onFinishInflate must run before setPhoto, setPhotoVisible, hasPhoto,
 * getPhotoView use or updateSingleState, because those rely on the views it looks up. photoVisible
 * starts false and tracks the last setPhotoVisible call, not the view's actual visibility.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.contact.model.AccountTypeInfo;
import com.huawei.phoneplus.ui.contact.model.EcEntityDelta;

/**
 * The layout must contain primary_view, secondary_view and a EcPhotoEditorView with id photo. They
 * are looked up once inflation finishes.
 */
public abstract class BaseRawContactEditorView extends LinearLayout {

    private EcPhotoEditorView photoView;
    private View primaryView;
    private View secondaryView;

    /**
     * Starts true, so a first updateSingleState(true) changes no visibility and the views keep
     * their layout state until the mode flips.
     */
    private boolean singleChild = true;

    public BaseRawContactEditorView(Context context) {
        super(context);
    }

    public BaseRawContactEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.primaryView = this.findViewById(R.id.primary_view);
        this.secondaryView = this.findViewById(R.id.secondary_view);
        this.photoView = (EcPhotoEditorView)this.findViewById(R.id.photo);
        // The photo editor copies this container's enabled state once, at inflation; this class
        // does not pass later changes on to it.
        this.photoView.setEnabled(this.isEnabled());
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    public void loadCursor(Cursor cursor) {}

    public void setPhoto(Bitmap photo) {
        this.photoView.setPhotoBitmap(photo);
    }

    private boolean photoVisible = false;

    protected void setPhotoVisible(boolean visible) {
        this.photoVisible = visible;
        this.photoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isPhotoVisible() {
        return this.photoVisible;
    }

    public boolean hasPhoto() {
        return this.photoView.hasSetPhoto();
    }

    public abstract void bindDelta(EcEntityDelta delta, AccountTypeInfo primaryCotactEntity,
            EcViewIdGenerator viewIdGenerator, boolean readOnly, String rawContactAccountType);

    public abstract long getRawContactId();

    public EcPhotoEditorView getPhotoView() {
        return photoView;
    }

    void updateSingleState(boolean single) {
        // A lone editor in its parent is always shown in single mode
        if (this.getParent() instanceof ViewGroup && ((ViewGroup)this.getParent()).getChildCount() == 1) {
            single = true;
        }

        // Visibilities change only when the mode changes. Example: with two editors in the parent,
        // updateSingleState(false) shows secondaryView and hides primaryView, and repeating the
        // call does nothing.
        if (single != this.singleChild) {
            this.singleChild = single;
            this.primaryView.setVisibility(this.singleChild ? View.VISIBLE : View.GONE);
            this.secondaryView.setVisibility(this.singleChild ? View.GONE : View.VISIBLE);
        }
    }
}
