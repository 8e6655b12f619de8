/*
 * A plain holder of account type settings plus the data kinds added to it. getLabel prefers the
 * title string resource, where 0 means none, then the type string, then an empty string.
 * getDataKind scans the kinds in the order they were added and returns the first whose mime type
 * equals the one asked for, or null; each kind's mimeType must be non-null. getSortedDataKinds
 * hands out the list itself.
 */
package com.huawei.phoneplus.ui.contact.model;

import android.content.Context;

import java.util.ArrayList;

/**
 * An account type: its label, the kinds of data its raw contacts hold, and the package that
 * handles the type with its invite activity.
 */
public class AccountTypeInfo {

	public String accountType;

	public String packageName;

	public String inviteActivityName;

	public int titleRes;

	public boolean readOnly;

	private final ArrayList<EcKind> kinds = new ArrayList<EcKind>();

	public String getActivityName() {
		return inviteActivityName;
	}

	public CharSequence getLabel(Context context) {
		if (titleRes != 0) {
			return context.getText(titleRes);
		}
		return accountType != null ? accountType : "";
	}

	public EcKind addKind(EcKind kind) {
		kinds.add(kind);
		return kind;
	}

	/**
	 * The kinds in editor order.
	 */
	public ArrayList<EcKind> getSortedDataKinds() {
		return kinds;
	}

	public EcKind getDataKind(String mimeType) {
		for (EcKind kind : kinds) {
			if (kind.mimeType.equals(mimeType)) {
				return kind;
			}
		}
		return null;
	}
}
