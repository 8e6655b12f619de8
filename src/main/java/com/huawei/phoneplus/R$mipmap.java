/*
 * Maps the single mipmap name address_book to its int resource identifier.
 */
package com.huawei.phoneplus;

public final class R$mipmap {
    public static final int address_book;

    static {
        address_book = 2130903040;
    }
}
