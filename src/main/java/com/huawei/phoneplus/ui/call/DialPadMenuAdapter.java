/*
 * Supplies the dial pad popup menu with a single settings entry, inflating settings_dialpad_item
 * for each row and showing the entry's label with its icon on the left.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.util.AppState;

class DialPadMenuAdapter extends BaseAdapter {
    /**
     * Id stored in the settings DialpadItem; getItemId does not return it but derives ids from the
     * position.
     */
    static final int ITEM_ID = 102;

    private LayoutInflater inflater;

    private static final int ITEM_COUNT = 1;
    /**
     * Filled once in the constructor; ITEM_COUNT fixes both its length and getCount.
     */
    private final DialpadItem[] items = new DialpadItem[ITEM_COUNT];

    public DialPadMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items[0] = new DialpadItem(
                context.getString(R.string.toolbar_settings),
                R.drawable.ic_dialer_fork_current_call, ITEM_ID);
    }

    @Override
    public int getCount() {
        return ITEM_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, plus one when DialPadActivity.sVibrateEnabled is set: position 0
        // gives 0, or 1 with vibrate enabled.
        int id = position;
        if (DialPadActivity.sVibrateEnabled) {
            id++;
        }

        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: only a null convertView is inflated, without a parent, and a reused
        // row is simply relabelled.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.settings_dialpad_item,
                    null);
        }

        DialpadItem item = (DialpadItem) getItem(position);

        TextView label = (TextView) convertView.findViewById(R.id.network);
        label.setText(item.text);
        label.setCompoundDrawablesWithIntrinsicBounds(AppState.appContext
                .getResources().getDrawable(item.iconRes), null, null, null);

        return convertView;
    }

}
