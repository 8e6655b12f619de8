/*
 * Checked exception whose message is the account name followed by "  has not login".
 */
package com.huawei.cloudservice.exception;

public class NotLoggedInException extends Exception {
    public NotLoggedInException(String accountName) {
        super(accountName + "  has not login");
    }
}
