/*
 * Dialog button listener whose click adds nothing beyond the dialog's own handling of that button;
 * the stored activity is not read.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    EmptyDialogClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
