/*
 * Lists the SDK actions and maps each one to an integer code equal to its position, so reordering
 * or inserting constants changes every later code.
 */
package com.huawei.phoneplus.sdk.message;

public enum ActionType
{
  onError,
  validateFailed,
  registerCallPlus,
  isCallPlusUser,
  makeAudioCall,
  makeVideoCall,
  setNetType,
  setVideoQuality,
  videoQualityLevel;

  public int getCode()
  {
    return ordinal();
  }

  /**
   * Scans all constants in order: fromCode(3) gives isCallPlusUser, and an unknown code such as 99
   * falls back to onError.
   */
  public static ActionType fromCode(int paramInt)
  {
    ActionType[] arrayOfActionType = values();
    int i = arrayOfActionType.length;
    for (int j = 0; j < i; j++)
    {
      ActionType localActionType = arrayOfActionType[j];
      if (localActionType.getCode() == paramInt)
        return localActionType;
    }
    return onError;
  }
}
