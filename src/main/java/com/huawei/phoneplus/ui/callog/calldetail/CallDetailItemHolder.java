/*
 * Holds the views of one call-detail list item so later code can fill them without searching the
 * view tree again. The static bind method finds each view by id under a root view and passes them
 * to the private constructor, building a nested CallTypeHolder from the same root.
 */
package com.huawei.phoneplus.ui.callog.calldetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.phoneplus.R;

public final class CallDetailItemHolder {
    public final ImageView photo;
    public final ImageView badge;
    public final View photoFrame;
    public final ImageView simIcon;
    public final View callTypeContainer;
    public final CallTypeHolder typeHolder;
    public final TextView durationText;
    public final View actionsView;
    public final FrameLayout actionsContainer;

    /**
     * Every id, including the ones CallTypeHolder looks up, is searched under this one root, so
     * the item layout must contain both sets. A missing id leaves its field null, and a view of
     * another class makes the cast throw.
     */
    public static CallDetailItemHolder bind(View root){
        return new CallDetailItemHolder(
                (ImageView) root.findViewById(R.id.photo),
                (ImageView) root.findViewById(R.id.badge),
                root.findViewById(R.id.photo_frame),
                (ImageView) root.findViewById(R.id.sim_icon),
                root.findViewById(R.id.call_type_icons_container),
                CallTypeHolder.bind(root),
                (TextView) root.findViewById(R.id.call_item_duration),
                root.findViewById(R.id.actions),
                (FrameLayout) root.findViewById(R.id.actions_container)
        );
    }

    private CallDetailItemHolder(ImageView photo, ImageView badge, View photoFrame, ImageView simIcon, View callTypeContainer, CallTypeHolder typeHolder, TextView durationText, View actionsView, FrameLayout actionsContainer) {
        this.photo = photo;
        this.badge = badge;
        this.photoFrame = photoFrame;
        this.simIcon = simIcon;
        this.callTypeContainer = callTypeContainer;
        this.typeHolder = typeHolder;
        this.durationText = durationText;
        this.actionsView = actionsView;
        this.actionsContainer = actionsContainer;
    }
}
