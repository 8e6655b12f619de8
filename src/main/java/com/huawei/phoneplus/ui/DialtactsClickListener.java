/*
 * Dialog click listener that keeps the DialtactsActivity it was built with and ignores every
 * button click.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;

class DialtactsClickListener implements DialogInterface.OnClickListener{

    final DialtactsActivity activity;
    
    DialtactsClickListener(DialtactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
