/*
 * Turns refresh() into message 104 on the controller's handler, delivered after 50 ms.
 */
package com.huawei.phoneplus.ui.contact;

class ContactRefreshListener implements Refreshable {

	final ContactControl controller;

	ContactRefreshListener(ContactControl control0) {
		controller = control0;
	}

	// when the data changed
	@Override
	public void refresh() {
		controller.handler.sendMessageDelayed(
				controller.handler.obtainMessage(104), 50);
	}
}
