/*
 * Holds integer status codes 100, 200 and 300, each constant named after its value.
 */
package com.huawei.phoneplus.protocol.common;

public class StatusCode {

    public static final int CODE_100 = 100;
    public static final int CODE_200 = 200;
    public static final int CODE_300 = 300;
}
