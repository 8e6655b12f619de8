/*
 * Rebuilds CallLogResults objects from a Parcel through its package-private constructor, and
 * allocates typed arrays of them for the Parcelable framework.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

final class CallLogResultsCreator implements Parcelable.Creator {
  public CallLogResults createFromParcel(Parcel parcel) {
    return new CallLogResults(parcel);
  }

  public CallLogResults[] newArray(int size) {
    return new CallLogResults[size];
  }
}
