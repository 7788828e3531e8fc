/*
 * Represents an arrival option as an id and a name. toJavaBean fills this instance in place from a
 * JSON object. toString renders it as its name, and getItems maps an array of them to their names
 * in the same order.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

public class ArrivalType extends BaseEntity<ArrivalType> {

	private static final long serialVersionUID = 999390441868912029L;

	private String arrivalId;
	private String arrivalName;

	public String getArrivalId() {
		return arrivalId;
	}

	public void setArrivalId(String arrivalId) {
		this.arrivalId = arrivalId;
	}

	public String getArrivalName() {
		return arrivalName;
	}

	public void setArrivalName(String arrivalName) {
		this.arrivalName = arrivalName;
	}

	@Override
	public ArrivalType toJavaBean(JSONObject json) throws Exception {
		arrivalId = json.getString("arrivalId");
		// getString throws JSONException on a missing key. If only this key is absent, arrivalId
		// has already been overwritten.
		arrivalName = json.getString("arrivalName");
		return this;
	}
	
	public static String[] getItems(ArrivalType[] arrivalTypeAry){
		String[] items = new String[arrivalTypeAry.length];
		for(int i = 0;i<arrivalTypeAry.length;i++){
			items[i] = arrivalTypeAry[i].getArrivalName();
		}
		return items;
	}

	@Override
	public String toString() {
		return arrivalName;
	}
}
