/*
 * An entry keyed by productMaterialWeightId that also holds a materialId, storeId, weight name and
 * number, tonne price, rate and sequence number, all as strings. toJavaBean fills them from JSON
 * keys of the same names and returns this instance. toString yields only the weight name, and
 * getWeightName produces names in array order.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

public class ProductMaterialWeight extends BaseEntity<ProductMaterialWeight> {

	private static final long serialVersionUID = 18237459834L;

	private String productMaterialWeightId;
	private String erpProductMaterialWeightId;
	private String materialId;
	private String storeId;
	private String weightName;
	private String weightNum;
	private String tonnePriceNum;
	private String rate;
	private String sequenceNum;

	public String getProductMaterialWeightId() {
		return productMaterialWeightId;
	}

	public void setProductMaterialWeightId(String productMaterialWeightId) {
		this.productMaterialWeightId = productMaterialWeightId;
	}

	public String getErpProductMaterialWeightId() {
		return erpProductMaterialWeightId;
	}

	public void setErpProductMaterialWeightId(
			String erpProductMaterialWeightId) {
		this.erpProductMaterialWeightId = erpProductMaterialWeightId;
	}

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getWeightName() {
		return weightName;
	}

	public void setWeightName(String weightName) {
		this.weightName = weightName;
	}

	public String getWeightNum() {
		return weightNum;
	}

	public void setWeightNum(String weightNum) {
		this.weightNum = weightNum;
	}

	public String getTonnePriceNum() {
		return tonnePriceNum;
	}

	public void setTonnePriceNum(String tonnePriceNum) {
		this.tonnePriceNum = tonnePriceNum;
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
	public String toString() {
		// Yields the weight name alone, or null if it was never set.
		return weightName;
	}

	@Override
	public ProductMaterialWeight toJavaBean(JSONObject json) throws Exception {
		// Every key must exist, or getString throws JSONException and leaves the fields set before
		// the failure changed. The keys are read in alphabetical order rather than declaration
		// order, which has no effect on the result.
		erpProductMaterialWeightId = json.getString("erpProductMaterialWeightId");
		materialId = json.getString("materialId");
		productMaterialWeightId = json.getString("productMaterialWeightId");
		rate = json.getString("rate");
		sequenceNum = json.getString("sequenceNum");
		storeId = json.getString("storeId");
		tonnePriceNum = json.getString("tonnePriceNum");
		weightName = json.getString("weightName");
		weightNum = json.getString("weightNum");

		return this;
	}
	
	/**
	 * The output array has the same length as the input, with element i's weight name at index i.
	 * An empty input gives an empty array, and a null element throws NullPointerException.
	 */
	public static String[] getWeightName(ProductMaterialWeight[] pmwAry){
		String[] items = new String[pmwAry.length];
		for(int i = 0;i < items.length;i++){
			items[i] = pmwAry[i].getWeightName();
		}
		return items;
	}

}
