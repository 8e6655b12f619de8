/*
 * Keeps the register wait dialog up against key presses.
 */
package com.huawei.phoneplus.ui.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys on the register wait dialog: BACK and SEARCH are consumed, so the wait lasts until the
 * registration answers.
 */
class MaskTouchListener implements DialogInterface.OnKeyListener {
	final RegisterLayout layout;

	MaskTouchListener(RegisterLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes the event, so BACK cannot cancel the dialog. Every other key is
		// passed on unhandled.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
