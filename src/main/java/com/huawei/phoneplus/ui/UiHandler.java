/*
 * Key listener of the download progress dialog: BACK or SEARCH makes DialtactsActivity dismiss the
 * download progress.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK or SEARCH on the download progress: the download dialog closes and the app exits.
 */
class UiHandler implements DialogInterface.OnKeyListener {

	final DialtactsActivity activity;

	UiHandler(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key-up acts, and the key-down returns false, so one press dismisses once;
		// returning true then consumes the key-up.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)
				&& event.getAction() == KeyEvent.ACTION_UP) {
			activity.dismissDownloadProgress();
			return true;
		}
		return false;
	}
}
