/*
 * Click listener that does nothing but pass each click on to the layout's showConfirmDialog.
 */
package com.huawei.phoneplus.ui.widget;

import android.view.View;

/**
 * Submit of the register form: asks the user to confirm the SMS before it is sent.
 */
class VideoRequestRunnable implements View.OnClickListener {
	final RegisterLayout layout;

	VideoRequestRunnable(RegisterLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		layout.showConfirmDialog();
	}
}
