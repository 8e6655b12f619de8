/*
 * Handles the cancel button of the multi-select delete dialog by clearing the activity's
 * allSelected flag, so the next confirmed delete goes by id.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.content.DialogInterface;

class CancelSelectListener implements DialogInterface.OnClickListener {
    final MultiSelectActivity activity;

    CancelSelectListener(final MultiSelectActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.allSelected = false;
    }
}
