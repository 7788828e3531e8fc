/*
 * Holds ten string fields for a material entry. toJavaBean overwrites this instance from JSON and
 * returns it. toString returns only the material name, so an instance shows as that name wherever
 * its string form is used. getMaterialName builds a parallel array of names. Price and rate stay
 * strings, and nothing here parses them.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

public class ProductMaterial extends BaseEntity<ProductMaterial> {

	private static final long serialVersionUID = -5319326512856519222L;

	/*
	 * 材料ID
	 */
	private String materialId;
	/*
	 * ERP材料ID
	 */
	private String erpMaterialId;
	/*
	 * 店铺ID
	 */
	private String storeId;
	/*
	 * 材料名称
	 */
	private String materialName;
	/*
	 * 材料单价
	 */
	private String materialPrice;
	/*
	 * 计价方式
	 */
	private String materialMethod;
	/*
	 * 作品材料ID
	 */
	private String productCategoryMaterialId;
	/*
	 * 产品ID
	 */
	private String productCategoryId;
	/*
	 * 费率
	 */
	private String rate;
	/*
	 * 流水号
	 */
	private String sequenceNum;

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public String getErpMaterialId() {
		return erpMaterialId;
	}

	public void setErpMaterialId(String erpMaterialId) {
		this.erpMaterialId = erpMaterialId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getMaterialPrice() {
		return materialPrice;
	}

	public void setMaterialPrice(String materialPrice) {
		this.materialPrice = materialPrice;
	}

	public String getMaterialMethod() {
		return materialMethod;
	}

	public void setMaterialMethod(String materialMethod) {
		this.materialMethod = materialMethod;
	}

	public String getProductCategoryMaterialId() {
		return productCategoryMaterialId;
	}

	public void setProductCategoryMaterialId(String productCategoryMaterialId) {
		this.productCategoryMaterialId = productCategoryMaterialId;
	}

	public String getProductCategoryId() {
		return productCategoryId;
	}

	public void setProductCategoryId(String productCategoryId) {
		this.productCategoryId = productCategoryId;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getSequenceNum() {
		return sequenceNum;
	}

	public void setSequenceNum(String sequenceNum) {
		this.sequenceNum = sequenceNum;
	}

	@Override
	public ProductMaterial toJavaBean(JSONObject json) throws Exception {
		// All ten keys are required. A missing key stops the method with JSONException, and the
		// fields assigned before it have already changed. The read order differs from the
		// declaration order, which has no effect on the result.
		erpMaterialId = json.getString("erpMaterialId");
		storeId = json.getString("storeId");
		materialId = json.getString("materialId");
		materialMethod = json.getString("materialMethod");
		materialName = json.getString("materialName");
		materialPrice = json.getString("materialPrice");
		productCategoryId = json.getString("productCategoryId");
		productCategoryMaterialId = json.getString("productCategoryMaterialId");
		rate = json.getString("rate");
		sequenceNum = json.getString("sequenceNum");
		return this;
	}
	
	/**
	 * Returns null when materialName was never set, so callers that show this string get null
	 * rather than a placeholder.
	 */
	@Override
	public String toString() {
		return materialName;
	}
	
	/**
	 * Index i of the result holds element i's name, and null names are copied as null. An empty
	 * input gives an empty array, and a null element throws NullPointerException.
	 */
	public static String[] getMaterialName(ProductMaterial[] pmAry){
		String[] items = new String[pmAry.length];
		for(int i = 0;i<items.length;i++){
			items[i] = pmAry[i].getMaterialName();
		}
		return items;
	}
}
