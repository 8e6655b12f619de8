/*
 * Closes the dial pad popup menu on a MENU key event while it is showing, except that when
 * mPopupPending is set one event only clears the flag. Since onKey sees both the down and the up
 * event of a press, the flag can let one of them pass without closing. Both branches consume the
 * event, and all other keys pass through.
 */
package com.huawei.phoneplus.ui.call;

import android.view.KeyEvent;
import android.view.View;

class DialPadKeyListener implements View.OnKeyListener {
	final DialPadActivity activity;

	DialPadKeyListener(DialPadActivity act) {
		activity = act;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_MENU)
				&& activity.mPopupMenu.isShowing()) {
			if (activity.mPopupPending) {
				// Keep the popup open this time, only clear the pending flag
				activity.mPopupPending = false;
			} else {
				activity.mPopupMenu.dismiss();
			}
			return true;
		}
		return false;
	}

}
