/*
 * Asks the floating layout to show the loaded content, passing a SetFlagRunnable that marks the
 * activity's content as ready.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

class ResultPostRunnable implements Runnable {
    final QueryResultHandler resultHandler;

    ResultPostRunnable(QueryResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        this.resultHandler.activity.floatingLayout
                .showContent(new SetFlagRunnable(this));
    }
}
