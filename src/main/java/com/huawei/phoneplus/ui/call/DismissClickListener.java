/*
 * This is the button handler of the busy notice. It cancels the queued 5632 timeout. The
 * AlertDialog button then closes the dialog by itself.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        CallPlusDialog.handler.removeMessages(5632);
    }
}
