package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;

class EditCancelListener implements DialogInterface.OnCancelListener
{
    final EcEditContactActivity activity;

    EditCancelListener(EcEditContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // The dialog is dismissed before the check; with unsaved changes the activity stays open.
        dialog.dismiss();
        // Without unsaved changes there is nothing to keep, so just finish.
        if (!activity.hasUnsavedChanges())
        {
            activity.finish();
        }
    }
}
