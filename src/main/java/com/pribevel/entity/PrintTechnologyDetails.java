/*
 * Holds sixteen string fields for one process entry: ids, a name, three formula ids, machine
 * length and width limits, quantity, maxColor, unit, a sequence number and two isAssign values.
 * toJavaBean fills all sixteen from JSON keys of the same names and returns this instance.
 * getItems maps an array of entries to their process names. toString dumps every field under the
 * label "ProductProcess". All values stay strings, and numeric-looking ones such as qty are never
 * parsed here.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import org.json.JSONObject;

public class PrintTechnologyDetails extends BaseEntity<PrintTechnologyDetails> {

	private static final long serialVersionUID = -3748971654313951544L;

	private String processId;
	private String processCategoryId;
	private String storeId;
	private String processName;
	private String machineKNum;
	private String baojiaFormulaId;
	private String fangzFormulaId;
	private String cbFormulaId;
	/**
	 * The size limits, qty and maxColor are kept as the text the JSON delivered, so any arithmetic
	 * on them needs a parse step and must handle text that is not a number.
	 */
	private String maxMachineLength;
	private String maxMachineWidth;
	private String qty;
	private String maxColor;
	private String unit;
	private String sequenceNum;
	private String isAssignArea;
	private String isAssignQuantity;

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getProcessCategoryId() {
		return processCategoryId;
	}

	public void setProcessCategoryId(String processCategoryId) {
		this.processCategoryId = processCategoryId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getMachineKNum() {
		return machineKNum;
	}

	public void setMachineKNum(String machineKNum) {
		this.machineKNum = machineKNum;
	}

	public String getBaojiaFormulaId() {
		return baojiaFormulaId;
	}

	public void setBaojiaFormulaId(String baojiaFormulaId) {
		this.baojiaFormulaId = baojiaFormulaId;
	}

	public String getFangzFormulaId() {
		return fangzFormulaId;
	}

	public void setFangzFormulaId(String fangzFormulaId) {
		this.fangzFormulaId = fangzFormulaId;
	}

	public String getCbFormulaId() {
		return cbFormulaId;
	}

	public void setCbFormulaId(String cbFormulaId) {
		this.cbFormulaId = cbFormulaId;
	}

	public String getMaxMachineLength() {
		return maxMachineLength;
	}

	public void setMaxMachineLength(String maxMachineLength) {
		this.maxMachineLength = maxMachineLength;
	}

	public String getMaxMachineWidth() {
		return maxMachineWidth;
	}

	public void setMaxMachineWidth(String maxMachineWidth) {
		this.maxMachineWidth = maxMachineWidth;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getMaxColor() {
		return maxColor;
	}

	public void setMaxColor(String maxColor) {
		this.maxColor = maxColor;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSequenceNum() {
		return sequenceNum;
	}

	public void setSequenceNum(String sequenceNum) {
		this.sequenceNum = sequenceNum;
	}

	public String getIsAssignArea() {
		return isAssignArea;
	}

	public void setIsAssignArea(String isAssignArea) {
		this.isAssignArea = isAssignArea;
	}

	public String getIsAssignQuantity() {
		return isAssignQuantity;
	}

	public void setIsAssignQuantity(String isAssignQuantity) {
		this.isAssignQuantity = isAssignQuantity;
	}

	/**
	 * The printed label is ProductProcess, so output from this class appears under that name and
	 * not under PrintTechnologyDetails.
	 */
	@Override
	public String toString() {
		return "ProductProcess [processId=" + processId + ", storeId="
				+ storeId + ", processCategoryId=" + processCategoryId
				+ ", processName=" + processName + ", machineKNum="
				+ machineKNum + ", baojiaFormulaId=" + baojiaFormulaId
				+ ", fangzFormulaId=" + fangzFormulaId + ", cbFormulaId="
				+ cbFormulaId + ", maxMachineLength=" + maxMachineLength
				+ ", maxMachineWidth=" + maxMachineWidth + ", qty=" + qty
				+ ", maxColor=" + maxColor + ", unit=" + unit
				+ ", sequenceNum=" + sequenceNum + ", isAssignArea="
				+ isAssignArea + ", isAssignQuantity=" + isAssignQuantity + "]";
	}

	/**
	 * Every one of the sixteen keys is required. getString throws JSONException on the first
	 * absent key, leaving the fields assigned before it already replaced on this instance.
	 */
	@Override
	public PrintTechnologyDetails toJavaBean(JSONObject json) throws Exception {
		processId = json.getString("processId");
		storeId = json.getString("storeId");
		processCategoryId = json.getString("processCategoryId");
		processName = json.getString("processName");
		machineKNum = json.getString("machineKNum");
		baojiaFormulaId = json.getString("baojiaFormulaId");
		fangzFormulaId = json.getString("fangzFormulaId");
		cbFormulaId = json.getString("cbFormulaId");
		maxMachineLength = json.getString("maxMachineLength");
		maxMachineWidth = json.getString("maxMachineWidth");
		qty = json.getString("qty");
		maxColor = json.getString("maxColor");
		unit = json.getString("unit");
		sequenceNum = json.getString("sequenceNum");
		isAssignArea = json.getString("isAssignArea");
		isAssignQuantity = json.getString("isAssignQuantity");
		return this;
	}

	/**
	 * The result has the same length as the input, and element i's process name lands at index i,
	 * so a position in the result maps back to the same entry. An empty input gives an empty
	 * output, and a null element throws NullPointerException.
	 */
	public static String[] getItems(PrintTechnologyDetails[] ppAry) {
		String[] items = new String[ppAry.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = ppAry[i].getProcessName();
		}
		return items;
	}
}
