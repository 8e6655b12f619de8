/*
 * Click handler for the custom dialog's positive button; it forwards to the builder's
 * positiveListener with the dialog and the which value -1.
 */
package com.huawei.phoneplus.ui.widget;

import android.view.View;

class PositiveButtonListener implements View.OnClickListener{

    final CustomDialogBuilder builder;
    private final CustomDialog dialog;
    
	PositiveButtonListener(CustomDialogBuilder custombuilder, CustomDialog customdialog){
	    builder = custombuilder;
	    dialog = customdialog;
	}
	
	@Override
	public void onClick(View view) {
	    // Reads positiveListener from the builder at click time, so it reflects the builder's
	    // current listener.
	    builder.positiveListener.onClick(dialog, 0xffffffff);
	}

}
