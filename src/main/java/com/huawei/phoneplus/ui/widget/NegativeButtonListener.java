/*
 * Click handler for the custom dialog's negative button; it forwards to the builder's
 * negativeListener with the dialog and the which value -2.
 */
package com.huawei.phoneplus.ui.widget;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener{

    final CustomDialogBuilder builder;
    private final CustomDialog dialog;
    
	NegativeButtonListener(CustomDialogBuilder custombuilder, CustomDialog customdialog){
	    builder = custombuilder;
	    dialog = customdialog;
	}
	
	@Override
	public void onClick(View view) {
	    // The listener is read from the builder on each click, not captured when the dialog was
	    // built.
	    builder.negativeListener.onClick(dialog, 0xfffffffe);
	}

}
