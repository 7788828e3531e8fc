/*
 * Holds one production step as five plain strings (id, name, status, completion date and image
 * address), each read and written through its own getter and setter. It is Serializable, so it can
 * go through Java serialization whole; nothing here parses or checks values, so any field may be
 * null.
 */
package com.pribevel.entity;

import java.io.Serializable;

/**
 * 生产流程实体类
 */
public class ProductionProcess implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old id unreadable.
	 */
	private static final long serialVersionUID = 4884443078940806708L;
	/**
	 * 完成时间
	 */
	private String completeDate;
	/**
	 * 流程状态
	 */
	private String processStatus;

	public String getCompleteDate() {
		return completeDate;
	}

	public void setCompleteDate(String completeDate) {
		this.completeDate = completeDate;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	/**
	 * ID
	 */
	private String productionProcessId;

	public String getProductionProcessId() {
		return productionProcessId;
	}

	public void setProductionProcessId(String productionProcessId) {
		this.productionProcessId = productionProcessId;
	}

	/**
	 * 流程图片的URL
	 */
	private String processImageUrl;

	public String getProcessImageUrl() {
		return processImageUrl;
	}

	public void setProcessImageUrl(String processImageUrl) {
		this.processImageUrl = processImageUrl;
	}

	/**
	 * 流程名
	 */
	private String processName;

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	@Override
	public String toString() {
		// Prints all five fields; a field never set appears as null.
		return "ProductionProcess [completeDate=" + completeDate
				+ ", processStatus=" + processStatus + ", productionProcessId="
				+ productionProcessId + ", processImageUrl=" + processImageUrl
				+ ", processName=" + processName + "]";
	}

}
