package com.huawei.phoneplus.ui.widget;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a CustomDialog from a fixed layout; a button with null text is hidden.
 */
public class CustomDialogBuilder {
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

	public CustomDialogBuilder setMessage(int message) {
		// The text is cast to String; the setters that take strings avoid the cast.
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

	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final CustomDialog dialog = new CustomDialog(context,
				2131755053);
		View layout = inflater.inflate(2130968640, null);
		dialog.setContentView(layout);
		((TextView) layout.findViewById(2131558686)).setText(title);

		if (positiveText != null) {
			((Button) layout.findViewById(2131558690))
					.setText(positiveText);
			// A button whose text is set but has no listener stays visible and does nothing when
			// tapped.
			if (positiveListener != null) {
				((Button) layout.findViewById(2131558690))
						.setOnClickListener(new PositiveButtonListener(this, dialog));
			}
		} else {
			layout.findViewById(2131558690).setVisibility(8);
		}

		if (negativeText != null) {
			((Button) layout.findViewById(2131558689))
					.setText(negativeText);
			if (negativeListener != null) {
				((Button) layout.findViewById(2131558689))
						.setOnClickListener(new NegativeButtonListener(this, dialog));
			}
		} else {
			layout.findViewById(2131558689).setVisibility(8);
		}

		// A message takes precedence over a custom view; with both set, the custom view is
		// ignored.
		if (message != null) {
			((TextView) layout.findViewById(2131558688)).setText(message);
		} else if (customView != null) {
			((LinearLayout) layout.findViewById(2131558687))
					.removeAllViews();
			((LinearLayout) layout.findViewById(2131558687))
					.addView(customView, new ActionBar.LayoutParams(
							ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(layout);
		return dialog;
	}
}
