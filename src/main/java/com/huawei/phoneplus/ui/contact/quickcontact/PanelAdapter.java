/*
 * Adapts the panel's items, a list of ContactAction objects, to rows. Each row binds a call area,
 * a call icon and a message icon to the panel's three click listeners and fills in a title and a
 * subtitle. The panel's videoCallMode decides the call icon's image, whether it shows, and which
 * image the message icon uses. Item ids are simply list positions.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class PanelAdapter extends BaseAdapter {
    final ContactListFragment panel;

    PanelAdapter(ContactListFragment panel) {
        this.panel = panel;
    }

    @Override
    public int getCount() {
        return this.panel.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.panel.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactAction item = (ContactAction) this.panel.items.get(position);
        String mimetype = item.getMimeType();
        Bitmap videoCallBitmap;
        // A layout is picked by MIME type only when no recycled view is given; postal rows get the
        // bottom variant.
        if (convertView == null) {
            convertView = this.panel.getActivity().getLayoutInflater().inflate(mimetype.equals("vnd.android.cursor.item/postal-address_v2") ? R.layout.quickcontact_panel_entry_bottom : R.layout.quickcontact_panel_entry, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        TextView subtitle = (TextView) convertView.findViewById(android.R.id.text2);
        View leftContainer = convertView.findViewById(R.id.quickcontact_entry_call_layout);
        ImageView leftIcon = (ImageView) convertView.findViewById(R.id.quickcontact_entry_call_icon);
        ImageView rightIcon = (ImageView) convertView.findViewById(R.id.quickcontact_entry_message_icon);
        View messageNotice = convertView.findViewById(R.id.quickcontact_entry_call_message_notice);
        // The call area and the message icon carry the ContactAction itself as their tag, while
        // the call icon carries an ActionTag built from the title text and jid.
        leftContainer.setOnClickListener(this.panel.primaryClickListener);
        leftContainer.setTag(item);
        rightIcon.setOnClickListener(this.panel.secondaryClickListener);
        rightIcon.setTag(item);
        String jid = item.getJid();
        // A null title becomes an empty phone number in the tag.
        String phoneNumber = item.getTitle() == null ? "" : item.getTitle().toString();
        PhonePlusLog.logInfo(0, this, "getView..jid=" + jid + " phoneNum=" + phoneNumber);
        leftIcon.setTag(new ActionTag(phoneNumber, jid));
        leftIcon.setOnClickListener(this.panel.itemClickListener);
        if (this.panel.videoCallMode) {
            // The bitmap is decoded from the raw resource on every getView call; if decoding
            // yields null, the icon keeps whatever image it already had.
            videoCallBitmap = BitmapFactory.decodeStream(AppState.appContext.getResources().openRawResource(R.drawable.abc_ic_menu_play_holo_light));
        } else {
            videoCallBitmap = BitmapFactory.decodeStream(AppState.appContext.getResources().openRawResource(R.drawable.ic_contact_phone));
        }
        if (videoCallBitmap != null) {
            leftIcon.setImageBitmap(videoCallBitmap);
        }
        // In video mode the call icon always shows; otherwise only phone rows show it. Example: an
        // email row outside video mode hides it (8).
        boolean hideCallIcon = !this.panel.videoCallMode ? !"vnd.android.cursor.item/phone_v2".equals(mimetype) : false;
        if (hideCallIcon) {
            leftIcon.setVisibility(8);
        } else {
            leftIcon.setVisibility(0);
        }
        // A non-null message intent shows the notice and the message icon; in video mode the icon
        // is a fixed SMS drawable, otherwise it is the item's own icon.
        boolean hasMessage = item.getMessageIntent() != null;
        if (hasMessage) {
            messageNotice.setVisibility(0);
        } else {
            messageNotice.setVisibility(8);
        }
        if (this.panel.videoCallMode && hasMessage) {
            rightIcon.setImageResource(R.drawable.sms_light);
            rightIcon.setVisibility(0);
        } else if (!this.panel.videoCallMode && hasMessage) {
            rightIcon.setImageDrawable(item.getIcon());
            rightIcon.setVisibility(0);
        } else {
            rightIcon.setVisibility(8);
        }
        rightIcon.setContentDescription(item.getIconDescription());
        // Phone rows replace the descriptions with fixed strings, the message one only when a
        // message intent exists.
        if (mimetype.equals("vnd.android.cursor.item/phone_v2")) {
            title.setContentDescription("phone");
            if (hasMessage) {
                rightIcon.setContentDescription("msg");
            }
        }
        title.setText(item.getTitle());
        // The layout may lack text2, hence the null check; a null or empty subtitle hides the
        // field.
        if (subtitle != null) {
            CharSequence subtitleText = item.getSubtitle();
            subtitle.setText(subtitleText);
            if (TextUtils.isEmpty(subtitleText)) {
                subtitle.setVisibility(8);
            } else {
                subtitle.setVisibility(0);
            }
        }
        return convertView;
    }
}
