/*
 * Plain record for one contact, a friend or a doctor by type, whose name, phone and email sit in
 * public fields that the accessors only read and write.
 */
package com.lorvara.android.evdhappy.db;

/**
 * 
 * 亲友和医生
 * 
 */
public class DbMyFriendModel {
	public int id;
	public String name;
	public String phone;
	public String email;
	/**
	 * 0 friend, 1 doctor.
	 */
	public int type;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setType(int type) {
		this.type = type;
	}
}
