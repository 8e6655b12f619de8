package com.huawei.phoneplus.logic.login;

import android.os.Bundle;

/**
 * <h3>描述:</h3>
 * 登录结果回调函数。
 */
public interface LoginListener {

    /**
     * 当登录成功后，会回调该方法。
     *
     * @param bundle
     *            包含登录成功后的用户信息
     */
    void onLoginSuccess(Bundle bundle);

    /**
     * 当登录失败后，会回调该方法。
     *
     * @param errcode 错误码
     * @param describe 错误信息
     */
     void onLoginError(int errcode, String describe);
}
