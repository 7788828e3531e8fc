/*
 * Posts without parameters to a news-list endpoint and passes the response text, read from the
 * same connection object, to L.e.
 */
package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.net.SimpleHttpConnection;
import com.pribevel.util.L;

public class LatestWord extends AndroidTestCase {

    public void getLatestWord() throws Exception {
        SimpleHttpConnection con = new SimpleHttpConnection();
        con.post("http://app.printshop.example/app/control/appPartyGroupNewsList");
        L.e(con.getResponseText());
    }
}
