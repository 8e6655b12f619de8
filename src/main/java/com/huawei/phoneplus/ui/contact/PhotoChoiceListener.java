/*
 * Reacts to requests from a contact's photo editor; when a photo is already set it shows a
 * two-item dialog to remove it or pick another, otherwise it starts a pick directly. Nothing
 * happens while the activity's hasValidState is false. The dialog is built with this object as its
 * click listener, and each pick request goes to the activity with the raw contact id given at
 * construction.
 */
package com.huawei.phoneplus.ui.contact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ArrayAdapter;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.contact.editor.EcPhotoEditorView;
import com.huawei.phoneplus.ui.contact.model.EcEditorCallback;
import com.huawei.phoneplus.ui.contact.model.EcEditorView;

/**
 * Handles choosing different media outlets for selecting a photo.
 */
/* package */class PhotoChoiceListener implements DialogInterface.OnClickListener,
        EcEditorCallback {
    final EcEditContactActivity activity;
    private long rawContactId;
    /**
     * When true, a request on an empty photo does nothing, but the remove-or-replace dialog is
     * still shown for a photo that is already set.
     */
    private boolean readOnly;
    private EcPhotoEditorView photoEditor;

    public PhotoChoiceListener(EcEditContactActivity activity, long rawContactId, boolean readOnly,
            EcPhotoEditorView photoEditor) {
        this.activity = activity;
        this.rawContactId = rawContactId;
        this.readOnly = readOnly;
        this.photoEditor = photoEditor;
    }

    @Override
    public void onEditorAdded(EcEditorView fragment) {
    }

    @Override
    public void onRequest(int field) {
        if (!activity.hasValidState()) {
            // Ignore while the editor is not ready
            return;
        }

        // Only field value 1 is acted on; any other value reaches the default case and is ignored.
        switch (field) {
            case 1:
                final boolean photoSet = photoEditor.hasSetPhoto();
                if (photoSet) {
                    Dialog dialog = buildChoiceDialog();
                    activity.showPhotoDialog(dialog);
                } else if (!readOnly) {
                    activity.pickPhoto(rawContactId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Build dialog that lets the user remove the current photo or choose another one.
     */
    public Dialog buildChoiceDialog() {
        // Setup and create dialog
        final EcEditContactActivity context = activity;
        final String[] choices = new String[] { activity.getString(R.string.dlg_remve_photo),
                activity.getString(R.string.dlg_choose_photo) };

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, choices);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.editor_change_photo_dlg_title);
        // The -1 checked index leaves no item preselected, and passing this routes the tapped
        // index to onClick: 0 to remove, 1 to choose.
        builder.setSingleChoiceItems(adapter, -1, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int option) {
        // The dialog is closed before acting, so it closes for any option, including unknown ones.
        dialog.dismiss();
        switch (option) {
            case 0:
                // Remove given photo action
                photoEditor.setPhotoBitmap((Bitmap) null);
                break;
            case 1:
                // Pick a new photo
                activity.pickPhoto(rawContactId);
                break;
            default:
                // Unknown item
                break;
        }
    }
}
