package com.huawei.phoneplus.protocol.iqcapext;

/**
 * Begin and End mark the range. Only the three constants between them map to nonzero codes.
 */
public enum SearchContacts$SearchType
{
  SearchTypeBegin, ExactSearchViaPhone, DarkSearchViaPhone, SearchViaEmail, SearchTypeEnd;
}
