/*
 * Click listener for a row's message button. It opens MessageListActivity from the adapter's
 * activity with a plain explicit Intent carrying no contact data, so every row opens the same
 * screen.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.Intent;
import android.view.View;

import com.huawei.phoneplus.ui.contact.imessage.MessageListActivity;

class OpenMessageListListener implements View.OnClickListener {

    final ContactListAdapter adapter;

    OpenMessageListListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        Intent messageListActivity = new Intent(adapter.activity, MessageListActivity.class);
        adapter.activity.startActivity(messageListActivity);
    }

}
