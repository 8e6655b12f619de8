/*
 * Shows the photo held in a bound photo data row and writes new photos back into that row. bind
 * keeps the row and decodes its bytes; setPhotoBitmap shows a bitmap and stores it if a row is
 * bound. Both go through showPhoto, which keeps hasSetPhoto true only while a real bitmap is
 * shown. A click forwards request 1 to the editor callback and does nothing until
 * setEditorCallback has been called.
 */
package com.huawei.phoneplus.ui.contact.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.huawei.phoneplus.ui.contact.model.EcEditorCallback;
import com.huawei.phoneplus.ui.contact.model.EcEntityDelta;

import java.io.ByteArrayOutputStream;

/**
 * The contact's photo in the editor. A click asks the callback for a photo (request 1); a photo
 * set here is written into the bound photo row.
 */
public class EcPhotoEditorView extends ImageView implements View.OnClickListener {

    private EcEditorCallback callback;
    private EcEntityDelta.ValuesDelta entry;
    private boolean hasSetPhoto = false;

    public EcPhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setEditorCallback(EcEditorCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the photo of the row.
     */
    public void bind(EcEntityDelta.ValuesDelta values) {
        this.entry = values;
        // A deleted row or one without bytes shows the placeholder; decodeByteArray also yields
        // null for bytes it cannot decode.
        byte[] bytes = values != null && values.isVisible() ? values.getAsByteArray(Photo.PHOTO) : null;
        Bitmap photo = bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
        showPhoto(photo);
    }

    public void setPhotoBitmap(Bitmap photo) {
        showPhoto(photo);
        // With no row bound, the bitmap is only shown, not stored.
        if (entry == null) {
            return;
        }
        if (photo == null) {
            entry.putNull(Photo.PHOTO);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is stored as PNG bytes, and the row is flagged super primary, which makes it
        // the contact's default photo.
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        entry.put(Photo.PHOTO, out.toByteArray());
        entry.put(Data.IS_SUPER_PRIMARY, 1);
    }

    private void showPhoto(Bitmap photo) {
        hasSetPhoto = photo != null;
        if (photo != null) {
            setImageBitmap(photo);
        } else {
            setImageResource(android.R.drawable.ic_menu_camera);
        }
    }

    public boolean hasSetPhoto() {
        return hasSetPhoto;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onRequest(1);
        }
    }
}
