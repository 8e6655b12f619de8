/*
 * Handles a tap in the account dialog: it closes the dialog, reads the tapped account from the
 * adapter by its index, and hands it to the edit activity.
 */
package com.huawei.phoneplus.ui.contact;

import android.accounts.Account;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

class AccountClickListener implements DialogInterface.OnClickListener
{
    private final ArrayAdapter adapter;

    final EcEditContactActivity activity;

    AccountClickListener(EcEditContactActivity activity, ArrayAdapter adapter)
    {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The index comes from the tapped dialog row, so this adapter must be the one the dialog
        // list was built from.
        Account account = (Account) adapter.getItem(which);
        activity.selectAccount(account);

    }
}
