/*
 * Plain data holder for one contact. Which group of fields is filled depends on where the contact
 * came from, and the detail lists start out empty, so readers need no null checks.
 */
package com.huawei.phoneplus.db.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One contact as a whole: either a row of the app's card table (id, name, phone, email) or a
 * system contact with its detail rows (ContactDataHelper.queryContactDetails).
 * <p>
 * The detail lists hold logic.contact.ContactInfo rows: allData every row in list order, phones
 * and emails the phone and email rows.
 */
public class ContactInfo {

	// card table row
	public int id;
	public String name;
	public String phone;
	public String email;

	// system contact
	public String contactId;
	public String displayName;
	public String lookupKey;
	public String photoId;
	public String photoUri;
	public String organization;

	/**
	 * Created empty with the object, so a card-table contact simply has no detail rows.
	 */
	public List allData = new ArrayList();
	public Vector phones = new Vector();
	public Vector emails = new Vector();
}
