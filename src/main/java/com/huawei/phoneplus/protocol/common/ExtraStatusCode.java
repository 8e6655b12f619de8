/*
 * Holds one extra status code, 301, named after its value.
 */
package com.huawei.phoneplus.protocol.common;

public class ExtraStatusCode {
    public static final int EXTRA_CODE_301 = 301;
}
