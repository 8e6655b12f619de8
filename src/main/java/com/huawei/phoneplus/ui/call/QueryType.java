/*
 * Names three kinds of dial pad query: frequent, all, and a phone number check.
 */
package com.huawei.phoneplus.ui.call;

enum QueryType {
    QUERY_FREQUENT, QUERY_ALL, CHECK_PHONE_NUM
};
