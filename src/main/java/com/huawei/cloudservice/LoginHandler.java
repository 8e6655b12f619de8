/*
 * Callbacks that receive loaded accounts, the index of a removed account, or an ErrorStatus on
 * failure.
 */
package com.huawei.cloudservice;

public interface LoginHandler {
    void onAccountRemoved(CloudAccount[] cloudAccountArr, int i);

    void onAccountsLoaded(CloudAccount[] cloudAccountArr);

    void onAccountsLoaded(CloudAccount[] cloudAccountArr, int i);

    void onError(ErrorStatus errorStatus);
}
