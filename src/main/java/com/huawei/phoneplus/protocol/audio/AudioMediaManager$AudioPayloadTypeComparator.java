/*
 * Orders audio payload types by codec preference, with one fixed list when the NEON flag is set
 * and another otherwise. Name matching ignores case.
 */
package com.huawei.phoneplus.protocol.audio;

import java.util.Comparator;

import org.jivesoftware.smackx.jingle.media.PayloadType;

public class AudioMediaManager$AudioPayloadTypeComparator
  implements Comparator<PayloadType>
{
  private boolean supportNeon = false;
  
  public AudioMediaManager$AudioPayloadTypeComparator() {}
  
  public AudioMediaManager$AudioPayloadTypeComparator(boolean supportNeon)
  {
    this.supportNeon = supportNeon;
  }
  
  /**
   * Returns otherIndex minus index, so a codec earlier in the list compares as greater. With NEON,
   * opus (0) against PCMA (3) gives 3, so an ascending sort puts opus last. Unlisted names get -1
   * and sort below every listed codec.
   */
  public int compare(PayloadType type, PayloadType type1)
  {
    int index;
    if (this.supportNeon)
    {
      String[] neonOrder = { "opus", "OPUS16K", "iLBC", "PCMA", "PCMU", "G729" };
      index = indexOfArray(neonOrder, type.getName());
      int otherIndex = indexOfArray(neonOrder, type1.getName());
      return otherIndex - index;
    }
    String[] defaultOrder = { "iLBC", "opus", "OPUS16K", "PCMA", "PCMU", "G729" };
    index = indexOfArray(defaultOrder, type.getName());
    int otherIndex = indexOfArray(defaultOrder, type1.getName());
    return otherIndex - index;
  }
  
  /**
   * Returns -1 when the name is not in the array.
   */
  private static int indexOfArray(String[] ss, String s)
  {
    for (int i = 0; i < ss.length; i++) {
      if (s.equalsIgnoreCase(ss[i])) {
        return i;
      }
    }
    return -1;
  }
}
