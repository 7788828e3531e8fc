/*
 * Reads one page of current sales promotions by posting startRow and pageSize, then maps each
 * element of the salePromotion array to a SalesPromotion in server order. Errors are thrown to the
 * caller.
 */
package com.pribevel.service;

import com.pribevel.entity.SalesPromotion;
import com.pribevel.net.SimpleHttpConnection;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 促销信息读取控制
 *
 */
public class PromotionService {

    public static final String SALES_PROMOTION = "http://app.shopfront.example/app/control/appCustomerSalesPromotion";

    /**
     * 当前正在推广中的促销
     */
    public static LinkedList<SalesPromotion> getSalePromotionList(int startRow, int pageSize)
            throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        // Both values go in one pre-joined string; for example startRow 0 and pageSize 10 give
        // startRow=0&pageSize=10.
        String parm = SimpleHttpConnection
                .formatParam("startRow=" + startRow + "&pageSize=" + pageSize);

        http.post(SALES_PROMOTION, parm);

        String result = http.getResponseText();

        JSONObject jsonObject = new JSONObject(result);

        JSONArray salePromotionList = jsonObject.getJSONArray("salePromotion");

        LinkedList<SalesPromotion> promotionsAry = new LinkedList<>();

        for (int i = 0; i < salePromotionList.length(); i++) {
            promotionsAry.add(new SalesPromotion().toJavaBean(salePromotionList
                    .getJSONObject(i)));
        }
        return promotionsAry;
    }
}
