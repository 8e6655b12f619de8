/*
 * Moves one account entry (its state, type, name and mobile phone) between components as a
 * Parcelable, and compares two entries field by field. The parcel order in both writeToParcel and
 * CREATOR is accountState, accountType, userAccount, mobilePhone, so the two must change together.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One account name of a user (e-mail or phone) with its type and state (userAcctInfo).
 */
public class UserAccountInfo implements Parcelable {
    /**
     * Must read in writeToParcel's order; a mismatch silently moves values into the wrong fields.
     */
    public static final Parcelable.Creator<UserAccountInfo> CREATOR = new Parcelable.Creator<UserAccountInfo>() {
        public UserAccountInfo createFromParcel(Parcel parcel) {
            UserAccountInfo info = new UserAccountInfo();
            info.accountState = parcel.readString();
            info.accountType = parcel.readString();
            info.userAccount = parcel.readString();
            info.mobilePhone = parcel.readString();
            return info;
        }

        public UserAccountInfo[] newArray(int size) {
            return new UserAccountInfo[size];
        }
    };

    private String accountState;
    private String accountType;
    private String userAccount;
    private String mobilePhone;

    public String getAccountState() {
        return accountState;
    }

    public void setAccountState(String accountState) {
        this.accountState = accountState;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * True only when all four fields match, state included, with null and empty counted as equal;
     * a null other gives false.
     */
    public boolean isObjectEquals(UserAccountInfo other) {
        return other != null && same(accountState, other.accountState) && same(accountType, other.accountType)
                && same(userAccount, other.userAccount) && same(mobilePhone, other.mobilePhone);
    }

    /**
     * Example: same("", null) is true, while same("1", "") is false because a non-empty a is
     * compared with equals.
     */
    private static boolean same(String a, String b) {
        return TextUtils.isEmpty(a) ? TextUtils.isEmpty(b) : a.equals(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(accountState);
        parcel.writeString(accountType);
        parcel.writeString(userAccount);
        parcel.writeString(mobilePhone);
    }
}
