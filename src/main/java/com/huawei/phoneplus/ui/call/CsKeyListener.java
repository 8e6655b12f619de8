/*
 * Key listener for the CS dialog that swallows the search key by returning true, and leaves every
 * other key to the dialog.
 */
package com.huawei.phoneplus.ui.call;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CsKeyListener implements android.content.DialogInterface.OnKeyListener {
    final CallPlusActivity activity;
    
    CsKeyListener(CallPlusActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return android.view.KeyEvent.KEYCODE_SEARCH == keyCode;
    }

}
