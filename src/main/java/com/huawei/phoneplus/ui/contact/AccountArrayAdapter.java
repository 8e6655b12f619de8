/*
 * Shows the accounts offered by the contact editor's account picker. Each row reuses the system
 * two-line layout. The account name goes on the first line, and the second line holds the label of
 * the account's type, looked up through EcSources and rendered with the edit activity. A recycled
 * row is reused when the list passes one in.
 */
package com.huawei.phoneplus.ui.contact;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.huawei.phoneplus.ui.contact.model.AccountTypeInfo;
import com.huawei.phoneplus.ui.contact.model.EcSources;

import java.util.List;

class AccountArrayAdapter extends ArrayAdapter<Account>
{

    private final EcSources sources;

    private final LayoutInflater inflater;

    final EcEditContactActivity activity;

    AccountArrayAdapter(EcEditContactActivity activity,
            Context context2, int resource, List<Account> allAccounts,
            LayoutInflater inflater, EcSources sources)
    {
        super(context2, resource, allAccounts);
        this.activity = activity;
        this.inflater = inflater;
        this.sources = sources;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final View view;
        if (convertView == null)
        {
            // Passing false stops inflate from adding the row to the parent; the AdapterView
            // attaches rows itself and does not support addView.
            view = inflater.inflate(
                    android.R.layout.simple_list_item_2, parent,
                    false);
        }
        else
        {
            view = convertView;
        }

        TextView text1 = (TextView) view.findViewById(android.R.id.text1);
        TextView text2 = (TextView) view.findViewById(android.R.id.text2);

        Account account = getItem(position);

        AccountTypeInfo type = sources.getAccountTypeInfo(account.type, 1);

        text1.setText(account.name);
        // The label is resolved with the edit activity as its context, not with the adapter's own
        // context.
        text2.setText(type.getLabel(activity));
        return view;
    }
}
