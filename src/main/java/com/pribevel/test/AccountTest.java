/*
 * Posts with no parameters to the customer-account endpoint and prints the response text, read
 * back from the same SimpleHttpConnection object.
 */
package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.net.SimpleHttpConnection;

public class AccountTest extends AndroidTestCase {
    public void customerAccount() throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();
        http.post("http://test.printshop.example:8080/app/control/appCustomerAccount");
        System.out.println(http.getResponseText());
    }
}
