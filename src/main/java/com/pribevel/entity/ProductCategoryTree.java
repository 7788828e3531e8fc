/*
 * Groups a grand-type name with an array of ProductCategory entries and can be serialized. The
 * array is stored and returned by reference rather than copied. toString expands it through
 * Arrays.toString, which prints "null" when the array is unset.
 */
package com.pribevel.entity;

import java.io.Serializable;
import java.util.Arrays;

public class ProductCategoryTree implements Serializable{

	private static final long serialVersionUID = -1055627773641751504L;
	
	private String categoryGrandTypeName;
	private ProductCategory[] productCategorys;
	
	public String getCategoryGrandTypeName() {
		return categoryGrandTypeName;
	}
	public void setCategoryGrandTypeName(String categoryGrandTypeName) {
		this.categoryGrandTypeName = categoryGrandTypeName;
	}
	public ProductCategory[] getProductCategorys() {
		return productCategorys;
	}
	public void setProductCategorys(ProductCategory[] productCategorys) {
		this.productCategorys = productCategorys;
	}
	
	@Override
	public String toString() {
		return "ProductCategoryTree [categoryGrandTypeName="
				+ categoryGrandTypeName + ", productCategorys="
				+ Arrays.toString(productCategorys) + "]";
	}
}
