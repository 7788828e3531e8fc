/*
 * Fetches the company profile and flattens nine string fields of its companyInfo object into a
 * map. When any step fails, it falls back to fixed built-in values instead. Each call makes a new
 * connection and nothing is cached.
 */
package com.pribevel.service;

import com.pribevel.net.SimpleHttpConnection;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class CompanyService implements Serializable {

	private static final long serialVersionUID = 7880577034865763286L;
	public static final String COMPANY_INFO = "http://app.shopfront.example/app/control/appCustomerCompany";

	/**
	 * 读取公司信息，读取失败时返回默认信息
	 */
	public static HashMap<String, String> getCompanyInfo() {

		HashMap<String, String> map = new HashMap<String, String>();

		SimpleHttpConnection http = new SimpleHttpConnection();
		try {

			// Sent without parameters; any network, parse or missing-key error below jumps to the
			// catch block.
			http.post(COMPANY_INFO);

			JSONObject jsonObject = new JSONObject(
					http.getResponseText());

			JSONObject companyInfo = jsonObject.getJSONObject("companyInfo");

			map.put("groupName", companyInfo.getString("groupName"));
			map.put("officeSiteName", companyInfo.getString("officeSiteName"));
			map.put("partyId", companyInfo.getString("partyId"));
			map.put("webSiteTitle", companyInfo.getString("webSiteTitle"));
			map.put("weixinNum", companyInfo.getString("weixinNum"));
			map.put("qq", companyInfo.getString("qq"));
			map.put("companyIntroduce",
					companyInfo.getString("companyIntroduce"));
			map.put("telphone", companyInfo.getString("telphone"));
			// The server value is appended to the app base path, so a relative path such as
			// /images/logo.png becomes absolute.
			map.put("logoImageUrl", "http://app.shopfront.example/app"
					+ companyInfo.getString("logoImageUrl"));

		} catch (Exception e) {

			e.printStackTrace();

			// All nine keys are rewritten here, so a failure midway never mixes server values with
			// defaults; callers must accept a null logoImageUrl.
			map.put("groupName", "示例科技有限公司");
			map.put("officeSiteName", "www.shopfront.example");
			map.put("partyId", "");
			map.put("webSiteTitle", "让天下没有难做的生意");
			map.put("weixinNum", "示例云平台");
			map.put("qq", "123123");
			map.put("companyIntroduce",
					"示例云平台是一套整合印刷行业供应链的云计算的免费平台，主要为这个链条上的各个节点提供管理工具，降低加工商，中间商，直接客户的管理成本和IT成本。");
			map.put("telphone", "400-000-0000");
			map.put("logoImageUrl", null);

		}
		return map;
	}
}
