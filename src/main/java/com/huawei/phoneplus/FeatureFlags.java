/*
 * Holds one boolean switch, set to false, as a compile-time constant that callers inline.
 */
package com.huawei.phoneplus;

public final class FeatureFlags
{
  public static final boolean enabled = false;
}
