/*
 * Posted through the activity's handler after the country list is loaded, so the adapter is
 * attached to the list view on the handler's thread, not on the loading thread.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

class SelectCountryAdapterRunnable implements Runnable {
    final SelectCountryLoadThread thread;

    SelectCountryAdapterRunnable(SelectCountryLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.countryListView.setAdapter(thread.activity.countryAdapter);
    }
}
