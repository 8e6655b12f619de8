/*
 * Adapts a list of ContactMatch call entries for a list view, with one extra header row in front.
 * Position 0 is always the header, and every later position p maps to items[p - 1]. getCount,
 * getItem, getItemId and getItemViewType all apply that shift. getView inflates either the header
 * layout or the call_log_item layout, reusing convertView of the matching view type. The header's
 * loading indicator follows showHeader, and when the header gains focus HeaderFocusListener passes
 * focus on to headerView.
 */
package com.huawei.phoneplus.ui.callog.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.model.ContactMatch;
import com.huawei.phoneplus.ui.callog.helper.CallLogFormatter;
import com.huawei.phoneplus.ui.widget.callog.CallTypeIconsView;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhoneNumberHelper;

import java.util.ArrayList;

public class CallLogAdapter extends BaseAdapter {
	/**
	 * TYPE_HEADER also serves as the header's position, which getItem and getItemId compare
	 * against.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	private final Context context;
	private final LayoutInflater inflater;
	private final CallLogFormatter formatter;
	private final boolean showHeader;
	/**
	 * Package-visible so HeaderFocusListener can forward focus to it.
	 */
	final View headerView;
	private final ArrayList items;
	private View.OnFocusChangeListener focusListener = new HeaderFocusListener(this);

	public CallLogAdapter(Context context, LayoutInflater inflater,
			CallLogFormatter formatter, ArrayList items, boolean canDrawAhead,
			boolean showHeader, View headerView) {

		this.context = context;
		this.inflater = inflater;
		this.formatter = formatter;
		this.items = items;
		this.headerView = headerView;
		this.showHeader = showHeader;
	}

	@Override
	public int getCount() {
		// One more than the item count, for the header, so an empty list still reports a count of
		// 1.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == TYPE_HEADER ? null : items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// The header gets id -1 and row p gets p - 1; for example, position 3 has id 2.
		return position == TYPE_HEADER ? -1 : position - 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The header is rebuilt on every call, so the loading indicator always reflects the
		// current showHeader value.
		if (position == 0) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.call_log_adapter_header,
						parent, false);
			}

			view.findViewById(R.id.header_loading).setVisibility(
					showHeader ? View.VISIBLE : View.GONE);
			view.setFocusable(true);
			view.setOnFocusChangeListener(focusListener);
			return view;
		}

		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.call_log_item, parent, false);
		}

		// Shift by one to skip the header.
		ContactMatch item = (ContactMatch) items.get(position - 1);
		CallTypeIconsView callTypeIconView = (CallTypeIconsView) v
				.findViewById(R.id.callLogsDirectionIcon);
		TextView callTypeTextView = (TextView) v
				.findViewById(R.id.callLogsDirectionText);
		TextView dateTextView = (TextView) v
				.findViewById(R.id.callLogsRecentDate);
		TextView durationTextView = (TextView) v
				.findViewById(R.id.callLogsDuration);
		TextView numberTextView = (TextView) v
				.findViewById(R.id.callLogsNumber);

		// Fields are read as the code stores them: matchPositions[0] as the call type, contactId
		// as the timestamp for the date, rawContactId as seconds for the duration, and dataId as a
		// size for the voicemail label.
		int callType = item.matchPositions[0];
		// convertView can still hold an earlier row, so the icons are reset before this row's type
		// is added.
		callTypeIconView.requestLayout();
		callTypeIconView.clear();
		callTypeIconView.add(callType);
		callTypeTextView.setText(formatter.getCallTypeText(callType));
		dateTextView.setText(DateUtils.formatDateRange(context, item.contactId,
				item.contactId, 23));

		// Type 3 rows hide the duration. Both branches set visibility explicitly because a
		// recycled view keeps the previous row's state.
		if (callType == 3) {
			durationTextView.setVisibility(View.GONE);
		} else {
			durationTextView.setVisibility(View.VISIBLE);
			durationTextView.setText(formatDuration(item.rawContactId));
		}

		boolean isVoicemailNumber = PhoneNumberHelper.isVoicemailCall(callType);
		if (isVoicemailNumber) {
			numberTextView.setText("(" + FormatUtils.formatFileSize(item.dataId) + ")");
			numberTextView.setVisibility(View.VISIBLE);
		} else {
			numberTextView.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Splits seconds into minutes and remainder; for example, 125 gives 2 and 5, and anything
	 * under 60 gives 0 minutes.
	 */
	private String formatDuration(long elapsedSeconds) {
		long minutes = 0;
		long seconds = elapsedSeconds;
		if (seconds >= 60) {
			minutes = seconds / 60;
			seconds -= minutes * 60;
		}

		return context.getString(
				R.string.callLogsDurationLabel, minutes, seconds);
	}

}
