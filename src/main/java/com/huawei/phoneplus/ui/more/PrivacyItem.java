/*
 * One privacy row: optional title plus content text, read by PrivacyAdapter, which hides the title
 * view when title is null. The one-argument constructor leaves both fields null for the setters to
 * fill.
 */
package com.huawei.phoneplus.ui.more;

public class PrivacyItem {

    String title;

    String content;

    final PrivacyActivity activity;

    public PrivacyItem(PrivacyActivity privacyActivity, String title, String content) {
        activity = privacyActivity;
        this.content = content;
        this.title = title;
    }

    public PrivacyItem(PrivacyActivity privacyActivity) {
        activity = privacyActivity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
