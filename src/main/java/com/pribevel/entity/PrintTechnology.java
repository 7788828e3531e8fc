/*
 * Holds eight string fields: several ids, a type, a name, a sequence number and isNeed. toJavaBean
 * fills them from JSON keys of the same names. writeToParcel writes them into an Android Parcel in
 * a fixed order. getProcessCategoryName lists the names of an array of entries, and toString dumps
 * all fields under the label "PrintAfter".
 */
package com.pribevel.entity;

import android.os.Parcel;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

public class PrintTechnology extends BaseEntity<PrintTechnology> {

	private static final long serialVersionUID = 2083318104337328818L;

	/**
	 * Returning 0 reports that the flattened data holds no special objects such as file
	 * descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the eight fields in this exact order, and the flags argument is not used. Any code
	 * that reads the Parcel back must read eight strings in the same order, or values land in the
	 * wrong fields.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(processCategoryProductCategoryId);
		dest.writeString(processCategoryId);
		dest.writeString(productCategoryId);
		dest.writeString(storeId);
		dest.writeString(processCategoryType);
		dest.writeString(processCategoryName);
		dest.writeString(sequenceNum);
		dest.writeString(isNeed);
	}

	private String processCategoryProductCategoryId;
	private String processCategoryId;
	private String productCategoryId;
	private String storeId;
	private String processCategoryType;
	private String processCategoryName;
	private String sequenceNum;
	private String isNeed;

	public String getProcessCategoryProductCategoryId() {
		return processCategoryProductCategoryId;
	}

	public void setProcessCategoryProductCategoryId(
			String processCategoryProductCategoryId) {
		this.processCategoryProductCategoryId = processCategoryProductCategoryId;
	}

	public String getProcessCategoryId() {
		return processCategoryId;
	}

	public void setProcessCategoryId(String processCategoryId) {
		this.processCategoryId = processCategoryId;
	}

	public String getProductCategoryId() {
		return productCategoryId;
	}

	public void setProductCategoryId(String productCategoryId) {
		this.productCategoryId = productCategoryId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getProcessCategoryType() {
		return processCategoryType;
	}

	public void setProcessCategoryType(String processCategoryType) {
		this.processCategoryType = processCategoryType;
	}

	public String getProcessCategoryName() {
		return processCategoryName;
	}

	public void setProcessCategoryName(String processCategoryName) {
		this.processCategoryName = processCategoryName;
	}

	public String getSequenceNum() {
		return sequenceNum;
	}

	public void setSequenceNum(String sequenceNum) {
		this.sequenceNum = sequenceNum;
	}

	public String getIsNeed() {
		return isNeed;
	}

	public void setIsNeed(String isNeed) {
		this.isNeed = isNeed;
	}

	@Override
	public PrintTechnology toJavaBean(JSONObject json) throws Exception {
		// Keys are read in a different order from the Parcel layout, which has no effect because
		// each key goes to its own field. A missing key makes getString throw JSONException
		// partway through, after the earlier fields have been overwritten.
		isNeed = json.getString("isNeed");
		processCategoryId = json.getString("processCategoryId");
		processCategoryName = json.getString("processCategoryName");
		processCategoryProductCategoryId = json
				.getString("processCategoryProductCategoryId");
		processCategoryType = json.getString("processCategoryType");
		productCategoryId = json.getString("productCategoryId");
		sequenceNum = json.getString("sequenceNum");
		storeId = json.getString("storeId");
		return this;
	}

	@Override
	public String toString() {
		return "PrintAfter [processCategoryProductCategoryId="
				+ processCategoryProductCategoryId + ", processCategoryId="
				+ processCategoryId + ", productCategoryId=" + productCategoryId
				+ ", storeId=" + storeId + ", processCategoryType="
				+ processCategoryType + ", processCategoryName="
				+ processCategoryName + ", sequenceNum=" + sequenceNum
				+ ", isNeed=" + isNeed + "]";
	}

	/**
	 * Sizes the result from the input array and copies each element's name to the same index. An
	 * empty array gives an empty result, and a null element throws NullPointerException.
	 */
	public static String[] getProcessCategoryName(PrintTechnology[] paAry) {
		String[] items = new String[paAry.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = paAry[i].getProcessCategoryName();
		}
		return items;
	}
}
