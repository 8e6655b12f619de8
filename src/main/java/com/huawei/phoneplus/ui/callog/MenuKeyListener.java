/*
 * Key handler on the options popup's layout that decides when the menu key should close the popup.
 */
package com.huawei.phoneplus.ui.callog;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {

    final RecentCallsListActivity activity;

    MenuKeyListener(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_MENU && activity.optionsPopup.isShowing()) {
            // Opening the popup with toggleOptionsMenu sets popupFromMenuKey. The first menu-key
            // event after that only clears the flag, and a later one dismisses the popup.
            if (activity.popupFromMenuKey) {
                activity.popupFromMenuKey = false;
            } else {
                activity.optionsPopup.dismiss();
            }
            // Returns true only for menu-key events while the popup is showing; all other keys
            // pass on.
            b = true;
        }
        return b;
    }
}
