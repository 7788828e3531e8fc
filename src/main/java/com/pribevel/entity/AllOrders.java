/*
 * Holds per-status order counts and a list of Order entries, and derives a page count from the
 * overall count. Each count is only what a caller last set. Nothing ties the counts to the length
 * of the list, so they can disagree.
 */
package com.pribevel.entity;

import java.io.Serializable;
import java.util.LinkedList;

public class AllOrders implements Serializable {

	private static final long serialVersionUID = -123123123123L;
	
	/*
	 * 所有订单
	 */
	private int allOrderHeaderListSize;
	/*
	 * 已提交订单
	 */
	private int createdOrderHeaderListSize;
	/*
	 * 已审核订单
	 */
	private int approvedOrderHeaderListSize;
	/*
	 * 处理中订单
	 */
	private int processingOrderHeaderListSize;
	/*
	 * 已完成订单
	 */
	private int completedOrderHeaderListSize;
	/*
	 * 未付款订单
	 */
	private int customerNotPayedOrderHeaderListSize;
	/*
	 * 订单明细信息
	 */
	private LinkedList<Order> orders = new LinkedList<Order>();
	
	/**
	 * Rounds the overall count divided by the page size upward. A count of 0 gives 0, and a count
	 * that fits within one page gives 1. Otherwise the result is count/limit, plus 1 when there is
	 * a remainder. For example, 25 orders with limit 10 give 25/10=2 plus 1 for the remainder 5,
	 * so 3, while 20 orders give exactly 2. A limit of 0 with a positive count reaches the modulo
	 * and throws ArithmeticException.
	 */
	public int getCountPage(int limit){
		return allOrderHeaderListSize == 0 ? 0 : (allOrderHeaderListSize <= limit ? 1 : ((allOrderHeaderListSize%limit) == 0 ? allOrderHeaderListSize/limit : (allOrderHeaderListSize/limit)+1));
	}

	public int getAllOrderHeaderListSize() {
		return allOrderHeaderListSize;
	}

	public void setAllOrderHeaderListSize(int allOrderHeaderListSize) {
		this.allOrderHeaderListSize = allOrderHeaderListSize;
	}

	public int getCreatedOrderHeaderListSize() {
		return createdOrderHeaderListSize;
	}

	public void setCreatedOrderHeaderListSize(int createdOrderHeaderListSize) {
		this.createdOrderHeaderListSize = createdOrderHeaderListSize;
	}

	public int getApprovedOrderHeaderListSize() {
		return approvedOrderHeaderListSize;
	}

	public void setApprovedOrderHeaderListSize(int approvedOrderHeaderListSize) {
		this.approvedOrderHeaderListSize = approvedOrderHeaderListSize;
	}

	public int getProcessingOrderHeaderListSize() {
		return processingOrderHeaderListSize;
	}

	public void setProcessingOrderHeaderListSize(int processingOrderHeaderListSize) {
		this.processingOrderHeaderListSize = processingOrderHeaderListSize;
	}

	public int getCompletedOrderHeaderListSize() {
		return completedOrderHeaderListSize;
	}

	public void setCompletedOrderHeaderListSize(int completedOrderHeaderListSize) {
		this.completedOrderHeaderListSize = completedOrderHeaderListSize;
	}

	public int getCustomerNotPayedOrderHeaderListSize() {
		return customerNotPayedOrderHeaderListSize;
	}

	public void setCustomerNotPayedOrderHeaderListSize(int customerNotPayedOrderHeaderListSize) {
		this.customerNotPayedOrderHeaderListSize = customerNotPayedOrderHeaderListSize;
	}

	/**
	 * Returns the live list, not a copy, so callers that add to or remove from it change this
	 * object's contents.
	 */
	public LinkedList<Order> getOrders() {
		return orders;
	}

	/**
	 * Replaces the list reference itself; after passing null, getOrders returns null and toString
	 * prints "null" for the orders.
	 */
	public void setOrders(LinkedList<Order> orders) {
		this.orders = orders;
	}

	@Override
	public String toString() {
		return "AllOrders [allOrderHeaderListSize=" + allOrderHeaderListSize
				+ ", createdOrderHeaderListSize="
				+ createdOrderHeaderListSize
				+ ", approvedOrderHeaderListSize="
				+ approvedOrderHeaderListSize
				+ ", processingOrderHeaderListSize="
				+ processingOrderHeaderListSize
				+ ", completedOrderHeaderListSize="
				+ completedOrderHeaderListSize
				+ ", customerNotPayedOrderHeaderListSize="
				+ customerNotPayedOrderHeaderListSize + ", orders=" + orders
				+ "]";
	}
}
