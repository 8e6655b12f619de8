package com.huawei.phoneplus.service.net;

/**
 * Invoked from NetChangeReceive.onReceive on every broadcast, even when AppState.isConnected is
 * false.
 */
public interface NetChangeReceive$NetChangeCallBack {
        
        void onNetworkChanged();
    }
