/*
 * Button click handler that only cancels the AlertDialog passed in at construction; the stored
 * activity is not read on click.
 */
package com.huawei.phoneplus.ui.more;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final AccountActivity activity;

    private final AlertDialog dialog;

    CancelDialogClickListener(AccountActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
