/*
 * Negative-button listener of the update dialog. It always dismisses the dialog, and it shuts the
 * whole app down through SystemManager only when the stored server configuration marks the update
 * as forced.
 */
package com.huawei.phoneplus.ui;

import android.content.DialogInterface;

import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.AppState;

/**
 * "Cancel" on the new-version dialog; a forced update cannot be refused, the app ends.
 */
class CsNegativeClickListener implements DialogInterface.OnClickListener {

	final DialtactsActivity activity;

	CsNegativeClickListener(DialtactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A null serverConfig, meaning no check result is stored, counts as not forced, so the app
		// keeps running.
		if (AppState.serverConfig != null && AppState.serverConfig.isForcedUpdate()) {
			SystemManager.getInstance().shutdown();
		}
	}
}
