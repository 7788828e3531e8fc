/*
 * Records one entry joining a promotion: its own id, the id of the promotion it refers to, a phone
 * string and free text. toJavaBean copies all four fields from JSON keys of the same names into
 * this instance and returns it. toString prints every field.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

public class JoinSalesPromotion extends BaseEntity<JoinSalesPromotion> {

	private static final long serialVersionUID = 7831052692354557297L;

	private String joinSalesPromotionId;
	private String salesPromotionId;
	private String joinPhone;
	private String joinContent;

	public String getJoinSalesPromotionId() {
		return joinSalesPromotionId;
	}

	public void setJoinSalesPromotionId(String joinSalesPromotionId) {
		this.joinSalesPromotionId = joinSalesPromotionId;
	}

	public String getSalesPromotionId() {
		return salesPromotionId;
	}

	public void setSalesPromotionId(String salesPromotionId) {
		this.salesPromotionId = salesPromotionId;
	}

	public String getJoinPhone() {
		return joinPhone;
	}

	public void setJoinPhone(String joinPhone) {
		this.joinPhone = joinPhone;
	}

	public String getJoinContent() {
		return joinContent;
	}

	public void setJoinContent(String joinContent) {
		this.joinContent = joinContent;
	}

	@Override
	public JoinSalesPromotion toJavaBean(JSONObject json) throws Exception {
		// Each getString throws JSONException if its key is missing. A partial JSON object
		// therefore leaves earlier fields already overwritten and later ones unchanged.
		joinSalesPromotionId = json.getString("joinSalesPromotionId");
		salesPromotionId = json.getString("salesPromotionId");
		joinPhone = json.getString("joinPhone");
		joinContent = json.getString("joinContent");
		return this;
	}

	@Override
	public String toString() {
		return "JoinSalesPromotion [joinSalesPromotionId="
				+ joinSalesPromotionId + ", salesPromotionId="
				+ salesPromotionId + ", joinPhone=" + joinPhone
				+ ", joinContent=" + joinContent + "]";
	}
}
