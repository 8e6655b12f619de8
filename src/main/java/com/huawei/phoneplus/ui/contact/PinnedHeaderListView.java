/*
 * Draws a separate header view over the top of the list without adding it as a child. onMeasure
 * measures the header and keeps its size, and onLayout places it and calls updateHeaderFor with
 * the first visible row. dispatchDraw draws it after the rows, so it covers them. updateHeaderFor
 * asks the adapter's ItemViewCallback which case the first row is in, binds the header to that row
 * and sets headerVisible, the flag dispatchDraw reads. The size must be measured before any
 * placement, and every step does nothing until a header view is set.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose current section header stays at the top. The adapter tells through
 * ItemViewCallback whether a row has no header (0), is inside its section (1) or is the last row
 * of its section (2), where the header is pushed up by the next one.
 */
public class PinnedHeaderListView extends ListView {

	private View headerView;

	private boolean headerVisible;

	private int headerWidth;

	private int headerHeight;

	private ItemViewCallback callback;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter without ItemViewCallback leaves callback null; updateHeaderFor then returns
		// early and headerVisible keeps its last value.
		callback = adapter instanceof ItemViewCallback ? (ItemViewCallback) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			updateHeaderFor(getFirstVisiblePosition());
		}
	}

	/**
	 * Places the header for the first visible row.
	 */
	public void updateHeaderFor(int firstVisible) {
		if (headerView == null || callback == null) {
			return;
		}
		switch (callback.getViewType(firstVisible)) {
		case ItemViewCallback.VIEW_TYPE_HEADER:
			headerVisible = false;
			// A row that has no header hides the pinned one.
			break;
		case ItemViewCallback.VIEW_TYPE_ITEM:
			callback.bindView(headerView, firstVisible, 255);
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;
		case ItemViewCallback.VIEW_TYPE_FOOTER:
			// The next section pushes the header up. With headerHeight 40 and the first row's
			// bottom at 25, y is 25 and the header spans -15 to 25. A bottom of 40 or more keeps
			// it at 0 to 40.
			View first = getChildAt(0);
			int y = headerHeight;
			if (first != null && first.getBottom() < headerHeight) {
				y = first.getBottom();
			}
			callback.bindView(headerView, firstVisible, 255);
			// The header is laid out again only when its top has to move.
			if (headerView.getTop() != y - headerHeight) {
				headerView.layout(0, y - headerHeight, headerWidth, y);
			}
			headerVisible = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
