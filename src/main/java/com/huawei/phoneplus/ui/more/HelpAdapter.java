/*
 * List adapter that shows HelpItem title and content pairs in the help_item layout. Each row view
 * carries a HelpViewHolder in its tag, so recycled rows skip the findViewById lookups.
 */
package com.huawei.phoneplus.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneplus.R;

import java.util.List;

public class HelpAdapter extends BaseAdapter {
    /**
     * Rows in display order; the list must be non-null and hold only HelpItem objects, because
     * getCount and getView use it unchecked.
     */
    List items;

    Context context;

    final HelpActivity activity;

    public HelpAdapter(HelpActivity helpActivity, Context context, List items) {
        activity = helpActivity;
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
        HelpViewHolder viewHolder;
        View view;
        HelpItem adviceItem = (HelpItem) items.get(position);
        // A row is inflated only when the ListView offers no recycled view. The text is rebound
        // below in both cases, so a recycled row never keeps an earlier item's text.
        if (convertView == null) {
            viewHolder = new HelpViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.help_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.help_item_title);
            viewHolder.content = (TextView) view.findViewById(R.id.help_item_content);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (HelpViewHolder) view.getTag();
        }
        viewHolder.title.setText(adviceItem.getTitle());
        viewHolder.content.setText(adviceItem.getContent());
        return view;
    }
}
