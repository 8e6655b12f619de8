/*
 * Implemented by the app and passed into CloudAccount calls such as quickLoginBackground and
 * resetPasswordByOld.
 */
package com.huawei.cloudservice;

import android.os.Bundle;

/**
 * Result of one SDK request: the result bundle or the error.
 */
public interface CloudRequestHandler {
    void onFinish(Bundle bundle);

    void onError(ErrorStatus errorStatus);
}
