/*
 * Represents a delivery option as an id and a name. toJavaBean fills this instance from JSON and
 * returns it. toString yields the name, and getItems builds an array of names with the same order.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

public class Deliver extends BaseEntity<Deliver>{

	private static final long serialVersionUID = -495141586125496859L;
	
	private String deliverId;
	private String deliverName;
	
	public String getDeliverId() {
		return deliverId;
	}
	public void setDeliverId(String deliverId) {
		this.deliverId = deliverId;
	}
	public String getDeliverName() {
		return deliverName;
	}
	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}

	@Override
	public Deliver toJavaBean(JSONObject json) throws Exception {
		// The JSON must carry both keys, because getString throws JSONException when a key is
		// absent.
		deliverId = json.getString("deliverId");
		deliverName = json.getString("deliverName");
		return this;
	}
	
	public static String[] getItems(Deliver[] delivers){
		String[] items = new String[delivers.length];
		for(int i = 0;i<delivers.length;i++){
			items[i] = delivers[i].getDeliverName();
		}
		return items;
	}
	
	@Override
	public String toString() {
		return deliverName;
	}
}
