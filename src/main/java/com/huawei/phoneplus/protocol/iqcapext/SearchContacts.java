/*
 * Searches for contacts by phone number or email with a "query" element in
 * "hotalk:iq:search:contacts". The search type is sent as a numeric code, and the search value as
 * XML-escaped text or an empty <value/> when null. Results are collected separately through
 * addOneContact, which drops nulls, and are read back with getContacts.
 */
package com.huawei.phoneplus.protocol.iqcapext;

import com.huawei.phoneplus.protocol.service.Contactitem;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class SearchContacts extends IQ
{
  public static final int SERVER_ERROR = 12345;
  private static final String ns = "hotalk:iq:search:contacts";
  private String searchValue = null;
  /**
   * Used when setSearchType is never called, and it sends code 2.
   */
  private SearchType searchType = SearchType.DarkSearchViaPhone;

  ArrayList contactList = null;

  public SearchContacts()
  {
    this.contactList = new ArrayList();
  }

  public void setSearchType(SearchType searchType)
  {
    this.searchType = searchType;
  }

  public void setSearchValue(String searchValue)
  {
    this.searchValue = searchValue;
  }

  public void addOneContact(Contactitem contactitem)
  {
    if (contactitem != null)
      this.contactList.add(contactitem);
  }

  public ArrayList getContacts()
  {
    return this.contactList;
  }

  public String getChildElementXML()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("<query").append(" xmlns=\"").append("hotalk:iq:search:contacts").append("\">");
    // numeric search type code sent to the server
    int i = 0;
    // ExactSearchViaPhone maps to 1, DarkSearchViaPhone to 2 and SearchViaEmail to 3. The
    // SearchTypeBegin and SearchTypeEnd values match no branch and send 0.
    if (this.searchType.compareTo(SearchType.ExactSearchViaPhone) == 0)
      i = 1;
    else if (this.searchType.compareTo(SearchType.DarkSearchViaPhone) == 0)
      i = 2;
    else if (this.searchType.compareTo(SearchType.SearchViaEmail) == 0)
      i = 3;
    builder.append("<type ").append(">").append(i).append("</type >");
    if (this.searchValue != null)
      builder.append("<value>").append(StringUtils.escapeForXML(this.searchValue)).append("</value>");
    else
      builder.append("<value/>");
    builder.append("</query>");
    return builder.toString();
  }

    public enum SearchType
    {
      SearchTypeBegin, ExactSearchViaPhone, DarkSearchViaPhone, SearchViaEmail, SearchTypeEnd;
    }
}
