/*
 * Pairs a party id with a group name and can be serialized. toString shows the name, and
 * getCompanyNames maps an array of companies to their names index by index.
 */
package com.pribevel.entity;

import java.io.Serializable;

public class BrandsCompany implements Serializable {

	private static final long serialVersionUID = -1548374891034445223L;

	private String parytId;
	private String groupName;

	/**
	 * The accessors expose the parytId field under the name partyId.
	 */
	public String getPartyId() {
		return parytId;
	}

	public void setPartyId(String partyId) {
		this.parytId = partyId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	@Override
	public String toString() {
		return groupName;
	}

	public static String[] getCompanyNames(BrandsCompany[] array) {
		String[] items = new String[array.length];
		for (int i = 0; i < array.length; i++) {
			items[i] = array[i].getGroupName();
		}
		return items;
	}
}
