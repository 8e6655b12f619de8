/*
 * List adapter for the settings screen that renders SettingsItem rows from the settings_item
 * layout. Every row shows a title. The wifi-only and video-quality rows also show a value read
 * from shared preferences, and only the feedback row shows its subtitle. The upgrade row's badge
 * depends on the server config, a found update APK and the activity's static updateState. Rows are
 * recycled through a SettingsViewHolder kept in the view's tag.
 */
package com.huawei.phoneplus.ui.more;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Items appended by addItems; getCount reports the cached count, not this list's size, so the
     * two match only when items are added through addItems.
     */
    List items = new ArrayList();

    private Context context;
    private int count;

    public SettingsAdapter(SettingsActivity aboutActivity) {
        context = aboutActivity;
        inflater = LayoutInflater.from(context);
        count = 0;
    }

    /**
     * Casts each element to SettingsItem, so an element of another type fails here, then resyncs
     * count; repeated calls append rather than replace.
     */
    public void addItems(List AboutItems) {
        for (int i = 0; i < AboutItems.size(); i++) {
            items.add((SettingsItem) AboutItems.get(i));
        }
        count = items.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list returns null instead of throwing.
        if (items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingsViewHolder holder;
        View view;
        SettingsItem item = (SettingsItem) getItem(position);

        if (convertView == null) {
            view = inflater.inflate(R.layout.settings_item, null);

            holder = new SettingsViewHolder(this);
            holder.subtitle = (TextView) view.findViewById(R.id.item_subtitle);
            holder.title = (TextView) view.findViewById(R.id.item_title);
            holder.container = view.findViewById(R.id.item_container);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
            holder.badge = (ImageView) view.findViewById(R.id.update_badge);
            holder.arrow = (ImageView) view.findViewById(R.id.item_arrow_right);
            holder.value = (TextView) view.findViewById(R.id.item_value);
            // On a newly inflated upgrade row, the badge is shown when a server config exists or
            // an update APK file is found; otherwise it keeps its layout visibility.
            if (item.type == SettingsItemType.UPGRATE_VERSION) {
                if (AppState.serverConfig != null || UpdateHelper.findApkFile() != null) {
                    holder.badge.setVisibility(View.VISIBLE);
                }
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SettingsViewHolder) view.getTag();
            // On a recycled upgrade row, the badge follows updateState: downloading shows it and
            // ready hides it, and either case resets updateState to 0 so the change is applied
            // once. With state 0 the badge stays as it was. Non-upgrade rows hide the badge,
            // because the recycled view may have shown it for an upgrade row.
            holder.badge = (ImageView) view.findViewById(R.id.update_badge);
            if (SettingsActivity.updateState == SettingsActivity.STATE_DOWNLOADING && item.type == SettingsItemType.UPGRATE_VERSION) {
                holder.badge.setVisibility(View.VISIBLE);
                SettingsActivity.updateState = 0;
            } else if (SettingsActivity.updateState == SettingsActivity.STATE_READY && item.type == SettingsItemType.UPGRATE_VERSION) {
                holder.badge.setVisibility(View.INVISIBLE);
                SettingsActivity.updateState = 0;
            } else if (item.type != SettingsItemType.UPGRATE_VERSION) {
                holder.badge.setVisibility(View.INVISIBLE);
            }
        }

        holder.value.setVisibility(View.VISIBLE);
        // Mode 0 is MODE_PRIVATE, for both preference files read here.
        SharedPreferences sharePref = context.getSharedPreferences("wifi_only", 0);

        holder.arrow.setVisibility(View.GONE);
        if (item.type == SettingsItemType.WIFI_ONLY) {
            // A prebuilt version shows open whatever the stored wifi_only_item flag holds;
            // otherwise the flag decides, and it defaults to false, which shows close.
            if (SettingsActivity.isPrebuildVersion) {
                holder.value.setText(context.getText(R.string.open));
            } else {
                boolean isChecked = sharePref.getBoolean("wifi_only_item", false);

                if (isChecked) {
                    holder.value.setText(context.getText(R.string.open));
                } else {
                    holder.value.setText(context.getText(R.string.close));
                }
            }
        } else if (item.type == SettingsItemType.VIDEO_QUALITY) {
            SharedPreferences sp = context.getSharedPreferences("video_quality", 0);
            // The stored value is matched against the four English keys, and the default Low shows
            // the low label. A value that matches none leaves whatever text the recycled row
            // already held.
            String data = sp.getString("video_quality_key", "Low");
            Log.i("buqing", "data = " + data);
            String[] qualityArray = { "High", "Normal", "Low", "Auto" };
            if (data.equals(qualityArray[0])) {
                holder.value.setText(context.getText(R.string.high));
            } else if (data.equals(qualityArray[1])) {
                holder.value.setText(context.getText(R.string.normal));
            } else if (data.equals(qualityArray[2])) {
                holder.value.setText(context.getText(R.string.low));
            } else if (data.equals(qualityArray[3])) {
                holder.value.setText(context.getText(R.string.auto));
            }
        } else {
            // Rows other than wifi-only and video-quality get a 10 px top margin on the content
            // layout and no value text.
            LinearLayout item_content = (LinearLayout) view.findViewById(R.id.item_content);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            p.topMargin = 10;
            item_content.setLayoutParams(p);

            holder.value.setVisibility(View.GONE);
        }

        String strSubTitle = null;

        // The subtitle is read from the list again by position; an empty list gives null text.
        if (items != null && items.size() != 0) {
            strSubTitle = ((SettingsItem) items.get(position)).subtitle;
        }
        holder.subtitle.setText(strSubTitle);
        if (item.type == SettingsItemType.FEEDBACK) {
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        holder.container.setVisibility(View.VISIBLE);
        holder.container.setBackgroundResource(R.drawable.list_bg_selector);
        holder.title.setText(item.title);

        return view;
    }

}
