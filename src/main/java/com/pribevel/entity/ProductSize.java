/*
 * A product size read from JSON. toJavaBean copies six string keys into the fields and returns
 * this. One of them is the productCategoryId key, which ProductCategory also reads.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 产品规格
 */
public class ProductSize extends BaseEntity<ProductSize> {

	private static final long serialVersionUID = 7003522845913467162L;

	private String sizeId;
	private String sizeName;
	private String sizeLength;
	private String sizeWidth;
	private String sizeHeight;
	private String productCategoryId;

	public String getSizeId() {
		return sizeId;
	}

	public String getSizeName() {
		return sizeName;
	}

	public String getSizeLength() {
		return sizeLength;
	}

	public String getSizeWidth() {
		return sizeWidth;
	}

	public String getSizeHeight() {
		return sizeHeight;
	}

	public String getProductCategoryId() {
		return productCategoryId;
	}

	@Override
	public ProductSize toJavaBean(JSONObject json) throws Exception {
		sizeId = json.getString("sizeId");
		sizeName = json.getString("sizeName");
		// Length, width and height stay strings exactly as the JSON gives them; nothing here
		// parses or checks them as numbers.
		sizeLength = json.getString("sizeLength");
		sizeWidth = json.getString("sizeWidth");
		sizeHeight = json.getString("sizeHeight");
		productCategoryId = json.getString("productCategoryId");
		return this;
	}

	/**
	 * The spinner shows the size name.
	 */
	@Override
	public String toString() {
		// Before toJavaBean has run this returns null.
		return sizeName;
	}
}
