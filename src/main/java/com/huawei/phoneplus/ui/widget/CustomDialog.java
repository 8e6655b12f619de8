/*
 * Plain Dialog subclass that CustomDialogBuilder fills with its inflated layout and theme.
 */
package com.huawei.phoneplus.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public CustomDialog(Context context) {
		super(context);
	}
}
