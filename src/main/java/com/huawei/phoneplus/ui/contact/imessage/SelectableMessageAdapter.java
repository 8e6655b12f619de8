/*
 * Adapter for MultiSelectActivity that shows each message with a checkbox and keeps the activity's
 * selectedIds in line with the rows' deleted flags. The constructor installs a new set and fills
 * it. notifyDataSetChanged refills it before redrawing, and getView adds or removes the bound
 * row's id while highlighting ticked rows. The activity changes the flags; this adapter only reads
 * them.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.model.ContactGroup;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.HashSet;

class SelectableMessageAdapter extends BaseAdapter {
    final MultiSelectActivity activity;

    ArrayList messages;

    public SelectableMessageAdapter(final MultiSelectActivity activity, Context context, ArrayList messages) {
        this.activity = activity;
        this.messages = messages;
        // The set is rebuilt from the ticked messages here and on every notifyDataSetChanged, so
        // it also holds ticked rows that are not drawn again; getView keeps it in step as rows are
        // bound.
        activity.selectedIds = new HashSet();
        collectSelectedIds();
    }

    /**
     * Clears the set, then adds String.valueOf(getGroupId()) for each flagged message; flags on
     * ids 12 and 40 give {"12","40"}. A null list leaves the set empty, and duplicate ids collapse
     * into one entry.
     */
    private void collectSelectedIds() {
        activity.selectedIds.clear();
        if (messages != null) {
            for (Object item : messages) {
                ContactGroup message = (ContactGroup) item;
                if (message.isDeleted()) {
                    activity.selectedIds.add(String.valueOf(message.getGroupId()));
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The set is refilled before super runs, so it is complete when the list redraws.
        collectSelectedIds();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the actual ContactGroup, unlike MessageListAdapter.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SelectableViewHolder holder = null;
        // A fresh holder is made on inflation but attached with setTag only inside the bounds
        // check below; recycled views read it back from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.score_listitem_message_select, null);
            holder = new SelectableViewHolder(activity);
            holder.titleView = (TextView) convertView.findViewById(R.id.message_title);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.message_content);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.message_checkbox);
            PhonePlusLog.logInfo("convertView==null");
        } else {
            holder = (SelectableViewHolder) convertView.getTag();
            PhonePlusLog.logInfo("convertView!=null");
        }

        // Positions past the end of messages come back unbound and without a tag.
        if (messages != null && position < messages.size()) {
            ContactGroup message = (ContactGroup) messages.get(position);

            String title = message.getAccountName();
            String content = message.getAccountType();
            holder.titleView.setText(title);
            holder.contentView.setText(content);
            PhonePlusLog.logInfo("position=" + position + " message.getSelected()="
                    + message.isDeleted());
            // Rows are recycled, so each bind sets the checkbox from the flag and replaces or
            // clears the highlight, so a reused view does not keep its previous row's look.
            holder.checkBox.setChecked(message.isDeleted());

            if (message.isDeleted()) {
                convertView.setBackgroundResource(R.drawable.common_list_selector_pressed_holo);
                activity.selectedIds.add(String.valueOf(message.getGroupId()));// 记录已选中的项
            } else {
                convertView.setBackgroundDrawable(null);
                activity.selectedIds.remove(String.valueOf(message.getGroupId()));
            }
            convertView.setTag(holder);
        }
        return convertView;
    }
}
