package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;

/**
 * Reset the selection index if the user cancels entering a custom label. Do not refresh the spinner
 * adapter since a custom label had not been added.
 */
class ResetSelectionListener implements DialogInterface.OnClickListener {
    final AddToContactsActivity activity;

    ResetSelectionListener(AddToContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Restores selectedIndex for any button, since which is not read.
        activity.typeSpinner.setSelection(activity.selectedIndex);
    }

}
