/*
 * Keeps the user's profile as twenty positional strings so it can cross process boundaries as a
 * Parcelable. The first five slots have named accessors. The rest are filled and read only through
 * UserInfoParcelCreator and writeToParcel, and both depend on the field order. isObjectEquals
 * decides whether the editable part of two profiles differs.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The user's profile as the account server sends it in userInfo. The parcel carries twenty
 * strings in the order UserInfoParcelCreator reads them; the first five are the nickname, gender
 * (0/1/2), birth date (yyyyMMdd), national code and language code, the others are kept as they
 * came.
 */
public class UserInfo implements Parcelable {
    /**
     * The fields are package-private, so a creator in this package can assign the twenty slots
     * directly.
     */
    public static final Parcelable.Creator CREATOR = new UserInfoParcelCreator();

    /**
     * Positional slot for the nickname; the next four hold gender, birth date, national code and
     * language code.
     */
    String firstParcelValue;
    String secondParcelValue;
    String thirdParcelValue;
    String fourthParcelValue;
    String fifthParcelValue;
    String sixthParcelValue;
    String seventhParcelValue;
    String eighthParcelValue;
    String ninthParcelValue;
    String tenthParcelValue;
    String eleventhParcelValue;
    String twelfthParcelValue;
    String thirteenthParcelValue;
    String fourteenthParcelValue;
    String fifteenthParcelValue;
    String sixteenthParcelValue;
    String seventeenthParcelValue;
    String eighteenthParcelValue;
    String nineteenthParcelValue;
    String twentiethParcelValue;

    public String getNickName() {
        return firstParcelValue;
    }

    public void setNickName(String nickName) {
        firstParcelValue = nickName;
    }

    public String getGender() {
        return secondParcelValue;
    }

    public void setGender(String gender) {
        secondParcelValue = gender;
    }

    public String getBirthDate() {
        return thirdParcelValue;
    }

    public void setBirthDate(String birthDate) {
        thirdParcelValue = birthDate;
    }

    public String getNationalCode() {
        return fourthParcelValue;
    }

    public void setNationalCode(String nationalCode) {
        fourthParcelValue = nationalCode;
    }

    public String getLanguageCode() {
        return fifthParcelValue;
    }

    public void setLanguageCode(String languageCode) {
        fifthParcelValue = languageCode;
    }

    /**
     * True when the fields a user can edit are the same (empty and null count as equal).
     */
    public boolean isObjectEquals(UserInfo other) {
        // The language code and the fifteen unnamed slots are not compared. Example: two profiles
        // that differ only in language code count as equal here.
        return other != null && same(getNickName(), other.getNickName()) && same(getGender(), other.getGender())
                && same(getBirthDate(), other.getBirthDate()) && same(getNationalCode(), other.getNationalCode());
    }

    private static boolean same(String a, String b) {
        return TextUtils.isEmpty(a) ? TextUtils.isEmpty(b) : a.equals(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written in slot order from first to twentieth, nulls included, so the reader always gets
        // twenty entries.
        String[] values = {firstParcelValue, secondParcelValue, thirdParcelValue, fourthParcelValue, fifthParcelValue,
                sixthParcelValue, seventhParcelValue, eighthParcelValue, ninthParcelValue, tenthParcelValue,
                eleventhParcelValue, twelfthParcelValue, thirteenthParcelValue, fourteenthParcelValue,
                fifteenthParcelValue, sixteenthParcelValue, seventeenthParcelValue, eighteenthParcelValue,
                nineteenthParcelValue, twentiethParcelValue};
        for (String value : values) {
            parcel.writeString(value);
        }
    }
}
