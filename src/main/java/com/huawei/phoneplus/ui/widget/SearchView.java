/*
 * Builds a horizontal search bar in code: a single-line EditText weighted to fill the width, with
 * a close icon beside it. Every text change, whether typed or set through setQuery, goes straight
 * to onTextChange. onTextSubmit fires on the IME action or when setQuery asks for it. The
 * listeners are plain fields set after construction, so events that arrive before they are set are
 * dropped.
 */
package com.huawei.phoneplus.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search box of the contacts list: a text field and a close button. Edits go to the
 * TextChangeListener as they are typed and on submit; the close button asks the BooleanCallback.
 * Focus changes of the text field are reported as changes of this view.
 */
public class SearchView extends LinearLayout {

	/**
	 * Package-visible; the focus listener given to the text field receives this view.
	 */
	View.OnFocusChangeListener focusChangeListener;
	private TextChangeListener textChangeListener;
	private BooleanCallback closeCallback;
	private EditText queryText;
	private ImageView closeButton;
	private boolean searchActive = false;

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		queryText = new EditText(context);
		queryText.setSingleLine(true);
		queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		queryText.setOnFocusChangeListener(new SearchFocusListener(this));
		queryText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Fires on every edit, including setText from setQuery and the close button, so
			// clearing also reports an empty string.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (textChangeListener != null) {
					textChangeListener.onTextChange(s.toString());
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});
		queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			// Any editor action submits, not just search. Returning true stops the IME from
			// handling it further.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				submitQuery();
				return true;
			}
		});
		// Width 0 with weight 1 lets the field take all the space the close button leaves.
		addView(queryText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		closeButton = new ImageView(context);
		closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The callback may consume the close; otherwise the text is cleared.
				if (closeCallback == null || !closeCallback.execute()) {
					queryText.setText("");
				}
			}
		});
		addView(closeButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	private void submitQuery() {
		if (textChangeListener != null) {
			textChangeListener.onTextSubmit(queryText.getText().toString());
		}
	}

	/**
	 * super is not called, so the listener receives no focus changes of this layout itself. It is
	 * kept for the text field's focus callback.
	 */
	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
		focusChangeListener = listener;
	}

	/**
	 * Sets the text (null clears it); submit also hands it to onTextSubmit.
	 */
	public void setQuery(CharSequence query, boolean submit) {
		// setText already calls onTextChange before any submit.
		queryText.setText(query);
		if (!TextUtils.isEmpty(query)) {
			// Puts the cursor after the last character.
			queryText.setSelection(query.length());
		}
		if (submit) {
			submitQuery();
		}
	}

	public void setHint(CharSequence hint) {
		queryText.setHint(hint);
	}

	public void setSearchActive(boolean active) {
		searchActive = active;
		// Disabling the field blocks typing, but the close button stays clickable.
		queryText.setEnabled(active);
	}

	public void setTextChangeListener(TextChangeListener listener) {
		textChangeListener = listener;
	}

	public void setBooleanCallback(BooleanCallback callback) {
		closeCallback = callback;
	}

	public void setCloseVisible(boolean visible) {
		closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void requestSearchFocus() {
		// The keyboard is shown only when the field actually took focus.
		if (queryText.requestFocus()) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(queryText, 0);
			}
		}
	}

	@Override
	public void clearFocus() {
		// The text field is cleared as well, because it holds the focus inside this layout.
		super.clearFocus();
		queryText.clearFocus();
	}
}
