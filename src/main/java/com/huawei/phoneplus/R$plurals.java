/*
 * Gives the plural-string resource listTotalAllContacts a compile-time int identifier.
 */
package com.huawei.phoneplus;

public final class R$plurals {
    public static final int listTotalAllContacts = 2131689472;
}
