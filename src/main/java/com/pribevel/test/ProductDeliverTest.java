/*
 * Posts an empty parameter string to the product delivery endpoint held in the static deliver
 * field, then prints a fixed marker line and the response text.
 */
package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.net.SimpleHttpConnection;

public class ProductDeliverTest extends AndroidTestCase {

    static String deliver = "http://printshop.example/control/appProductDeliver";

    public void postDeliver() throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();
        http.post(deliver, SimpleHttpConnection.formatParam(""));
        System.out.println("asasad");
        System.out.println(http.getResponseText());
    }
}
