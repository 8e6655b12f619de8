/*
 * Holds 36 int ids for Android attribute resources, covering every value from 2130771968 to
 * 2130772003 exactly once. Fields are sorted by name, not by value. As static final ints with
 * constant initializers they are compile-time constants, so Java copies the numbers into any class
 * that reads them, and a changed value only reaches those classes once they are recompiled.
 */
package com.huawei.phoneplus;

public final class R$attr
{
    public static final int allContactsName = 2130771998;
    public static final int bottomChevronDrawable = 2130771982;
    public static final int call_log_header_color = 2130771971;
    /**
     * The four call_log_ attributes hold the lowest ids, 2130771968 to 2130771971, in the order
     * primary text, secondary text, secondary background, header, which differs from their order
     * by name here.
     */
    public static final int call_log_primary_text_color = 2130771968;
    public static final int call_log_secondary_background_color = 2130771970;
    public static final int call_log_secondary_text_color = 2130771969;
    public static final int detailColumn = 2130771996;
    public static final int detailSocialSummary = 2130771997;
    public static final int direction = 2130771973;
    public static final int directionDescriptions = 2130771977;
    public static final int feedbackCount = 2130771988;
    public static final int handleDrawable = 2130771978;
    public static final int hitRadius = 2130771985;
    public static final int horizontalOffset = 2130771990;
    public static final int iconifiedByDefault = 2130771999;
    public static final int imeOptions = 2130772002;
    /**
     * Highest id in this class, 2130772003, one above imeOptions at 2130772002.
     */
    public static final int inputType = 2130772003;
    public static final int leftChevronDrawable = 2130771979;
    public static final int list_item_divider = 2130771972;
    public static final int maxWidth = 2130772000;
    public static final int mimeType = 2130771994;
    public static final int outerRadius = 2130771984;
    public static final int queryHint = 2130772001;
    public static final int ratio = 2130771974;
    public static final int rightChevronDrawable = 2130771980;
    public static final int snapMargin = 2130771987;
    public static final int state_active = 2130771993;
    public static final int state_enabled = 2130771992;
    public static final int state_focused = 2130771991;
    public static final int summaryColumn = 2130771995;
    public static final int targetDescriptions = 2130771976;
    public static final int targetDrawables = 2130771975;
    public static final int topChevronDrawable = 2130771981;
    public static final int verticalOffset = 2130771989;
    public static final int vibrationDuration = 2130771986;
    public static final int waveDrawable = 2130771983;
}
