/*
 * Carries a price quote for one product: the original total, the customer total, the product id
 * and the creation time, all kept as strings. toJavaBean fills these four fields from a JSON
 * object and returns the same instance, so a caller can create and fill one in a single
 * expression. toString prints the same four fields.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 报价结果实体
 */
public class QuotationResult extends BaseEntity<QuotationResult> {

	private static final long serialVersionUID = 4682875292234214100L;
	/**
	 * 原始总报价
	 */
	private String originalTotalMoney;

	public String getOriginalTotalMoney() {
		return originalTotalMoney;
	}

	public void setOriginalTotalMoney(String originalTotalMoney) {
		this.originalTotalMoney = originalTotalMoney;
	}

	/**
	 * 客户总报价
	 */
	private String customerTotalMoney;

	public String getCustomerTotalMoney() {
		return customerTotalMoney;
	}

	public void setCustomerTotalMoney(String customerTotalMoney) {
		this.customerTotalMoney = customerTotalMoney;
	}

	/**
	 * 产品ID
	 */
	private String productId;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * 创建时间
	 */
	private String createdDate;

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	@Override
	public String toString() {
		return "QuotationResult [originalTotalMoney=" + originalTotalMoney
				+ ", customerTotalMoney=" + customerTotalMoney + ", productId="
				+ productId + ", createdDate=" + createdDate + "]";
	}

	@Override
	public QuotationResult toJavaBean(JSONObject json) throws Exception {
		// Each getString throws if its key is absent, so a missing key stops the fill partway,
		// with the fields assigned before it already overwritten.
		originalTotalMoney = json.getString("originalTotalMoney");
		customerTotalMoney = json.getString("customerTotalMoney");
		productId = json.getString("productId");
		createdDate = json.getString("createdDate");
		// Returning this lets a caller write new QuotationResult().toJavaBean(json).
		return this;
	}

}
