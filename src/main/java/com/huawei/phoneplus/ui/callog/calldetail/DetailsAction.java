/*
 * Single key given to the executor to label the call-details loading task.
 */
package com.huawei.phoneplus.ui.callog.calldetail;

enum DetailsAction {
   UPDATE_PHONE_CALL_DETAILS;
}
