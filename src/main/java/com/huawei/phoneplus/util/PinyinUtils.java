/*
 * Derives sort and search keys for contact names with pinyin4j, turning Chinese characters into
 * Latin spellings. fillSortKeys fills three fields of a ContactsItem from its display name: a
 * spaced full spelling from toPinyin, a string of initials from getInitials, and a one-letter
 * index bucket. fillSortName rewrites a name only when ContactMatcher reports that it contains
 * Chinese. Characters that pinyin4j cannot spell are kept as they are.
 */
package com.huawei.phoneplus.util;

import com.huawei.phoneplus.db.model.LocalContactItem;
import com.huawei.phoneplus.logic.contact.ContactMatcher;
import com.huawei.phoneplus.logic.contact.ContactsItem;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.Iterator;
import java.util.LinkedList;

public final class PinyinUtils
{
  private PinyinUtils()
  {
  }

  public static void fillSortKeys(ContactsItem paramContactsItem)
  {
    String str1 = paramContactsItem.displayName;
    paramContactsItem.sortKey = toPinyin(str1);
    paramContactsItem.pinyin = getInitials(str1);
    // Index letter is the first initial, or "#" when it is not A-Z
    if ((paramContactsItem.pinyin != null) && (!"".equals(paramContactsItem.pinyin)))
    {
      // For example "bob" gives "B", while "7up" starts with a digit and gives "#". A null or
      // empty name also lands in "#", because getInitials then returns "".
      char c = Character.toUpperCase(paramContactsItem.pinyin.charAt(0));
      paramContactsItem.jid = String.valueOf(c);
      if ((c < 'A') || (c > 'Z'))
        paramContactsItem.jid = "#";
    }
    else
    {
      paramContactsItem.jid = "#";
    }
  }

  public static void fillSortName(LocalContactItem paramLocalContactItem)
  {
    // A name with no Chinese keeps its original text and case as the sort key, without the spaces
    // toPinyin adds after each character.
    String str = paramLocalContactItem.getName();
    if (ContactMatcher.containsChinese(str))
      str = toPinyin(str);
    paramLocalContactItem.setSortKey(str);
  }

  /**
   * Builds one character per input character. That character is the first letter of the first
   * reading pinyin4j returns in its default format, or the input character itself when there is no
   * reading, so "Ann" stays "Ann".
   */
  public static String getInitials(String paramString)
  {
    if (paramString == null)
      return "";
    String str = "";
    for (int i = 0; i < paramString.length(); i++)
    {
      char c = paramString.charAt(i);
      String[] arrayOfString = PinyinHelper.toHanyuPinyinStringArray(c);
      if (arrayOfString != null)
        str = str + arrayOfString[0].charAt(0);
      else
        str = str + c;
    }
    return str;
  }

  // Converts each Chinese character to pinyin; every token is followed by a space
  public static String toPinyin(String paramString)
  {
    String str = "";
    if (paramString == null)
      return str;
    char[] arrayOfChar = paramString.toCharArray();
    LinkedList localLinkedList = new LinkedList();
    String[] arrayOfString = new String[arrayOfChar.length];
    HanyuPinyinOutputFormat localFormat = new HanyuPinyinOutputFormat();
    localFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    localFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    localFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    int k = arrayOfChar.length;
    try
    {
      // Only characters from U+4E00 to U+9FA5 are converted, using lowercase, toneless output with
      // v for ü. Every other character passes through as its own token, so "ab" gives "a b ".
      for (int i = 0; i < k; i++)
        if (Character.toString(arrayOfChar[i]).matches("[\\u4E00-\\u9FA5]+"))
          localLinkedList.add(PinyinHelper.toHanyuPinyinStringArray(arrayOfChar[i], localFormat)[0]);
        else
          localLinkedList.add(Character.toString(arrayOfChar[i]));
      Iterator localIterator = localLinkedList.iterator();
      while (localIterator.hasNext())
      {
        String str3 = (String)localIterator.next();
        str = str + str3 + " ";
      }
    }
    catch (Exception localException)
    {
      // If conversion throws, for example when pinyin4j returns no reading and indexing [0] fails,
      // the result is rebuilt from the tokens gathered so far. The output then stops before the
      // failing character.
      localException.printStackTrace();
      str = "";
      Iterator localIterator2 = localLinkedList.iterator();
      while (localIterator2.hasNext())
      {
        String str2 = (String)localIterator2.next();
        str = str + str2 + " ";
      }
    }
    return str;
  }
}
