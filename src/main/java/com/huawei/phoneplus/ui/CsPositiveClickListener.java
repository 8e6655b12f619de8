/*
 * A ProgressDialog subclass that keeps only a reference to its DialtactsActivity; all of its
 * progress behaviour is the platform's.
 */
package com.huawei.phoneplus.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The download progress dialog of the main screen.
 */
class CsPositiveClickListener extends ProgressDialog {

	final DialtactsActivity activity;

	CsPositiveClickListener(DialtactsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
}
