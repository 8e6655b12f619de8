/*
 * Plain holder for one contact's jid, phone number, nick name and email. Each field starts null
 * and has a setter and a getter named after the field with no get prefix.
 */
package com.huawei.phoneplus.protocol.iqcapext;

public class ContactInfo
{
  private String jid = null;
  private String phoneNum = null;
  private String nickName = null;
  private String email = null;

  public void setJid(String jid)
  {
    this.jid = jid;
  }

  public void setPhone(String phoneNum)
  {
    this.phoneNum = phoneNum;
  }

  public void setnickName(String nickName)
  {
    this.nickName = nickName;
  }

  public void setEmail(String email)
  {
    this.email = email;
  }

  public String jid()
  {
    return this.jid;
  }

  public String phone()
  {
    return this.phoneNum;
  }

  public String nickName()
  {
    return this.nickName;
  }

  public String email()
  {
    return this.email;
  }
}
