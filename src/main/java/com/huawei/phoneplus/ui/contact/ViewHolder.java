/*
 * Caches the subviews of one contact row layout, so binding code reaches them through fields
 * instead of repeated findViewById calls. fromView looks each one up by id once and casts it to
 * its declared type; the constructor is private, so fromView is the only way to build one.
 * ContactListAdapter stores the holder as the row view's tag when inflating, reads it back when
 * recycling, and rewrites the fields' view state on every bind. The fields are public and mutable,
 * and an id missing from the layout leaves its field null.
 */
package com.huawei.phoneplus.ui.contact;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.huawei.phoneplus.R;

public final class ViewHolder {
    public TextView sectionLabel;
    public TextView subtitle;
    public View divider;
    public TextView nameText;
    public QuickContactBadge photo;
    public ImageView statusIcon;
    public ImageView selectedMark;
    public Button messageButton;
    public ImageView sectaryIcon;

    private ViewHolder(TextView sectionLabel, TextView subtitle, View divider, TextView nameText,
            QuickContactBadge photo, ImageView statusIcon, ImageView selectedMark,
            Button messageButton, ImageView sectaryIcon) {
        this.sectionLabel = sectionLabel;
        this.subtitle = subtitle;
        this.divider = divider;
        this.nameText = nameText;
        this.photo = photo;
        this.statusIcon = statusIcon;
        this.selectedMark = selectedMark;
        this.messageButton = messageButton;
        this.sectaryIcon = sectaryIcon;
    }

    public static ViewHolder fromView(View contactListItem) {
        return new ViewHolder(
                (TextView) contactListItem.findViewById(R.id.section_label),
                (TextView) contactListItem.findViewById(R.id.subtitle), contactListItem
                        .findViewById(R.id.divider), (TextView) contactListItem
                        .findViewById(R.id.nameText), (QuickContactBadge) contactListItem
                        .findViewById(R.id.photo), (ImageView) contactListItem
                        .findViewById(R.id.status_icon), (ImageView) contactListItem
                        .findViewById(R.id.selected), (Button) contactListItem
                        .findViewById(R.id.messageButton), (ImageView) contactListItem
                        .findViewById(R.id.secretary_icon));
    }
}
