/*
 * Serializes a contact list as a Smack IQ of type SET whose child element is a contactlist
 * element, holding an encrypt marker followed by one item element per contact. getChildElementXML
 * walks contactItems in order and asks each non-null Item for its own XML. Item.toXML encrypts
 * mobile and name with AesUtil before writing them as attributes.
 */
package com.huawei.phoneplus.protocol.service;

import java.util.ArrayList;
import java.util.List;

import com.huawei.phoneplus.protocol.common.AesUtil;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class ContactList extends IQ {
	
	/**
	 * This is a constant true, so the encrypt marker is written on every serialization. It pairs
	 * with Item.toXML, which encrypts each non-null field.
	 */
	private static final boolean CONTACT_INFO_ENCYRPTED = true;
	/**
	 * Raw list whose entries must be Item: getChildElementXML casts each one, so any other type
	 * throws ClassCastException, while null entries are skipped.
	 */
	protected List contactItems = new ArrayList();

	public ContactList() {
		this.setType(Type.SET);
	}

	public List getContactItems() {
		return contactItems;
	}

	public void setContactItems(List contactItems) {
		this.contactItems = contactItems;
	}
	
	/* (non-Javadoc)
	 * @see org.jivesoftware.smack.packet.IQ#getChildElementXML()
	 */
	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<contactlist xmlns=\"hotalk:iq:contactlist\">");
		// 添加联系人信息加密属性标志
		if(CONTACT_INFO_ENCYRPTED)
			buf.append("<encrypt/>");
		// A null list passed to setContactItems makes size() throw here.
		int size = contactItems.size();
		for (int i = 0; i < size; i++) {
			Item mbrItem = (Item) contactItems.get(i);
			if(mbrItem != null){
				buf.append(mbrItem.toXML());
			}
		}
		buf.append("</contactlist>");
		return buf.toString();
	}

	/**
	 * @class Item
	 * 
	 */
	public static class Item {
		
		/*
		 * id为联系人的唯一ID号, version为该联系人更新的版本号
		 */
		private int id;
		/**
		 * id and version stay 0 under the two-argument constructor, and toXML never writes either
		 * of them.
		 */
		private int version;

		private String mobile;
		private String name;

		public Item(String mobile, String name) {
			this.mobile = mobile;
			this.name = name;
		}

		public Item(int id, int version, String mobile, String name) {
			this.id = id;
			this.version = version;
			this.mobile = mobile;
			this.name = name;
		}

		public Item() {
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getVersion() {
			return version;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
		
		/**
		 * 手机号和姓名加密后写入item元素
		 */
		public String toXML() {
			StringBuilder buf = new StringBuilder();
			buf.append("<item");
			// If encryption throws, the stack trace is printed and the attribute is left out, but
			// the item element is still produced.
			if (mobile != null) {
				try {
					String mobileTemp = AesUtil.encryptWithHexKey(mobile.getBytes(), AesUtil.key);
					buf.append(" mobile=\"").append(mobileTemp).append("\"");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (name != null) {
				try {
					String nameTemp = AesUtil.encryptWithHexKey(name.getBytes(), AesUtil.key);
					// The encrypted name is passed through escapeForXML before it goes into the
					// attribute.
					buf.append(" name=\"").append(StringUtils.escapeForXML(nameTemp)).append("\"");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			buf.append(">");
			buf.append("</item>");
			return buf.toString();
		}
	}
}
