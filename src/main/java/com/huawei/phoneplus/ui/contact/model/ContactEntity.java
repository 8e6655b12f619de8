package com.huawei.phoneplus.ui.contact.model;

/**
 * An account type as far as the invite intent needs it: the package that handles the type and
 * its invite activity.
 */
public class ContactEntity {

	public String accountType;

	public String packageName;

	public String inviteActivityName;

	public String getActivityName() {
		return inviteActivityName;
	}
}
