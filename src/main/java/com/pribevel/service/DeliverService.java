/*
 * Loads two lookup lists, delivery times and arrival types. Each method posts a parameterless
 * request to its own endpoint and maps every element of a named JSON array to an entity through
 * that entity's toJavaBean. Both throw any network or parse error to the caller.
 */
package com.pribevel.service;

import com.pribevel.entity.ArrivalType;
import com.pribevel.entity.Deliver;
import com.pribevel.net.SimpleHttpConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 送货到达时间
 *
 */
public class DeliverService {

    public static final String PRODUCT_DELIVER = "http://app.shopfront.example/app/control/appProductDeliver";
    public static final String ARRIVAL_TYPE = "http://app.shopfront.example/app/control/appArrivalType";

    /**
     * 送货时间
     */
    public static Deliver[] getProductDeliver() throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        // post must come before getResponseText on the same instance, which then reads the reply
        // to this request.
        http.post(PRODUCT_DELIVER);

        String result = http.getResponseText();

        JSONObject jsonObject = new JSONObject(result);

        JSONArray jsonAry = jsonObject.getJSONArray("productDeliverList");

        // Sized from the JSON length, so an empty list yields a zero-length array rather than
        // null.
        Deliver[] delivers = new Deliver[jsonAry.length()];
        Deliver deliver;
        for (int i = 0; i < jsonAry.length(); i++) {
            deliver = new Deliver()
                    .toJavaBean(jsonAry.getJSONObject(i));
            delivers[i] = deliver;
        }
        return delivers;
    }

    /**
     * 到货时间
     */
    public static ArrivalType[] getArrivalType() throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        http.post(ARRIVAL_TYPE);

        String result = http.getResponseText();

        JSONObject jsonObject = new JSONObject(result);

        JSONArray jsonAry = jsonObject
                .getJSONArray("arrivalTypeList");

        ArrivalType[] arrivalTypes = new ArrivalType[jsonAry.length()];
        ArrivalType arrivalType;
        for (int i = 0; i < jsonAry.length(); i++) {
            // Same mapping as getProductDeliver, keeping the server's order; a non-object element
            // makes getJSONObject throw.
            arrivalType = new ArrivalType()
                    .toJavaBean(jsonAry.getJSONObject(i));
            arrivalTypes[i] = arrivalType;
        }
        return arrivalTypes;
    }
}
