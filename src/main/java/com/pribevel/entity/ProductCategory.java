/*
 * A product category read from JSON: toJavaBean copies three string keys into the fields and
 * returns this. A missing key throws before the remaining fields are set.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 产品分类
 */
public class ProductCategory extends BaseEntity<ProductCategory> {

	private static final long serialVersionUID = -2470391255318226361L;

	private String productCategoryId;
	private String categoryName;
	private String categoryModel;

	public String getProductCategoryId() {
		return productCategoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryModel() {
		return categoryModel;
	}

	@Override
	public ProductCategory toJavaBean(JSONObject json) throws Exception {
		productCategoryId = json.getString("productCategoryId");
		categoryName = json.getString("categoryName");
		categoryModel = json.getString("categoryModel");
		return this;
	}
}
