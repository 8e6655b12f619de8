/*
 * Holds one row's title and optional subtitle for ItemListAdapter, which reads the package-private
 * fields directly; a null subtitle makes the row hide its subtitle view.
 */
package com.huawei.phoneplus.sdk;

public class ListItem
{
  final RegisterActivity activity;
  String title;
  String subtitle;

  public ListItem(RegisterActivity paramRegisterActivity)
  {
    this.activity = paramRegisterActivity;
  }

  /**
   * The second string becomes the subtitle and the third the title, so new ListItem(a, "Sub",
   * "Head") shows "Head" as its title.
   */
  public ListItem(RegisterActivity paramRegisterActivity, String paramString1, String paramString2)
  {
    this.activity = paramRegisterActivity;
    this.title = paramString2;
    this.subtitle = paramString1;
  }

  public String getSubtitle()
  {
    return this.subtitle;
  }

  public void setSubtitle(String paramString)
  {
    this.subtitle = paramString;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String paramString)
  {
    this.title = paramString;
  }
}
