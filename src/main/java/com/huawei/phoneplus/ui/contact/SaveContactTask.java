/*
 * Saves an edited entity set to the contacts provider in the background and retries when the
 * provider reports a version conflict. Before running it starts EcEmptyService and may show a
 * progress dialog. The background step applies the diff and records the saved raw contact id in
 * the activity's static savedRawContactId. The result step shows a toast, closes the dialog, stops
 * the service and calls onSaveCompleted.
 */
package com.huawei.phoneplus.ui.contact;

import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.contact.model.EcEntitySet;
import com.huawei.phoneplus.ui.contact.model.EcEntityUtils;
import com.huawei.phoneplus.ui.contact.model.EcSources;
import com.huawei.phoneplus.util.EcEmptyService;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.WeakAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SaveContactTask extends WeakAsyncTask<EcEditContactActivity, EcEntitySet, Void,
        Integer> {

    /**
     * Result codes from the background step; onSaveCompleted reports success for both saved and
     * not saved.
     */
    private static final int RESULT_SAVED = 1;
    private static final int RESULT_FAILED = 2;
    private static final int RESULT_NOT_SAVED = 0;

    private int mode;
    /**
     * A conflict on the third attempt ends the loop, and the result stays RESULT_FAILED.
     */
    private static final int MAX_ATTEMPTS = 3;
    /**
     * This is read in onPreExecuteTarget and set at the end of the background step: it is true
     * unless the result is RESULT_NOT_SAVED.
     */
    private boolean showProgress = false;
    private WeakReference<ProgressDialog> dialogRef;
    private Uri rawContactUri = null;

    public SaveContactTask(EcEditContactActivity target, int mode) {
        super(target);
        this.mode = mode;
    }

    @Override
    protected void onPreExecuteTarget(EcEditContactActivity target) {
        if (showProgress) {
            dialogRef = new WeakReference<ProgressDialog>(ProgressDialog.show(target, null,
                    target.getText(R.string.contact_info_toast_in_progress)));
        }
        target.startService(new Intent(target, EcEmptyService.class));
    }

    @Override
    protected Integer doInBackgroundTarget(EcEditContactActivity target, EcEntitySet... params) {
        // Reset first so that an id from an earlier save is not reported again.
        EcEditContactActivity.savedRawContactId = -1;
        final ContentResolver resolver = target.getContentResolver();
        int saveResult = RESULT_FAILED;

        // Retry after version conflicts, up to MAX_ATTEMPTS times
        EcEntitySet entitySet = params[0];

        EcEntityUtils.ensureKindsForSet(entitySet, EcSources.getInstance(target));

        for (int attempts = 0; attempts < MAX_ATTEMPTS; attempts++) {
            try {
                // Build operations and try applying
                final ArrayList<ContentProviderOperation> operations = entitySet.buildDiff();
                ContentProviderResult[] results = null;
                // An empty diff skips applyBatch and leaves results null; the attempt then ends as
                // RESULT_NOT_SAVED.
                if (operations != null && !operations.isEmpty()) {
                    results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
                }

                long rawContactId = resolveRawContactId(entitySet, operations, results);
                if (rawContactId != -1) {
                    // Lookup uri of the saved raw contact
                    rawContactUri = ContactsContract.RawContacts.getContactLookupUri(resolver,
                            ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
                                    rawContactId));
                    EcEditContactActivity.savedRawContactId = rawContactId;
                }
                
                // Take the raw contact id from the uri of the first insert, if any
                try{
                    // Replaces the id above with what follows the raw_contacts prefix in the first
                    // result's URI, e.g. .../raw_contacts/42 gives 42; with no results the
                    // NullPointerException is swallowed and the earlier value stays.
                    EcEditContactActivity.savedRawContactId = Long.parseLong(results[0].uri.toString()
                        .replace("content://com.android.contacts/raw_contacts/", ""));
                }catch(NullPointerException e){
                    
                }

                // Any non-empty diff that applied counts as saved, even when no raw contact id was
                // found.
                if (operations.size() > 0) {
                    saveResult = RESULT_SAVED;
                } else {
                    saveResult = RESULT_NOT_SAVED;
                }
                break;

            } catch (RemoteException e) {
                // Something went wrong, bail without success
                Log.e("EditContactActivity", "Problem persisting user edits", e);
                // A RemoteException stops retrying at once and keeps RESULT_FAILED.
                break;

            } catch (OperationApplicationException e) {
                // Version consistency failed, re-parent change and try again
                Log.w("EditContactActivity", "Version consistency failed, re-parenting: "
                        + e.toString());

                // The current rows are re-read with the activity's stored selection, and the
                // pending edits are merged onto them for the next attempt.
                final EcEntitySet newState = EcEntitySet.fromQuery(resolver,
                        target.querySelection, null, null);
                entitySet = EcEntitySet.mergeAfter(newState, entitySet);

            }
        }
        if (saveResult == RESULT_NOT_SAVED) {
            showProgress = false;
        } else {
            showProgress = true;
        }

        return saveResult;
    }

    private long resolveRawContactId(EcEntitySet entitySet, ArrayList<ContentProviderOperation> ops,
            ContentProviderResult[] results) {
        // Delegates to findRawContactId and passes -1 through when none is found.
        final long rawContactId = entitySet.findRawContactId();
        if (rawContactId == -1) {
            return -1;
        }
        return rawContactId;
    }

    @Override
    protected void onPostExecuteTarget(EcEditContactActivity target, Integer result) {
        ProgressDialog progress = null;
        if (dialogRef != null) {
            progress = dialogRef.get();
        }

        // onRawContactSaved runs only for a saved result with a recorded id; RESULT_NOT_SAVED
        // shows no toast.
        if (result == RESULT_SAVED) {
            PhonePlusLog.logInfo("getRawContactId-->" + EcEditContactActivity.savedRawContactId);
            if (EcEditContactActivity.savedRawContactId != -1) {
                EcEditContactActivity.onRawContactSaved(EcEditContactActivity.savedRawContactId, target);
            }
            Toast.makeText(target, R.string.contact_info_toast_save_success, Toast.LENGTH_SHORT)
                    .show();
        } else if (result == RESULT_FAILED) {
            Toast.makeText(target, R.string.contact_info_toast_save_fail, Toast.LENGTH_LONG).show();
        }

        // These cleanup steps run for every result; rawContactUri stays null when no raw contact
        // id was found.
        EcEditContactActivity.dismissProgress(progress);
        target.stopService(new Intent(target, EcEmptyService.class));
        target.onSaveCompleted(result != RESULT_FAILED, mode, rawContactUri);
    }
}
