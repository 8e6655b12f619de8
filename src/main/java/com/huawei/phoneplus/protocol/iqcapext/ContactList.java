/*
 * Uploads a contact list as an IQ of type SET: a "contactlist" element in the
 * "hotalk:iq:contactlist" namespace holding one <item> per entry, with mobile and name attributes.
 * The static encryFlag decides whether an <encrypt/> marker is written. It also decides whether
 * Item.toXML encrypts attribute values with AesUtil or only XML-escapes them. The marker and the
 * item encoding agree only while the flag stays unchanged during one serialization.
 */
package com.huawei.phoneplus.protocol.iqcapext;

import org.jivesoftware.smack.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;

import com.huawei.phoneplus.protocol.common.AesUtil;

import org.jivesoftware.smack.util.StringUtils;

public class ContactList extends IQ
{
  protected List contactItems = new ArrayList();
  /**
   * Static, so one setting controls the encoding of every ContactList and Item. Items
   * read it again each time they build XML.
   */
  static boolean encryFlag = true;

  public ContactList()
  {
    setType(Type.SET);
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
    LogUtils.i("contactlist", "UPLOADCONTACT BEGIN...................");
    // The <encrypt/> child comes before the items and marks that the item attributes that follow
    // are encrypted.
    if (encryFlag)
    {
      builder.append("<contactlist xmlns=\"hotalk:iq:contactlist\">\n");
      builder.append("<encrypt/>\n");
    }
    else
    {
      builder.append("<contactlist xmlns=\"hotalk:iq:contactlist\">\n");
    }
    // Null entries are skipped. Any other entry must be a Item, or the cast throws.
    for (int i = 0; i < this.contactItems.size(); i++)
      if (this.contactItems.get(i) != null)
        builder.append(((Item)this.contactItems.get(i)).toXML());
    builder.append("</contactlist>\n");
    LogUtils.i("contactlist", "UPLOADCONTACT end...................");
    return builder.toString();
  }

    /**
     * One contact entry; toXML writes only mobile and name, as attributes.
     */
    public static class Item
    {
      private int id;
      private int version;
      private String mobile;
      private String name;

      public int getId()
      {
        return this.id;
      }

      public void setId(int id)
      {
        this.id = id;
      }

      public int getVersion()
      {
        return this.version;
      }

      public void setVersion(int version)
      {
        this.version = version;
      }

      public String getMobile()
      {
        return this.mobile;
      }

      public void setMobile(String mobile)
      {
        this.mobile = mobile;
      }

      public String getName()
      {
        return this.name;
      }

      public void setName(String name)
      {
        this.name = name;
      }

      /**
       * Sets all four fields, while the two-argument form leaves id and version at 0.
       */
      public Item(int id, int version, String mobile, String name)
      {
        this.id = id;
        this.version = version;
        this.mobile = mobile;
        this.name = name;
      }

      public Item(String mobile, String name)
      {
        try
        {
          this.mobile = mobile;
          this.name = name;
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      public Item()
      {
      }

      /**
       * Builds "\t<item mobile=... name=...></item>\n" and leaves out any attribute whose field is
       * null. If encryption throws, the stack trace is printed and that attribute is dropped,
       * because the append comes after the encrypt call; the element is still returned.
       */
      public String toXML()
      {
        StringBuilder builder = new StringBuilder();
        builder.append("\t<item");
        if (this.mobile != null)
          try
          {
            String encodedMobile;
            if (ContactList.encryFlag)
            {
              // Encrypts the mobile's bytes in the platform default charset with the shared
              // AesUtil.key and appends the result as returned.
              encodedMobile = AesUtil.encryptWithHexKey(this.mobile.getBytes(), AesUtil.key);
              builder.append(" mobile=\"").append(encodedMobile).append("\"");
            }
            else
            {
              builder.append(" mobile=\"").append(StringUtils.escapeForXML(this.mobile)).append("\"");
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        if (this.name != null)
          try
          {
            String encodedName;
            if (ContactList.encryFlag)
            {
              // The encrypted name is passed through escapeForXML before it is placed in the
              // attribute.
              encodedName = AesUtil.encryptWithHexKey(this.name.getBytes(), AesUtil.key);
              builder.append(" name=\"").append(StringUtils.escapeForXML(encodedName)).append("\"");
            }
            else
            {
              builder.append(" name=\"").append(StringUtils.escapeForXML(this.name)).append("\"");
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        builder.append(">").append("</item>\n");
        return builder.toString();
      }
    }
}
