/*
 * Holds the logged-in user's data: server reply fields (message, role, store id, app uuid,
 * app-enabled flag, professional flag), plus name, password, customer level, platform news, brand
 * companies and a party id set elsewhere. toJavaBean fills only the reply fields from JSON.
 * getItems turns the brand company array into a parallel array of their group names.
 */
package com.pribevel.entity;

import com.pribevel.base.entity.BaseEntity;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 用户相关实体类
 */
public class User extends BaseEntity<User> {

	private static final long serialVersionUID = 3328670462425185675L;
	/**
	 * Set by toJavaBean from the msg key of the server reply.
	 */
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	private String role;

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	private String storeId;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	private String appUuid;

	public String getAppUuid() {
		return appUuid;
	}

	public void setAppUuid(String appUuid) {
		this.appUuid = appUuid;
	}

	/**
	 * 用户名
	 */
	private String username;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * 密码
	 */
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 客户等级
	 */
	private String customerLevel;

	public String getCustomerLevel() {
		return customerLevel;
	}

	public void setCustomerLevel(String customerLevel) {
		this.customerLevel = customerLevel;
	}

	/**
	 * 平台最新消息
	 */
	private String platformInfo;

	public String getPlatformInfo() {
		return platformInfo;
	}

	public void setPlatformInfo(String platformInfo) {
		this.platformInfo = platformInfo;
	}

	/**
	 * 是否专业用户
	 */
	private boolean isProfessional;

	/**
	 * Backs the boolean isProfessional read by toJavaBean; false until set.
	 */
	public boolean getIsProfessional() {
		return isProfessional;
	}

	public void setIsProfessional(boolean isProfessional) {
		this.isProfessional = isProfessional;
	}

	/**
	 * app是否启用
	 */
	private String appIsUseful;

	public String getAppIsUseful() {
		return appIsUseful;
	}

	public void setAppIsUseful(String appIsUseful) {
		this.appIsUseful = appIsUseful;
	}

	/**
	 * 所属品牌公司
	 */
	private BrandsCompany[] brandsCompany;

	public BrandsCompany[] getBrandsCompany() {
		return brandsCompany;
	}

	public void setBrandsCompany(BrandsCompany[] brandsCompany) {
		this.brandsCompany = brandsCompany;
	}

	/**
	 * 公价分类ID
	 */
	private String parytId;

	/**
	 * Reads and writes the field spelled parytId.
	 */
	public String getPartyId() {
		return parytId;
	}

	public void setPartyId(String partyId) {
		this.parytId = partyId;
	}

	/**
	 * 获取品牌名称
	 */
	public String[] getItems() {
		// brandsCompany must be set first; the result has the same length, and items[i] holds the
		// group name of brandsCompany[i], so two companies give a two-element array.
		String[] items = new String[brandsCompany.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = brandsCompany[i].getGroupName();
		}
		return items;
	}

	@Override
	public User toJavaBean(JSONObject json) throws Exception {
		// Only six keys are read; username, password, customerLevel, platformInfo, brandsCompany
		// and parytId keep whatever values they had before the call.
		msg = json.getString("msg");
		role = json.getString("role");
		storeId = json.getString("storeId");
		appUuid = json.getString("appUuid");
		appIsUseful = json.getString("appIsUseful");
		// getBoolean throws if the key is missing or the value is not a boolean or the text true
		// or false.
		isProfessional = json.getBoolean("isProfessional");
		return this;
	}

	@Override
	public String toString() {
		// Arrays.toString prints null for an unset brandsCompany, so this does not throw when the
		// array is missing.
		return "User [msg=" + msg + ", role=" + role + ", storeId=" + storeId
				+ ", appUuid=" + appUuid + ", username=" + username
				+ ", password=" + password + ", customerLevel=" + customerLevel
				+ ", platformInfo=" + platformInfo + ", isProfessional="
				+ isProfessional + ", appIsUseful=" + appIsUseful
				+ ", brandsCompany=" + Arrays.toString(brandsCompany)
				+ ", parytId=" + parytId + "]";
	}

}
