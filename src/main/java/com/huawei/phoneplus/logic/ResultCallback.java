/*
 * Single-method callback that hands back one result as an untyped Object.
 */
package com.huawei.phoneplus.logic;

public interface ResultCallback {
    public void onResult(Object result);
}
