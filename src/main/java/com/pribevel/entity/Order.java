/*
 * Holds one order read from a JSON object. toJavaBean fills every field from the key of the same
 * name and returns the same instance, so parsing and passing on can happen in one expression. Only
 * getters expose the values; nothing else changes them.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

/**
 * 订单
 */
public class Order extends BaseEntity<Order> {

	private static final long serialVersionUID = 5164386403196409385L;

	private String orderId;
	private String orderName;
	private String orderDate;
	private String statusId;
	private String productId;
	private double customerTotal;
	private int orderQuantity;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderName() {
		return orderName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getStatusId() {
		return statusId;
	}

	public String getProductId() {
		return productId;
	}

	public double getCustomerTotal() {
		return customerTotal;
	}

	public int getOrderQuantity() {
		return orderQuantity;
	}

	@Override
	public Order toJavaBean(JSONObject json) throws Exception {
		// getString, getDouble and getInt throw when a key is missing or cannot be converted.
		// Fields assigned before the failing key keep their new values, so a failed parse leaves
		// the object partly filled.
		orderId = json.getString("orderId");
		orderName = json.getString("orderName");
		orderDate = json.getString("orderDate");
		statusId = json.getString("statusId");
		productId = json.getString("productId");
		customerTotal = json.getDouble("customerTotal");
		orderQuantity = json.getInt("orderQuantity");
		return this;
	}

	@Override
	public String toString() {
		return "Order [orderId=" + orderId + ", orderName=" + orderName
				+ ", orderDate=" + orderDate + ", statusId=" + statusId
				+ ", productId=" + productId + ", customerTotal="
				+ customerTotal + ", orderQuantity=" + orderQuantity + "]";
	}
}
