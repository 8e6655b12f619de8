/*
 * Runs contact filtering on a background HandlerThread and collapses bursts of requests into one.
 * enqueue starts the thread and its Handler on first use, stores the latest arguments, and sets
 * adapter.filterPending so that a scan already running stops. It also replaces any queued request
 * with one delayed by 300 ms. handleMessage then calls applyFilter under adapter.lock with the
 * arguments stored at that moment, so "a" then "ab" within 300 ms filter only for "ab".
 */
package com.huawei.phoneplus.ui.contact;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

class FilterThread extends HandlerThread implements Handler.Callback {

    private static final String THREAD_NAME = "QueryFilterThread";
    private static final int MSG_FILTER = 1;
    final ContactListAdapter adapter;

    private Handler handler;
    private String filterText;
    private boolean showAll;
    private boolean usePinyin;

    public void enqueue(String searchText,boolean showAll,boolean flag) {
        ensureStarted();

        this.filterText = searchText;
        this.showAll = showAll;
        this.usePinyin = flag;
        adapter.filterPending.set(true);
        handler.removeMessages(MSG_FILTER);
        handler.sendEmptyMessageDelayed(MSG_FILTER, 300);
    }

    public FilterThread(ContactListAdapter contactsAdapter) {
        super(THREAD_NAME);
        this.adapter = contactsAdapter;

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FILTER:
                synchronized (adapter.lock) {
                    adapter.applyFilter(filterText, showAll,usePinyin);

                }
                break;
        }
        return true;
    }

    private void ensureStarted() {
        if (!isAlive()) {
            start();
        }
        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
    }
}
