/*
 * Runs on the thread that creates it and turns message codes into activity calls. Code 1, posted
 * by ContactLoadCallback, refreshes the views from the loaded contact. Code 0, posted by the
 * observers, reloads unless the activity is finishing, and any other code is ignored.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.os.Handler;
import android.os.Message;

class DetailHandler extends Handler
{

    DetailHandler(ContactDetailActivity contactDetailActivity)
    {
        super();
        activity = contactDetailActivity;
    }

    final ContactDetailActivity activity;

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 1: // '\001'
            activity.refreshContact();
            break;

        case 0: // '\0'
            if(!activity.isFinishing())
                activity.reloadContact();
            break;
        }
    }
}
