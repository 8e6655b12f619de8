package com.huawei.cloudservice.sdk.accountagent.facade;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * 请求过程中显示的进度条，显示时屏蔽back键和搜索键。<br>
 */
class BackKeyProgressDialog extends ProgressDialog {
    final BaseActivity activitys;

    BackKeyProgressDialog(BaseActivity activity, Context context) {
        super(context);
        this.activitys = activity;
    }

    /**
     * onKeyDown<br>
     * 
     * @param keyCode
     * @param event
     * @return boolean
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed unless finishOnBack is set, and the search key is always
        // consumed. When finishOnBack is set, back and every other key finish the activity before
        // the superclass handles the key.
        boolean handled = false;

        if ((4 == keyCode)
                && (!activitys.finishOnBack))
        // if this activity should not finish on back
        {
            handled = true;
        } else if (84 == keyCode) {
            // 84: search key
            handled = true;
        } else {
            /*
             * if the activity should finish on back, finish it.
             */

            if (activitys.finishOnBack) {
                activitys.finish();
            }

            // do the super operation
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
