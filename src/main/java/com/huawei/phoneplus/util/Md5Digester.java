/*
 * Computes an upper-case hex MD5 of a file's bytes through one lazily created shared instance. The
 * static digest method streams the file into the instance's MessageDigest via updateFromFile, then
 * finishes and resets the hash. It returns null when updateFromFile has flagged an open or read
 * error in readFailed. toHexString does the byte-to-text step and works on any byte range.
 */
package com.huawei.phoneplus.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digester
{
  private static final int            BUFFER_SIZE  = 4096;
  private static Md5Digester          instance     = null;
  private MessageDigest               digest       = null;
  /**
   * Cleared at the start of each updateFromFile call and set on an open or read error; digest
   * checks it after the hash is taken.
   */
  private boolean                     readFailed   = false;

  public Md5Digester()
  {
    try
    {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException nae)
    {
      PhonePlusLog.logInfo(8, Md5Digester.class, nae.toString());
    }
  }

  /**
   * Creates the shared instance on first use; every later call returns that same object.
   */
  public static Md5Digester getInstance()
  {
    if (instance == null)
      instance = new Md5Digester();
    return instance;
  }

  /**
   * Returns the upper-case hex MD5 of the file's content, or null for a null path or when the file
   * cannot be opened or read.
   */
  public static String digest(String strFile)
  {
    String result = null;
    Md5Digester digester;
    digester = getInstance();
    if (strFile == null)
    {
      result = null;
    } else
    {
      // Open and read errors are logged, and no hash is returned for such a file.
      digester.updateFromFile(strFile);
      // Taking the hash and resetting empties the shared MessageDigest even after a partial read,
      // so bytes never carry over into the next file.
      byte[] digest = digester.digest.digest();
      digester.digest.reset();
      result = digester.readFailed ? null : toHexString(digest, 0, digest.length);
    }
    return result;
  }

  private void updateFromFile(String strFile)
  {
    FileInputStream in = null;
    readFailed = false;
    try
    {
      in = new FileInputStream(strFile);
      byte[] buffer = new byte[BUFFER_SIZE];
      int count;

      // read returns -1 at end of stream, which ends the loop.
      while ((count = in.read(buffer)) > 0)
      {
        digest.update(buffer, 0, count);
      }

    } catch (FileNotFoundException fne)
    {
      readFailed = true;
      PhonePlusLog.logInfo(8, Md5Digester.class, fne.toString());
    } catch (IOException e)
    {
      readFailed = true;
      PhonePlusLog.logInfo(8, Md5Digester.class, e.toString());
    } finally
    {
      if (in != null)
        try
        {
          in.close();
        } catch (IOException e)
        {
          PhonePlusLog.logInfo(8, Md5Digester.class, e.toString());
        }
    }
  }

  /**
   * Gives two upper-case hex characters per byte, high nibble first; the mask undoes sign
   * extension, so byte 0xA3 (-93) gives "A3".
   */
  public static String toHexString(byte[] array, int offSet, int length)
  {
    char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
        'E', 'F' };
    StringBuilder result = new StringBuilder();

    for (int i = offSet; i < (offSet + length); i++)
    {
      byte b = array[i];
      result.append(hex[(b >>> 4) & 0x0F]);
      result.append(hex[b & 0x0F]);
    }
    return result.toString();
  }

}
