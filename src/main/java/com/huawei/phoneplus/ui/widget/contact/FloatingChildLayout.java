/*
 * Manages only the first child. onTouchEvent sends touches that land outside that child's hit
 * rectangle to the outside listener. showContent makes the layout and the child visible, then
 * grows the child from half scale and zero alpha. animateOut shrinks and fades the child again but
 * changes no visibility, leaving that to onHidden. Both animations pivot on the centre of the
 * source bounds, so setSourceBounds must be called before them for the pivot to follow the source
 * view. With no child, each callback runs at once.
 */
package com.huawei.phoneplus.ui.widget.contact;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one floating child (the quick-contact card). Touches outside the child go to the outside
 * touch listener; the child is shown and hidden with a short scale animation from the bounds of
 * the view the card was opened from.
 */
public class FloatingChildLayout extends FrameLayout {

	/**
	 * Length of both animations, in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 150;

	private Rect sourceBounds;

	private View.OnTouchListener outsideTouchListener;

	public FloatingChildLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSourceBounds(Rect bounds) {
		sourceBounds = bounds;
	}

	public void setOnOutsideTouchListener(View.OnTouchListener listener) {
		outsideTouchListener = listener;
	}

	private View getChild() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View child = getChild();
		// Without a listener or a child, every touch gets plain FrameLayout handling.
		if (outsideTouchListener != null && child != null) {
			Rect hit = new Rect();
			// The hit rectangle is in this layout's coordinates, the same as event.getX and getY.
			// For example, a tap at (10, 10) with the child at (50, 50)-(250, 250) counts as
			// outside.
			child.getHitRect(hit);
			if (!hit.contains((int) event.getX(), (int) event.getY())) {
				return outsideTouchListener.onTouch(this, event);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Shows the child, then runs onShown.
	 */
	public void showContent(final Runnable onShown) {
		View child = getChild();
		setVisibility(View.VISIBLE);
		if (child == null) {
			if (onShown != null) {
				onShown.run();
			}
			return;
		}
		child.setVisibility(View.VISIBLE);
		// Starting values for the grow-in; the animation below brings them to full size and
		// opacity.
		child.setScaleX(0.5f);
		child.setScaleY(0.5f);
		child.setAlpha(0f);
		applyPivot(child);
		child.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(ANIMATION_DURATION)
				.withEndAction(onShown != null ? onShown : new Runnable() {
					public void run() {
					}
				}).start();
	}

	/**
	 * Hides the child, then runs onHidden (which may be null).
	 */
	public void animateOut(final Runnable onHidden) {
		View child = getChild();
		if (child == null) {
			if (onHidden != null) {
				onHidden.run();
			}
			return;
		}
		applyPivot(child);
		child.animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(ANIMATION_DURATION)
				.withEndAction(new Runnable() {
					public void run() {
						if (onHidden != null) {
							onHidden.run();
						}
					}
				}).start();
	}

	/**
	 * The pivot is measured from the child's own left and top, so the screen centre of the bounds
	 * is moved into this layout's coordinates and then into the child's. For example, bounds
	 * centred at (300, 500), this layout at (0, 100) on screen and the child at left/top (20, 40)
	 * give a pivot of (280, 360). Without bounds, the pivot is left unchanged.
	 */
	private void applyPivot(View child) {
		if (sourceBounds != null) {
			int[] location = new int[2];
			getLocationOnScreen(location);
			child.setPivotX(sourceBounds.exactCenterX() - location[0] - child.getLeft());
			child.setPivotY(sourceBounds.exactCenterY() - location[1] - child.getTop());
		}
	}
}
