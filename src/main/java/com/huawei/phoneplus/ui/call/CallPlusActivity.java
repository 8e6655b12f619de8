package com.huawei.phoneplus.ui.call;

import android.app.Activity;

public class CallPlusActivity extends Activity {
}
