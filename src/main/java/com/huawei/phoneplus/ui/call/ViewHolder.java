/*
 * Holds the child views of one call-list row, looked up once by from() so later binds skip the
 * lookups. The adapter keeps an instance in each row's tag.
 */
package com.huawei.phoneplus.ui.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneplus.R;

final class ViewHolder {
	public final TextView nameView;
	public final TextView initialView;
	public final TextView numberView;
	public final ImageView photoView;
	public final View itemView;
	public final ImageView statusView;

	/**
	 * The arguments come in name, number, initial order, which differs from the field order;
	 * from() passes them in that order.
	 */
	private ViewHolder(TextView nameView, TextView numberView, TextView initialView,
			ImageView photoView, View itemView,ImageView status) {
		this.nameView = nameView;
		this.initialView = initialView;
		this.numberView = numberView;		
		this.photoView = photoView;
		this.itemView = itemView;
		this.statusView = status;
	}

	public static ViewHolder from(View container) {
		TextView nameView = ((TextView) container.findViewById(R.id.name));
		TextView numberView = ((TextView) container.findViewById(R.id.number));
		TextView initialView = ((TextView) container.findViewById(R.id.initial));
		ImageView photoView = ((ImageView) container.findViewById(R.id.call_list_avatar));
		// The click listeners and the item tag go on this quickcontact_view child, not on the row
		// root.
		View itemView = container.findViewById(R.id.quickcontact_view);
		ImageView status = (ImageView) container.findViewById(R.id.item_status);
		return new ViewHolder(nameView, numberView, initialView, photoView,
				itemView,status);
	}
}
