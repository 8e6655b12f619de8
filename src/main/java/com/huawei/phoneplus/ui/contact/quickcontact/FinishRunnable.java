/*
 * Finishes the given quick contact activity when it runs.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

class FinishRunnable implements Runnable {
    final QuickContactActivity activity;

    FinishRunnable(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
