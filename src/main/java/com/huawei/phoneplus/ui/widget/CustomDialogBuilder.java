/*
 * Builder that collects a title, a message or custom view, and up to two button labels with
 * listeners, then inflates custom_alertdialog into a themed CustomDialog. Setters store values and
 * return the builder for chaining. create reads them, sets visibility 8 on any button without
 * text, and routes clicks through PositiveButtonListener or NegativeButtonListener, which call
 * back into the listeners kept here.
 */
package com.huawei.phoneplus.ui.widget;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.phoneplus.R;

public class CustomDialogBuilder {
	/**
	 * Package-private so the button listener classes can read them at click time. Changing them on
	 * this builder after create changes what a click on an already built dialog calls.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	private String message;
	private String title;
	private String positiveText;
	private String negativeText;
	private Context context;
	private View customView;

	public CustomDialogBuilder(Context context) {
		this.context = context;
	}

	public CustomDialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * The resource overloads resolve text immediately through context.getText and cast the result
	 * to String.
	 */
	public CustomDialogBuilder setMessage(int message) {
		this.message = (String) context.getText(message);
		return this;
	}

	public CustomDialogBuilder setTitle(int title) {
		this.title = (String) context.getText(title);
		return this;
	}

	public CustomDialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public CustomDialogBuilder setCustomView(View v) {
		customView = v;
		return this;
	}

	public CustomDialogBuilder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener)
	{
		this.positiveText = (String) context.getText(positiveButtonText);
		this.positiveListener = listener;
		return this;
	}

	public CustomDialogBuilder setPositiveButton(String positiveButtonText,
			DialogInterface.OnClickListener listener) {
		this.positiveText = positiveButtonText;
		this.positiveListener = listener;
		return this;
	}

	public CustomDialogBuilder setNegativeButton(int negativeButtonText,
			DialogInterface.OnClickListener listener) {
		this.negativeText = (String) context.getText(negativeButtonText);
		this.negativeListener = listener;
		return this;
	}

	public CustomDialogBuilder setNegativeButton(String negativeButtonText,
			DialogInterface.OnClickListener listener) {
		this.negativeText = negativeButtonText;
		this.negativeListener = listener;
		return this;
	}

	/**
	 * Each call inflates a new layout and builds a new dialog, so one builder can produce several
	 * dialogs from the same settings.
	 */
	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final CustomDialog dialog = new CustomDialog(context,
				R.style.Dialog);
		View layout = inflater.inflate(R.layout.custom_alertdialog, null);
		// The content view is set before the lookups and again at the end, using the same layout
		// object both times. A null title leaves the title view empty.
		dialog.setContentView(layout);
		((TextView) layout.findViewById(R.id.dialog_title)).setText(title);

		// Without text, the button gets visibility 8 and any listener given for it is ignored.
		if (positiveText != null) {
			((Button) layout.findViewById(R.id.dialog_positive_button))
					.setText(positiveText);
			// A button with text but no listener is still shown with no click handler set here.
			// Neither button listener dismisses the dialog, so the supplied listener must close
			// it.
			if (positiveListener != null) {
				((Button) layout.findViewById(R.id.dialog_positive_button))
						.setOnClickListener(new PositiveButtonListener(this, dialog));
			}
		} else {
			layout.findViewById(R.id.dialog_positive_button).setVisibility(8);
		}

		if (negativeText != null) {
			((Button) layout.findViewById(R.id.dialog_negative_button))
					.setText(negativeText);
			if (negativeListener != null) {
				((Button) layout.findViewById(R.id.dialog_negative_button))
						.setOnClickListener(new NegativeButtonListener(this, dialog));
			}
		} else {
			layout.findViewById(R.id.dialog_negative_button).setVisibility(8);
		}

		// The message wins: when both a message and a custom view are set, the custom view is
		// never added. With only a custom view, it replaces everything in dialog_content at
		// wrap-content size.
		if (message != null) {
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
		} else if (customView != null) {
			((LinearLayout) layout.findViewById(R.id.dialog_content))
					.removeAllViews();
			((LinearLayout) layout.findViewById(R.id.dialog_content))
					.addView(customView, new ActionBar.LayoutParams(
							ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(layout);
		return dialog;
	}
}
