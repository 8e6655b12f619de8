package com.huawei.phoneplus.protocol.iqcapext;

import com.huawei.phoneplus.protocol.b.a_2;

import org.jivesoftware.smack.util.StringUtils;

public class ContactList$Item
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

  public ContactList$Item(int id, int version, String mobile, String name)
  {
    this.id = id;
    this.version = version;
    this.mobile = mobile;
    this.name = name;
  }

  /**
   * With this constructor, id and version stay 0.
   */
  public ContactList$Item(String mobile, String name)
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

  public ContactList$Item()
  {
  }

  public String toXML()
  {
    StringBuilder builder = new StringBuilder();
    if (this.mobile != null)
      try
      {
        String encodedMobile;
        // Reads ContactList.encryFlag at XML build time, so the flag in force then applies, not
        // the one at construction.
        if (ContactList.encryFlag)
        {
          // getBytes uses the platform default charset. The encoded mobile is appended without
          // StringUtils.g, unlike the encoded name below.
          encodedMobile = a_2.a(this.mobile.getBytes(), a_2.a);
          builder.append("\t<item mobile=\"").append(encodedMobile).append("\"");
        }
        else
        {
          builder.append("\t<item mobile=\"").append(StringUtils.g(this.mobile)).append("\"");
        }
      }
      catch (Exception e)
      {
        // If encoding throws, the trace is printed and the attribute is left out; the item is
        // still closed.
        e.printStackTrace();
      }
    if (this.name != null)
      try
      {
        String encodedName;
        if (ContactList.encryFlag)
        {
          encodedName = a_2.a(this.name.getBytes(), a_2.a);
          builder.append(" name=\"").append(StringUtils.g(encodedName)).append("\"");
        }
        else
        {
          builder.append(" name=\"").append(StringUtils.g(this.name)).append("\"");
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    // Every item ends as an empty element followed by a newline, whatever attributes were written.
    builder.append(">").append("</item>\n");
    return builder.toString();
  }
}
