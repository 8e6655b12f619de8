/*
 * Activity that edits one contact or creates a new one. onCreate starts a background task chosen
 * by the intent's action; an insert continues in onSourcesLoaded and selectAccount, which set
 * entitySet. bindEditors then builds one section view per editable data kind, plus the photo
 * editor. Save runs SaveContactTask, which reports back through onSaveCompleted, and the saving
 * flag keeps a second save from starting in the meantime. Photos come from the camera or a picker
 * through onActivityResult into the photo view.
 */
package com.huawei.phoneplus.ui.contact;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.contact.editor.EcKindSectionView;
import com.huawei.phoneplus.ui.contact.editor.EcPhotoEditorView;
import com.huawei.phoneplus.ui.contact.editor.EcViewIdGenerator;
import com.huawei.phoneplus.ui.contact.model.AccountTypeInfo;
import com.huawei.phoneplus.ui.contact.model.EcEntityDelta;
import com.huawei.phoneplus.ui.contact.model.EcEntitySet;
import com.huawei.phoneplus.ui.contact.model.EcEntityUtils;
import com.huawei.phoneplus.ui.contact.model.EcKind;
import com.huawei.phoneplus.ui.contact.model.EcSources;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The contact editor. ACTION_EDIT on a contact or raw contact uri loads its raw contacts
 * (ResolveIntentTask); ACTION_INSERT starts a new raw contact in the chosen account
 * (LoadSourcesTask, then the account picker when there are several). Save writes the changes with
 * SaveContactTask.
 */
public class EcEditContactActivity extends Activity implements View.OnClickListener {

    /** Save, then close the editor. */
    public static final int SAVE_MODE_DEFAULT = 0;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a picked image.
     */
    private static final int REQUEST_TAKE_PHOTO = 3021;
    private static final int REQUEST_PICK_PHOTO = 3022;

    /** The raw contact id of the last save, -1 when none is known. */
    static long savedRawContactId = -1;

    /** Phone rows edited as split parts (data2 to data6) instead of one number field. */
    public static boolean phoneExtraMode = false;

    /**
     * True from onCreate until onDestroy.
     */
    public boolean isActive;

    /** The raw contacts selection the editor was opened with; reloaded after a conflict. */
    String querySelection;

    /**
     * The raw contacts under edit, with their pending changes. It is null until loaded or created,
     * and hasValidState stays false until it holds at least one entry.
     */
    EcEntitySet entitySet;

    private ViewGroup editorsView;
    private EcPhotoEditorView photoView;
    private EcViewIdGenerator idGenerator;
    private LayoutInflater inflater;
    /**
     * Set by pickPhoto(long) for the photo request in flight; it is only logged when the photo
     * arrives.
     */
    private long photoRawContactId = -1;
    /**
     * True while a SaveContactTask runs; save sets it and onSaveCompleted clears it, whatever the
     * outcome.
     */
    private boolean saving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_edit_contact);
        // The inflater and views are set up before any task starts, since bindEditors and the
        // account picker use them once results come in.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        editorsView = (ViewGroup) findViewById(R.id.ec_edit_contact_editors);
        photoView = (EcPhotoEditorView) findViewById(R.id.ec_edit_contact_photo);
        findViewById(R.id.ec_edit_contact_save).setOnClickListener(this);
        findViewById(R.id.ec_edit_contact_cancel).setOnClickListener(this);
        idGenerator = new EcViewIdGenerator();
        isActive = true;

        String action = getIntent().getAction();
        // Editing needs a uri to resolve; ACTION_EDIT without data falls through to the finish
        // below.
        if (Intent.ACTION_EDIT.equals(action) && getIntent().getData() != null) {
            new ResolveIntentTask(this).execute(getIntent());
        } else if (Intent.ACTION_INSERT.equals(action)) {
            new LoadSourcesTask(this).execute();
        } else {
            PhonePlusLog.logInfo("EcEditContactActivity: unknown action " + action);
            // Any other action closes the editor at once, with nothing loaded.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    /**
     * With several contact accounts the user picks one; otherwise the only one, or the phone's own
     * contacts when there is none.
     */
    void onSourcesLoaded(ArrayList accounts) {
        if (accounts == null || accounts.isEmpty()) {
            selectAccount(null);
        } else if (accounts.size() == 1) {
            selectAccount((Account) accounts.get(0));
        } else {
            // With several accounts, the picker dialog lists them through this adapter and
            // AccountClickListener handles the choice.
            ArrayAdapter<Account> adapter = new AccountArrayAdapter(this, this,
                    android.R.layout.simple_list_item_2, (ArrayList<Account>) accounts, inflater,
                    EcSources.getInstance(this));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.ec_editor_choose_account);
            // -1 leaves every item unselected at the start.
            builder.setSingleChoiceItems(adapter, -1, new AccountClickListener(this, adapter));
            // Cancelling the picker is handed to EditCancelListener.
            builder.setOnCancelListener(new EditCancelListener(this));
            builder.create().show();
        }
    }

    /**
     * Starts a new raw contact in the account (null: the phone's own contacts), filled from the
     * intent's extras.
     */
    void selectAccount(Account account) {
        ContentValues values = new ContentValues();
        if (account != null) {
            // The new raw contact's account; null values in both columns mark the phone's own
            // contacts.
            values.put(RawContacts.ACCOUNT_NAME, account.name);
            values.put(RawContacts.ACCOUNT_TYPE, account.type);
        } else {
            values.putNull(RawContacts.ACCOUNT_NAME);
            values.putNull(RawContacts.ACCOUNT_TYPE);
        }
        // Built from after-values only, so the whole row is new and is written as an insert.
        EcEntityDelta insert = new EcEntityDelta(EcEntityDelta.ValuesDelta.fromAfter(values));
        EcSources sources = EcSources.getInstance(this);
        AccountTypeInfo info = sources.getAccountTypeInfo(account != null ? account.type : null, 3);
        EcEntityUtils.parseExtras(this, info, insert, getIntent().getExtras());
        EcEntitySet set = new EcEntitySet();
        set.add(insert);
        // The selection used when the editor starts from a new contact instead of a query.
        querySelection = "0";
        entitySet = set;
        // entitySet is assigned first, because bindEditors returns early while it is null.
        bindEditors();
    }

    /**
     * One section per editable kind of each raw contact; the photo of the first one.
     */
    void bindEditors() {
        if (entitySet == null) {
            return;
        }
        EcSources sources = EcSources.getInstance(this);
        // Runs on the whole set before any view is built, since the sections bind to the set's
        // entries.
        EcEntityUtils.ensureKindsForSet(entitySet, sources);
        // Clears earlier sections, so binding again replaces the editors instead of adding them
        // twice.
        editorsView.removeAllViews();
        for (int i = 0; i < entitySet.size(); i++) {
            EcEntityDelta entity = entitySet.get(i);
            AccountTypeInfo info = sources.getAccountTypeInfo(
                    entity.getValues().getAsString(RawContacts.ACCOUNT_TYPE), 1);
            for (EcKind kind : info.getSortedDataKinds()) {
                if (Photo.CONTENT_ITEM_TYPE.equals(kind.mimeType)) {
                    // Only the first raw contact's photo is edited, and photo kinds never get a
                    // section.
                    if (i == 0) {
                        bindPhoto(entity, kind);
                    }
                    continue;
                }
                // Kinds without a title or without fields get no section.
                if (kind.title == null || kind.fieldList.isEmpty()) {
                    continue;
                }
                EcKindSectionView section = (EcKindSectionView) inflater.inflate(
                        R.layout.ec_kind_section, editorsView, false);
                // The account type's readOnly flag is passed, so the section is bound as read-only
                // for such accounts.
                section.bind(kind, entity, info.readOnly, idGenerator);
                editorsView.addView(section);
            }
        }
    }

    private void bindPhoto(EcEntityDelta entity, EcKind kind) {
        EcEntityDelta.ValuesDelta photo = entity.getPrimaryEntry(kind.mimeType);
        if (photo == null) {
            // A missing photo entry is created, so the photo view always has an entry to bind.
            photo = EcEntityUtils.insertChild(entity, kind);
        }
        photoView.bind(photo);
        Long rawContactId = entity.getRawContactId();
        // A new raw contact has no id yet and passes -1.
        photoView.setEditorCallback(new PhotoChoiceListener(this,
                rawContactId != null ? rawContactId : -1, false, photoView));
    }

    public boolean hasValidState() {
        return entitySet != null && entitySet.size() > 0;
    }

    public boolean hasUnsavedChanges() {
        // Changes exist when the set's diff holds at least one operation.
        return hasValidState() && entitySet.buildDiff().size() > 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ec_edit_contact_save) {
            // Cancel finishes without calling save.
            save(SAVE_MODE_DEFAULT);
        } else if (v.getId() == R.id.ec_edit_contact_cancel) {
            finish();
        }
    }

    /**
     * Saves in the background; the editor stays open until the save completes.
     */
    boolean save(int mode) {
        if (!hasValidState() || saving) {
            return false;
        }
        saving = true;
        new SaveContactTask(this, mode).execute(entitySet);
        return true;
    }

    static void onRawContactSaved(long rawContactId, EcEditContactActivity activity) {
        Intent result = new Intent();
        // For example, id 42 gives the raw contacts content uri ending in /42, returned with
        // RESULT_OK.
        result.setData(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId));
        activity.setResult(RESULT_OK, result);
    }

    static void dismissProgress(ProgressDialog progress) {
        if (progress != null && progress.isShowing()) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
        }
    }

    /**
     * A failed save keeps the editor open; otherwise the editor closes, with the saved contact's
     * lookup uri as result when there is one.
     */
    void onSaveCompleted(boolean success, int mode, Uri rawContactLookupUri) {
        // Cleared first, also on failure, so the user can save again.
        saving = false;
        if (!success) {
            return;
        }
        if (rawContactLookupUri != null) {
            Intent result = new Intent(Intent.ACTION_VIEW, rawContactLookupUri);
            // The lookup uri becomes the result only when the save produced one; otherwise any
            // earlier result stays.
            setResult(RESULT_OK, result);
        }
        // Any other mode keeps the editor open after a successful save.
        if (mode == SAVE_MODE_DEFAULT) {
            finish();
        }
    }

    /**
     * Offers taking or picking a photo for the raw contact.
     */
    void pickPhoto(long rawContactId) {
        photoRawContactId = rawContactId;
        // Item 0 takes a photo and item 1 picks one; EcEditDialogClickListener receives this
        // index.
        String[] choices = new String[] { getString(R.string.ec_editor_take_photo),
                getString(R.string.dlg_choose_photo) };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.editor_change_photo_dlg_title);
        builder.setItems(choices, new EcEditDialogClickListener(this));
        showPhotoDialog(builder.create());
    }

    void showPhotoDialog(Dialog dialog) {
        dialog.show();
    }

    void takePhoto() {
        // Without an output uri, the camera returns a small bitmap in the "data" extra, which
        // onActivityResult reads.
        startPhotoActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startPhotoActivity(intent, REQUEST_PICK_PHOTO);
    }

    private void startPhotoActivity(Intent intent, int requestCode) {
        try {
            // When no camera or picker app is found, a toast is shown instead of throwing.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.contact_info_toast_save_fail, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, and the current photo stays.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_PICK_PHOTO) {
            Bitmap photo = data.getParcelableExtra("data");
            // When no bitmap extra came back, as with a picked image, the returned uri is decoded
            // instead.
            if (photo == null && data.getData() != null) {
                photo = loadBitmap(data.getData());
            }
            if (photo != null) {
                PhonePlusLog.logInfo("photo for raw contact " + photoRawContactId);
                photoView.setPhotoBitmap(photo);
            }
        }
    }

    /**
     * Returns null on any read or decode failure; the stream is closed in every case.
     */
    private Bitmap loadBitmap(Uri uri) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            return in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (Exception e) {
            PhonePlusLog.logError("load photo failed: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
