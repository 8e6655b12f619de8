/*
 * Holds two int ids for Android boolean resources, 2131492864 and 2131492865.
 */
package com.huawei.phoneplus;

public final class R$bool
{
    public static final int config_editor_field_order_primary = 2131492864;
    public static final int config_enable_dialer_key_vibration = 2131492865;
}
