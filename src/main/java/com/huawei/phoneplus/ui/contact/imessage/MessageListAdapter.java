/*
 * Read-only adapter for MessageListActivity's list. Each row shows a ContactGroup's account name
 * followed by its last-sync time in parentheses, with the account type as the body text. Every row
 * reports itself disabled, and getItem returns null.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.model.ContactGroup;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class MessageListAdapter extends BaseAdapter {
    final MessageListActivity activity;

    ArrayList messages;

    /**
     * The context argument is not stored; inflation uses the activity.
     */
    public MessageListAdapter(final MessageListActivity activity,Context context, ArrayList messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returning false for every position makes the rows neither clickable nor selectable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A holder is created only when a row is first inflated. Recycled views carry it in their
        // tag, and it is then copied into activity.viewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.score_listitem_message, null);
            activity.viewHolder = new MessageViewHolder(activity);
            activity.viewHolder.titleView = (TextView) convertView.findViewById(R.id.message_title);
            activity.viewHolder.contentView = (TextView) convertView
                    .findViewById(R.id.message_content);
            convertView.setTag(activity.viewHolder);
        }

        activity.viewHolder = (MessageViewHolder) convertView.getTag();
        ContactGroup message = (ContactGroup) messages.get(position);
        String title = message.getAccountName();
        // 获取消息时间
        long time = message.getLastSyncTime();
        // 定义时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String msgTime = sdf.format(new Date(time));
        title = title + " (" + msgTime + ")";
        String content = message.getAccountType();
        activity.viewHolder.titleView.setText(title);
        activity.viewHolder.contentView.setText(content);
        PhonePlusLog.logInfo("position=" + position + " content=" + content);
        return convertView;
    }
}
