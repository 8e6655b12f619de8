/*
 * XMPP SET IQ in the hotalk:iq:search:existences namespace. It sends a list of phone numbers as
 * one comma-joined, XML-escaped phones element.
 */
package com.huawei.phoneplus.protocol.service;

import org.jivesoftware.smack.packet.IQ;

public class SearchExistencesReq extends IQ
{
  public static final String NODENAME = "query";
  public static final String NAMESPACE = "hotalk:iq:search:existences";
  private String[] phonenums = null;

  public SearchExistencesReq(String[] numbers)
  {
    // Every instance is sent as an IQ of type SET.
    setType(IQ.Type.SET);
    this.phonenums = numbers;
  }

  public static String getElementName()
  {
    return "query";
  }

  public static String getNamespace() {
    return "hotalk:iq:search:existences";
  }

  /**
   * Joins the numbers with commas, so {"123","456"} becomes "123,456". Reading numbers[0] requires
   * a non-null array with at least one element; an empty array throws
   * ArrayIndexOutOfBoundsException.
   */
  public String convert(String[] numbers)
  {
    StringBuffer strBuff = new StringBuffer();
    strBuff.append(numbers[0]);
    for (int i = 1; i < numbers.length; i++) {
      strBuff.append(",").append(numbers[i]);
    }
    return strBuff.toString();
  }

  @Override
  public String getChildElementXML()
  {
    StringBuilder buf = new StringBuilder();
    buf.append("<").append(getElementName());
    buf.append(" xmlns=\"").append(getNamespace()).append("\">");
    // Escaping is applied to the joined string, so the commas pass through unchanged and only the
    // characters inside the numbers are escaped.
    buf.append("<phones>").append(escapeXml(convert(this.phonenums))).append("</phones>");
    buf.append("</").append(getElementName()).append(">");
    return buf.toString();
  }

  // Escapes XML special characters so the numbers stay plain text.
  private static String escapeXml(String text)
  {
    StringBuilder out = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
      case '<':
        out.append("&lt;");
        break;
      case '>':
        out.append("&gt;");
        break;
      case '&':
        out.append("&amp;");
        break;
      case '"':
        out.append("&quot;");
        break;
      case '\'':
        out.append("&apos;");
        break;
      default:
        out.append(c);
      }
    }
    return out.toString();
  }
}
