/*
 * Popup menu built from a vertical LinearLayout holding an optional header and a ListView. Each
 * constructor stores the activity, then setup packs anchor, size, gravity 80, zero offsets, items
 * or labels and focusability into a SwitchAnimationCallback config. buildView creates the views
 * from that config, and the toggle methods later read anchor, gravity and offsets back from it.
 * CameraCloseCallback is the list adapter, refreshed whenever itemIndices changes. onClick passes
 * the tapped view's Integer tag to the ActionMenuListener after dismissing.
 */
package com.huawei.phoneplus.ui.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.util.PhonePlusLog;

public class PopMenu extends PopupWindow implements
		 View.OnClickListener {

	public LinearLayout layout;
	Activity activity;
	private SwitchAnimationCallback config;
	private ActionMenuListener listener;
	/**
	 * The current item list; setVisibleItems narrows it and restoreItems puts back the saved copy.
	 */
	int[] itemIndices;
	private int headerTextRes;
	String[] titles;
	private int[] originalIndices;
	private CameraCloseCallback adapter;
	/**
	 * Read only by buildView, so it must be set before setup; changing it later doesn't rebuild
	 * the header.
	 */
	boolean fromBottom = false;
	private Animation showAnimation;
	private Animation hideAnimation;

	public PopMenu(Activity activity, int anchorId, int[] items,
			int width, int height, boolean nonFocusable) {
		super(activity);
		this.activity = activity;
		setup(anchorId, width, height, 80, 0, 0, items,
				R.dimen.popmenu_text_size, null, nonFocusable);
	}

	/**
	 * Width is the display width minus popmenu_margin on both sides, and height is one
	 * popmenu_item_height. this.activity must be set first because getPopupWidth reads it.
	 */
	public PopMenu(Activity activity, int anchorId,
			int[] items, boolean nonFocusable) {
		super(activity);
		this.activity = activity;
		this.setup(anchorId,
				getPopupWidth(),
				(int) this.activity.getResources().getDimension(R.dimen.popmenu_item_height),
				80, 0, 0, items, R.dimen.popmenu_text_size, null, nonFocusable);
	}

	/**
	 * fromBottom and headerTextRes are assigned before setup because buildView reads them while
	 * building. Items are null here, so the menu is driven by labels.
	 */
	public PopMenu(Activity activity, int anchorId, String[] labels,
			int screenWidth, int height, boolean fromBottom,
			int headerTextRes, boolean nonFocusable) {
		super(activity);
		this.activity = activity;
		this.fromBottom = fromBottom;
		this.headerTextRes = headerTextRes;
		this.setup(anchorId, screenWidth, height, 80, 0, 0, null,
				R.dimen.popmenu_text_size, labels, nonFocusable);
	}

	public void toggleOnAnchor() {
		try {
			if (!isShowing()) {
				// Shows only when config holds a non-zero anchor id and the activity isn't
				// finishing. Any exception from finding or showing is caught and logged.
				if (config != null && config.getAnchorId() != 0 && activity != null && !activity.isFinishing()) {
					View anchor = activity.findViewById(config.getAnchorId());
					showAtLocation(anchor, config.getGravity(),
							config.getOffsetX(), config.getOffsetY());
				}
				
			} else
				dismiss();
		} catch (Exception e) {
			PhonePlusLog.logError("showPopMenu failed!-->" + e.toString());
		}
	}
	
	/**
	 * Unlike toggleOnAnchor, this anchors on the parent activity's decor view, so it shows only
	 * for an activity with a parent, and exceptions from showing are not caught here.
	 */
	public void toggleOnDecor() {
		if (!isShowing()) {
			if(config != null
					&& config.getAnchorId()!= 0
					&& activity != null
					&& !activity.isFinishing()
					&& activity.getParent() != null) {
				showAtLocation(
						activity.getParent().getWindow().getDecorView(),
						config.getGravity(), 
						config.getOffsetX(),
						config.getOffsetY());
			}
		} else {
			dismiss();
		}
	}

	public void showAtLocation(View parent,
			int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

	public void showAsDropDown(View anchor, int xOffset, int yOffset) {
		super.showAsDropDown(anchor, xOffset, yOffset);
	}

	/**
	 * Dismiss failures are logged instead of thrown to the caller.
	 */
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			PhonePlusLog.logError("dismissPopMenu exception = " + e.getMessage());
		}
	}

	/**
	 * Does nothing while the popup is already shown, so a repeated call doesn't re-anchor it.
	 */
	public void showDropDownAt(View anchor, int xOffset, int yOffset) {
		if (!isShowing()) {
			showAsDropDown(anchor, xOffset, yOffset);
		}
	}

	public void setOnMenuItemClickListener(ActionMenuListener onMenuItemClickListener) {
		this.listener = onMenuItemClickListener;
	}

	/**
	 * Only swaps the layout animation and the popup animation style. The fromBottom field and any
	 * header built in buildView stay as they were, and nothing changes before buildView has
	 * created layout.
	 */
	public void setFromBottom(boolean isFromBottom) {
		if (isFromBottom) {
			PhonePlusLog.logInfo("***isFromBottom = true");
		} else {
			PhonePlusLog.logInfo("***isFromBottom = false");
		}

		if (this.layout != null) {
			PhonePlusLog.logInfo("mLay != null *** " + this.layout.toString());
			if (isFromBottom) {
				this.layout.setAnimation(this.showAnimation);
				this.setAnimationStyle(R.style.PopMenuBottomAnimation);
				return;
			}
			this.layout.setAnimation(this.hideAnimation);
			this.setAnimationStyle(R.style.PopMenuTopAnimation);
		}
	}

	/**
	 * items holds positions into the current itemIndices, and narrowing happens only for a shorter
	 * array. For example, {10, 20, 30} with items {0, 2} becomes {10, 30}, and a position outside
	 * the list throws ArrayIndexOutOfBoundsException. Each call saves the list it narrows, so
	 * after two calls restoreItems returns to the list from before the second.
	 */
	public void setVisibleItems(int[] items) {
		if ((items != null) && (items.length < itemIndices.length)) {
			originalIndices = itemIndices.clone();
			itemIndices = new int[items.length];
			for (int i = 0; i < items.length; i++){
				itemIndices[i] = originalIndices[items[i]];
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing if setVisibleItems never narrowed the list.
	 */
	public void restoreItems() {
		if (originalIndices != null) {
			this.itemIndices = originalIndices;
			adapter.notifyDataSetChanged();
		}
	}

	private void setup(int anchorId, int width,
			int height, int gravity, int offsetX, int offsetY,
			int[] items, int dimenRes, String[] labels,
			boolean nonFocusable) {
		config = new SwitchAnimationCallback(this,
				anchorId, width, height, gravity, offsetX,
				offsetY, items, dimenRes, labels,
				nonFocusable);
		buildView();
	}

	/**
	 * A null config or a null activity leaves the popup without content; only the activity case is
	 * logged.
	 */
	private void buildView() {
		if (config == null) {
			return;
		}
		if (activity == null) {
			PhonePlusLog.logError(
					(byte) 8, this, "init PopMenu failed! Activity is null!");
			return;
		}

		Resources res = activity.getResources();

		layout = new LinearLayout(activity);
		// One params object (config width by -2) is reused for the header, divider and list, so
		// the left margin set below for the header applies to all three.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				this.config.width, -2);

		layout.setOrientation(1);
		layout.setLayoutParams(params);
		layout.setBackgroundResource(R.drawable.bg);

		// Only the label constructor can set fromBottom, so only it gets the black header button
		// with headerTextRes text (when non-zero) and a divider image.
		if (fromBottom) {
			params.setMargins((int) res.getDimension(R.dimen.popmenu_title_padding_left), 0, 0, 0);
			Button header = new Button(activity);
			header.setBackgroundResource(17170445);
			header.setTextAppearance(activity, 16842824);
			header.setTextColor(Color.BLACK);
			if (headerTextRes != 0) {
				header.setText(res.getString(headerTextRes));
			}

			header.setGravity(17);
			layout.addView(header, params);

			ImageView headerDivider = new ImageView(activity);
			headerDivider.setImageResource(android.R.color.black);
			layout.addView(headerDivider, params);
		}

		ListView list = new ListView(activity);
		list.setCacheColorHint(0);
		list.setDivider(activity.getResources().getDrawable(
				R.drawable.list_divider_holo_light));
		list.setDividerHeight((int) activity.getResources()
				.getDimension(R.dimen.popmenu_divider_height));
		layout.addView(list, params);
		adapter = new CameraCloseCallback(this);
		itemIndices = config.getItems();
		titles = config.getLabels();
		list.setAdapter(adapter);
		setBackgroundDrawable(activity.getResources().getDrawable(
				17170445));
		setWidth(config.width);
		setHeight(-2);
		setContentView(layout);
		setOutsideTouchable(true);
		// Focusability is the inverse of the nonFocusable flag given to the constructor.
		setFocusable(!config.nonFocusable);
		// Both animations are loaded once here and reused by setFromBottom.
		showAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.popmenu_bottom_in);
		hideAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.popmenu_top_in);

	}

	private int[] getDisplaySize(Activity activity) {
		int[] size = new int[2];
		Display display = activity.getWindowManager()
				.getDefaultDisplay();
		size[0] = display.getWidth();
		size[1] = display.getHeight();
		return size;
	}

	/**
	 * For example, a 720-pixel display with a 16-pixel popmenu_margin gives 720 - 32 = 688.
	 */
	private int getPopupWidth() {
		return getDisplaySize(activity)[0] - getHorizontalMargin() * 2;
	}

	private int getHorizontalMargin() {
		return (int) activity.getResources().getDimension(R.dimen.popmenu_margin);
	}

	/**
	 * The tapped view's tag must be an Integer, or the cast throws before anything else. The popup
	 * is dismissed before the listener runs, and with no listener set the tap only dismisses.
	 */
	public void onClick(View view) {
		int i = ((Integer) view.getTag()).intValue();
		if (isShowing()) {
			dismiss();
		}
		if (this.listener != null) {
			this.listener.onItemClick(i);
		}
	}
}
