/*
 * Passes the result of a keyguard exit request on to an event callback. Every result is first
 * reported to CallRejectHelper, and the supplied callback's onEvent fires only when the exit
 * succeeded.
 */
package com.huawei.phoneplus.logic.call;

import android.app.KeyguardManager;
import android.util.Log;

class KeyguardExitListener implements KeyguardManager.OnKeyguardExitResult {
    private final EventCallback callback;
    
    KeyguardExitListener(EventCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onKeyguardExitResult(boolean success) {
        
        CallRejectHelper.onExitResult();
        if (success) {
            Log.v("[ManageKeyguard]", "--Keyguard exited securely");
            callback.onEvent();
        }
        else {
            Log.v("[ManageKeyguard]", "--Keyguard exit failed");
        }
    }
}
