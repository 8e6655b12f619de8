/*
 * Holds eight int ids for Android array resources; the values run from 2131296256 to 2131296263
 * without gaps, and the last declared field, incoming_call_widget_2way_targets, has the lowest.
 */
package com.huawei.phoneplus;

public final class R$array
{
    public static final int CS_EmailSuffix = 2131296263;
    public static final int CS_country = 2131296261;
    public static final int CS_national_code = 2131296262;
    public static final int CS_sex = 2131296260;
    public static final int config_virtualKeyVibePattern = 2131296259;
    public static final int incoming_call_widget_2way_direction_descriptions = 2131296258;
    public static final int incoming_call_widget_2way_target_descriptions = 2131296257;
    public static final int incoming_call_widget_2way_targets = 2131296256;
}
