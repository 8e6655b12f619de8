/*
 * Holds the title and content text for one help row, which HelpAdapter reads. The HelpActivity
 * reference is stored at construction, but no method here reads it.
 */
package com.huawei.phoneplus.ui.more;

public class HelpItem {

    public CharSequence title;

    public CharSequence content;

    final HelpActivity activity;

    public HelpItem(HelpActivity helpActivity, CharSequence title, CharSequence content) {
        activity = helpActivity;
        this.content = content;
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

}
