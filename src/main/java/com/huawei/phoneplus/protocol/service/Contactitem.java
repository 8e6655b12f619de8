/*
 * Holds one contact and lets it cross process boundaries as a Parcelable. writeToParcel writes id
 * and eight strings, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order, so the two must change together. The type field is not parceled, so a copy read from
 * a parcel has type 0.
 */
package com.huawei.phoneplus.protocol.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.util.LogUtils;

/**
 * 联系人对象
 */
public class Contactitem implements Parcelable {

    private static final String TAG = "Contactitem";

    private int id;
    private String jid;
    private String name;
    private String mobile;
    private String emailaddr;
    /**
     * name_apy, name_py, status and ct start as empty strings rather than null, so a contact built
     * by the other constructors writes empty strings for them.
     */
    public String name_apy = "";
    public String name_py = "";
    /**
     * Not written by writeToParcel, so it is lost when the contact crosses a process boundary.
     */
    public int type;
    public String status = "";
    
    public String ct = "";

    public Contactitem() {
    }
    
    /**
     * Reads id, name, jid, mobile, emailaddr, name_apy, name_py, status, ct in that order. name
     * comes before jid, unlike the field declarations. Swapping any two reads would shift every
     * later value.
     */
    public Contactitem(Parcel in){
    	LogUtils.i(TAG, "phone+ 联系人内容序列化读");
    	id = in.readInt();
    	name = in.readString();
    	jid = in.readString();
    	mobile = in.readString();
    	emailaddr = in.readString();
    	name_apy = in.readString();
    	name_py = in.readString();
    	status = in.readString();
    	ct = in.readString();
    }
    
    /**
	 * 通过jid和name来生成一个联系人
	 * @param jid
	 * @param name
	 */
	public Contactitem(String jid, String name){
		// id stays 0, and mobile and emailaddr stay null.
		this.jid = jid;
		this.name = name;

	}

    public Contactitem(int id, String jid, String name, String mobile, String emailaddr) {
        this.id = id;
        this.jid = jid;
        this.name = name;
        this.mobile = mobile;
        this.emailaddr = emailaddr;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	LogUtils.i(TAG, "phone+ 联系人内容序列化写");
        // Must mirror the reads in the Parcel constructor exactly, field for field.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(jid);
        dest.writeString(mobile);
        dest.writeString(emailaddr);
        dest.writeString(name_apy);
        dest.writeString(name_py);
        dest.writeString(status);
        dest.writeString(ct);
    }
    
    public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Package-private, so only classes in this package can assign the id.
	 */
	void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }


    public String getEmailaddr() {
        return emailaddr;
    }

    public void setEmailaddr(String emailaddr) {
        this.emailaddr = emailaddr;
    }

    public void setJID(String jid) {
        this.jid = jid;
    }

    public String getJID() {
        return jid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNamePy(String name_py) {
        this.name_py = name_py;
    }

    public String getNamePy() {
        return name_py;
    }

    public void setNameAPy(String name_apy) {
        this.name_apy = name_apy;
    }

    public String getNameAPy() {
        return name_apy;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }
    
    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getCt() {
        return this.ct;
    }
    

    /**
     * Raw Creator that Parcel uses to rebuild instances. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public Contactitem createFromParcel(Parcel source) {
			return new Contactitem(source);
		}

		@Override
		public Contactitem[] newArray(int size) {
			return new Contactitem[size];
		}
	};

}
