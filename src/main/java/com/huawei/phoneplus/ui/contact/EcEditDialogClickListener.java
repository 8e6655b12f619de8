/*
 * Dismisses the photo source dialog, then starts a capture for item 0 or a pick for item 1; any
 * other index only closes it. The dialog's item order must match these indexes.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;

class EcEditDialogClickListener implements DialogInterface.OnClickListener
{
    final EcEditContactActivity activity;

    EcEditDialogClickListener(EcEditContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        switch (which)
        {
            case 0:
                activity.takePhoto();
                break;
            case 1:
                activity.pickPhoto();
                break;
        }
    }
}
