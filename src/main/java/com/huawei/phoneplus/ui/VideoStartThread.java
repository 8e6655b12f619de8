/*
 * Key listener of the e-mail login tip dialog.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys on the e-mail login tip: SEARCH is consumed; BACK closes the tip and leaves the main screen,
 * since it cannot be used without a new login.
 */
class VideoStartThread implements DialogInterface.OnKeyListener {

	final DialtactsActivity activity;

	VideoStartThread(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			// SEARCH is consumed on both key-down and key-up, so it never reaches the dialog's
			// default handling.
			return true;
		}
		// BACK acts only on key-up, since its key-down returns false, so one press closes the tip
		// and finishes the activity once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.dismiss();
			activity.finish();
			return true;
		}
		return false;
	}
}
