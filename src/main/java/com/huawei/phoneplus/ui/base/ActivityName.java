/*
 * Lists the app's screens, each paired with the Java package its class lives in, so a constant can
 * give its fully qualified class name or its declaration position.
 */
package com.huawei.phoneplus.ui.base;

public enum ActivityName {

    NoneActivity(""),

    CallPlusActivity("com.huawei.phoneplus.ui.call"),
    
    DialPadActivity("com.huawei.phoneplus.ui.call"),
    
    CallDetailActivity("com.huawei.phoneplus.ui.callog"),

    RecentCallsListActivity("com.huawei.phoneplus.ui.callog"),

    AddToContactsActivity("com.huawei.phoneplus.ui.contact"),
    
    ContactAddActivity("com.huawei.phoneplus.ui.contact"),

    ContactsListActivity("com.huawei.phoneplus.ui.contact"),

    ContactDetailActivity("com.huawei.phoneplus.ui.contact.detail"),

    ContactEditorAccountsChangedActivity("com.huawei.phoneplus.ui.contact.model"),
    
    QuickContactActivity("com.huawei.phoneplus.ui.contact.quickcontact"),

    AboutActivity("com.huawei.phoneplus.ui.more"),
    
    FeedbackActivity("com.huawei.phoneplus.ui.more"),
    
    HelpActivity("com.huawei.phoneplus.ui.more"),

    SettingsActivity("com.huawei.phoneplus.ui.more"),
    PrivacyActivity("com.huawei.phoneplus.ui.more"),
    DataClearActivity("com.huawei.phoneplus.ui"),

    DialtactsActivity("com.huawei.phoneplus.ui"),

    SplashActivity("com.huawei.phoneplus.ui"),

    EcEditContactActivity("com.huawei.phoneplus.ui.contact"),

    CloudDialtactsActivity("com.huawei.phoneplus.ui"),

    CloudSplashActivity("com.huawei.phoneplus.ui"),
    
    MessageListActivity("com.huawei.phoneplus.ui.contact.imessage"),
    
    MultiSelectActivity("com.huawei.phoneplus.ui.contact.imessage"),

    ContactSectaryDetailActivity("com.huawei.phoneplus.ui.contact.detail");

    /**
     * 功能：获取顺序 
     * 输入：无
     * 输出：int类型的顺序 
     */
    public int getPosition() {
        // The position is the declaration order, so inserting or reordering constants shifts the
        // value returned for every later constant.
        return this.ordinal();
    }

    /**
     * 功能：获取Activity中所在包的全称 
     * 输入：无
     * 输出：string类型的包全称 
     */
    public String getFullName() {
        // Joins the package and the constant's own name, with the constant name serving as the
        // simple class name; for example DialPadActivity gives
        // com.huawei.phoneplus.ui.call.DialPadActivity.
        return new StringBuilder(String.valueOf(packageName)).append(".").append(this.name())
                .toString();
    }

    /**
     * Set once by the constructor from each constant's argument.
     */
    private String packageName;

    private ActivityName(String packageName) {
        this.packageName = packageName;
    }
}
