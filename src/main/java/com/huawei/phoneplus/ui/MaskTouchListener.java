/*
 * Key listener of the new-version dialog. BACK or SEARCH shuts the app down, but only when a
 * server configuration is stored and it marks the update as forced.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.AppState;

/**
 * Keys on the new-version dialog: on a forced update, BACK or SEARCH ends the app, since it may
 * not run on without the update.
 */
class MaskTouchListener implements DialogInterface.OnKeyListener {

	final DialtactsActivity activity;

	MaskTouchListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
			if (AppState.serverConfig != null && AppState.serverConfig.isForcedUpdate()) {
				SystemManager.getInstance().shutdown();
			}
		}
		// Returns false in every case, so the dialog's own key handling still runs, including
		// after a shutdown was requested.
		return false;
	}
}
