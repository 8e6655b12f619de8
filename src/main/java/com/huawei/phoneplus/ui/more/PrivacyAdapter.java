/*
 * List adapter for privacy text rows that builds each row view once per position and keeps it in
 * viewCache, ignoring the recycled view the ListView offers. Title and content are bound only when
 * a row is first built, so later changes to an item never reach its cached row. A null title hides
 * the title view.
 */
package com.huawei.phoneplus.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneplus.R;

import java.util.HashMap;
import java.util.List;

public class PrivacyAdapter extends BaseAdapter {

    public Context context;

    public List items;

    /**
     * Row views keyed by boxed position; entries are only ever added, so the cache grows to one
     * view per row shown and lives as long as the adapter.
     */
    public HashMap viewCache = new HashMap();

    final PrivacyActivity activity;

    public PrivacyAdapter(PrivacyActivity privacyActivity, Context context, List items) {
        activity = privacyActivity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivacyViewHolder viewHolder;
        PrivacyItem item = (PrivacyItem) items.get(position);
        // convertView is never consulted; only the cache lookup decides whether a row is built.
        View view = (View) viewCache.get(position);
        if (view != null) {
            viewHolder = (PrivacyViewHolder) view.getTag();
        } else {
            viewHolder = new PrivacyViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.privacy_item, null);
            view.setTag(viewHolder);
            viewCache.put(position, view);
            viewHolder.title = (TextView) view.findViewById(R.id.privacy_item_title);
            viewHolder.content = (MTextView) view.findViewById(R.id.privacy_item_content);
            viewHolder.content.setText(((PrivacyItem) items.get(position)).content);

            if (item.title != null) {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(item.title);
            } else {
                viewHolder.title.setVisibility(View.GONE);
            }
        }
        return view;
    }

}
