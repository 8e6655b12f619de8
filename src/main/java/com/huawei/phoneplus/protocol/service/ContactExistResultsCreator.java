/*
 * Rebuilds ContactExistResults objects from a Parcel through its package-private constructor, and
 * allocates typed arrays of them when unparcelling.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactExistResultsCreator implements Parcelable.Creator {
  public ContactExistResults createFromParcel(Parcel parcel) {
    return new ContactExistResults(parcel);
  }

  public ContactExistResults[] newArray(int size) {
    return new ContactExistResults[size];
  }
}
