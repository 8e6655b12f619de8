/*
 * Draws a vertical index of "#" and A to Z and reports the letter under the finger through a
 * StringResultCallback. onDraw splits the height into equal rows and highlights the row at
 * selectedLetterIndex. dispatchTouchEvent maps the touch y to a row, and on down or move it calls
 * the listener and redraws when the row changes. On up it clears the highlight and the dimmed
 * background.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ContactLetterView extends View {
	String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };
	/**
	 * -1 means no letter is highlighted; a row is stored only after the listener has been told
	 * about it.
	 */
	int selectedLetterIndex = -1;
	Paint paint = new Paint();

	/**
	 * While true, onDraw fills the view with translucent black behind the letters.
	 */
	private boolean isTouched = false;
	StringResultCallback letterListener;

	public ContactLetterView(Context context) {
		super(context);
	}

	public ContactLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactLetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(isTouched){
			canvas.drawColor(Color.parseColor("#40000000"));
		}

		int viewHeight = getHeight();
		int viewWidth = getWidth();

		// Integer division: a height of 540 gives rows of 20 pixels, so "A" (i = 1) has its
		// baseline at y = 40.
		int columnHeight = viewHeight / letters.length;

		for (int i = 0; i < letters.length; i++) {

			paint.setColor(Color.BLACK);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setTextSize(20);
			paint.setAntiAlias(true);

			if (i == selectedLetterIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}

			float letterWidth = paint.measureText(letters[i]);
			float positionX = viewWidth / 2.0F - letterWidth / 2;
			float positionY = columnHeight * i + columnHeight;

			canvas.drawText(letters[i], positionX, positionY, paint);
			// The reset clears the highlight colour and bold text, so the next letter starts
			// plain.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedLetterIndex;
		final StringResultCallback letterListener = this.letterListener;

		// For example, y = 100 in a 540-pixel view gives 100 / 540 * 27 = 5, the letter "E". A y
		// slightly above the top truncates to 0 ("#"), and a y past the bottom gives 27 or more,
		// which the range checks ignore.
		final int selectedLetterIndex = (int) (y / getHeight() * letters.length);

		switch (action) {

		case MotionEvent.ACTION_UP:
			isTouched = false;
			this.selectedLetterIndex = -1;
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:

			// Moving within the same row makes no repeated callback; with no listener set, the
			// highlight never changes.
			if (oldSelectedIndex != selectedLetterIndex) {

				if (letterListener != null) {

					if (selectedLetterIndex >= 0
							&& selectedLetterIndex < letters.length) {

						letterListener.onResult(letters[selectedLetterIndex]);
						this.selectedLetterIndex = selectedLetterIndex;
						invalidate();
					}
				}
			}

			break;

		case MotionEvent.ACTION_DOWN:
			isTouched = true;
			if (oldSelectedIndex != selectedLetterIndex) {

				if (letterListener != null) {

					if (selectedLetterIndex >= 0
							&& selectedLetterIndex < letters.length) {

						letterListener.onResult(letters[selectedLetterIndex]);
						this.selectedLetterIndex = selectedLetterIndex;
						invalidate();
					}
				}
			}
			break;

		default:

			break;

		}

		// Every event is reported as consumed, including ones that change nothing.
		return true;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    return super.onTouchEvent(event);
	}
	

	public void setLetterListener(StringResultCallback onLetterListener) {
		this.letterListener = onLetterListener;
	}


}
