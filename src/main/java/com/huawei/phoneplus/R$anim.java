/*
 * Holds nine int ids for Android animation resources, numbered consecutively from 2131034112 for
 * down to 2131034120 for video_call_animation_up, so no two fields share a value.
 */
package com.huawei.phoneplus;

public final class R$anim
{
    public static final int down = 2131034112;
    public static final int popmenu_bottom_in = 2131034113;
    public static final int popmenu_bottom_out = 2131034114;
    public static final int popmenu_top_in = 2131034115;
    public static final int popmenu_top_out = 2131034116;
    public static final int up = 2131034117;
    public static final int video_call_animation = 2131034118;
    public static final int video_call_animation_rotate = 2131034119;
    public static final int video_call_animation_up = 2131034120;
}
