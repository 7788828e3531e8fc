/*
 * Describes a brand sales promotion: its name, start and end time, image address, description and
 * id, plus the list of entries that join it. toJavaBean reads the scalar fields from a JSON
 * object, then turns the joinSalesPromotion array into JoinSalesPromotion objects, one per element
 * in array order. The object is filled in place and returned, and toString prints the fields
 * together with the joined list.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌优惠活动
 */
public class SalesPromotion extends BaseEntity<SalesPromotion> {

	private static final long serialVersionUID = -8082264859677322351L;
	/**
	 * 参与活动列表
	 */
	private ArrayList<JoinSalesPromotion> joinList;

	/**
	 * Returns the list held by this object, so changes a caller makes to it show up here and in
	 * toString.
	 */
	public ArrayList<JoinSalesPromotion> getJoinList() {
		return joinList;
	}

	public void setJoinList(ArrayList<JoinSalesPromotion> joinList) {
		this.joinList = joinList;
	}

	/**
	 * 优惠活动名称
	 */
	private String groupName;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 结束时间
	 */
	private String thruDate;

	public String getThruDate() {
		return thruDate;
	}

	public void setThruDate(String thruDate) {
		this.thruDate = thruDate;
	}

	/**
	 * 开始时间
	 */
	private String fromDate;

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	/**
	 * 图片URL
	 */
	private String promotionImageUrl;

	public String getPromotionImageUrl() {
		return promotionImageUrl;
	}

	public void setPromotionImageUrl(String promotionImageUrl) {
		this.promotionImageUrl = promotionImageUrl;
	}

	/**
	 * 优惠活动描述
	 */
	private String salesPromotionDetails;

	public String getSalesPromotionDetails() {
		return salesPromotionDetails;
	}

	public void setSalesPromotionDetails(String salesPromotionDetails) {
		this.salesPromotionDetails = salesPromotionDetails;
	}

	/**
	 * 优惠活动ID
	 */
	private String salesPromotionId;

	public String getSalesPromotionId() {
		return salesPromotionId;
	}

	public void setSalesPromotionId(String salesPromotionId) {
		this.salesPromotionId = salesPromotionId;
	}

	@Override
	public SalesPromotion toJavaBean(JSONObject json) throws Exception {
		// Six scalar fields are read before the array; if any key is absent, getString throws and
		// the fields read up to that point stay overwritten.
		groupName = json.getString("groupName");
		thruDate = json.getString("thruDate");
		fromDate = json.getString("fromDate");
		promotionImageUrl = json.getString("promotionImageUrl");
		salesPromotionDetails = json.getString("salesPromotionDetails");
		salesPromotionId = json.getString("salesPromotionId");
		// getJSONArray throws when the key is missing or not an array, so a promotion without
		// joinSalesPromotion cannot be read here.
		JSONArray joinAry = json.getJSONArray("joinSalesPromotion");
		// A fresh list replaces the old one, so calling toJavaBean twice does not append the
		// second set onto the first.
		joinList = new ArrayList<JoinSalesPromotion>();
		// For an array of three objects, the loop adds three entries at indexes 0, 1 and 2, each
		// being what JoinSalesPromotion's toJavaBean returns for that element.
		for (int i = 0; i < joinAry.length(); i++) {
			joinList.add(new JoinSalesPromotion().toJavaBean(joinAry
					.getJSONObject(i)));
		}
		return this;
	}

	@Override
	public String toString() {
		// joinList prints through the list's own toString, which uses each entry's toString; it
		// shows null if toJavaBean was never called.
		return "SalesPromotion [groupName=" + groupName + ", thruDate="
				+ thruDate + ", fromDate=" + fromDate + ", promotionImageUrl="
				+ promotionImageUrl + ", salesPromotionDetails="
				+ salesPromotionDetails + ", salesPromotionId="
				+ salesPromotionId + ", joinList=" + joinList + "]";
	}

}
