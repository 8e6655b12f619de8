/*
 * Moves a vCard between processes as a Parcel. A sender fills the public fields directly,
 * writeToParcel writes the fifteen strings and then the image bytes, and the Parcel constructor
 * reached through CREATOR reads them back in that same order. The field order in both methods is
 * the wire format, so a field added to one must be added at the same place in the other.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's card as the contact adapter hands it on: the vCard fields, each null when the card has none.
 */
public class PhonePlusVCardData implements Parcelable {

    public static final Parcelable.Creator<PhonePlusVCardData> CREATOR = new Parcelable.Creator<PhonePlusVCardData>() {
        public PhonePlusVCardData createFromParcel(Parcel in) {
            return new PhonePlusVCardData(in);
        }

        public PhonePlusVCardData[] newArray(int size) {
            return new PhonePlusVCardData[size];
        }
    };

    public String card_ver;
    public String feature;
    public String address;
    public String email;
    public String signature;
    public String hiMsgId;
    public String Huawei_Id;
    public String nickname;
    public String birthday;
    public String sex;
    public String phone;
    public String name;
    public String photo_hash;
    public String company;
    public String school;

    /** The head image. */
    public byte[] headImg;

    /**
     * Leaves every field null; senders set only the fields the card has.
     */
    public PhonePlusVCardData() {
    }

    PhonePlusVCardData(Parcel in) {
        card_ver = in.readString();
        feature = in.readString();
        address = in.readString();
        email = in.readString();
        signature = in.readString();
        hiMsgId = in.readString();
        Huawei_Id = in.readString();
        nickname = in.readString();
        birthday = in.readString();
        sex = in.readString();
        phone = in.readString();
        name = in.readString();
        photo_hash = in.readString();
        company = in.readString();
        school = in.readString();
        headImg = in.createByteArray();
    }

    /**
     * None of the fields is a file descriptor, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(card_ver);
        dest.writeString(feature);
        dest.writeString(address);
        dest.writeString(email);
        dest.writeString(signature);
        dest.writeString(hiMsgId);
        dest.writeString(Huawei_Id);
        dest.writeString(nickname);
        dest.writeString(birthday);
        dest.writeString(sex);
        dest.writeString(phone);
        dest.writeString(name);
        dest.writeString(photo_hash);
        dest.writeString(company);
        dest.writeString(school);
        // The image is written last with writeByteArray and read with createByteArray, so a null
        // image arrives as null and an empty one as an empty array.
        dest.writeByteArray(headImg);
    }
}
