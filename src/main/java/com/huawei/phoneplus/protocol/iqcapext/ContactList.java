package com.huawei.phoneplus.protocol.iqcapext;

import com.huawei.phoneplus.protocol.b.h;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ$Type;

public class ContactList extends IQ
{
  protected List contactItems = new ArrayList();
  /**
   * Static, so one setting controls the encoding of every ContactList and ContactList$Item. Items
   * read it again each time they build XML.
   */
  static boolean encryFlag = true;

  public ContactList()
  {
    setType(IQ$Type.b);
  }

  public List getContactItems()
  {
    return this.contactItems;
  }

  public void setContactItems(List contactItems)
  {
    this.contactItems = contactItems;
  }

  public String getChildElementXML()
  {
    StringBuilder builder = new StringBuilder();
    h.b("contactlist", "UPLOADCONTACT BEGIN...................");
    // When set, an empty encrypt element comes before the items, matching the encoded attributes
    // they write.
    if (encryFlag)
    {
      builder.append("<contactlist xmlns=\"hotalk:iq:contactlist\">\n");
      builder.append("<encrypt/>\n");
    }
    else
    {
      builder.append("<contactlist xmlns=\"hotalk:iq:contactlist\">\n");
    }
    // Null entries are skipped. Any other entry must be a ContactList$Item, or the cast throws.
    for (int i = 0; i < this.contactItems.size(); i++)
      if (this.contactItems.get(i) != null)
        builder.append(((ContactList$Item)this.contactItems.get(i)).toXML());
    builder.append("</contactlist>\n");
    h.b("contactlist", "UPLOADCONTACT end...................");
    return builder.toString();
  }
}
