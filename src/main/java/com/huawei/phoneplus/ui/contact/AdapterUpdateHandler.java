/*
 * Applies filter results on the thread that owns this handler. An UPDATE_ADAPTER message's obj,
 * the list built by ContactListAdapter.applyFilter, replaces adapter.items under adapter.lock.
 * Sections are then rebuilt and the list notified; other message codes are ignored.
 */
package com.huawei.phoneplus.ui.contact;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AdapterUpdateHandler extends Handler {

    public final static int UPDATE_ADAPTER = 301;
    final ContactListAdapter adapter;

    AdapterUpdateHandler(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    /*
     * 
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UPDATE_ADAPTER:
                synchronized (adapter.lock) {
                    ArrayList items = (ArrayList) msg.obj;
                    adapter.items = items;
                    adapter.rebuildSections();
                }
                break;

        }
    }

}
