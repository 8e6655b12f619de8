/*
 * Callbacks that the quick contact views fire for action taps and once content is ready.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

public abstract interface ActionListener {
	void onActionClicked(ContactAction action, boolean alternate, boolean isPhonePlusList);
	void onMimeActionClicked(String mime, String identifier, boolean alternate);
	void onContentReady();
}
