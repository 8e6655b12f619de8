/*
 * Marks the quick contact activity's content as ready by setting its contentReady flag.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

class SetFlagRunnable implements Runnable {
    final ResultPostRunnable parent;

    SetFlagRunnable(ResultPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.resultHandler.activity.contentReady = true;
    }
}
