/*
 * Sends a raw form POST of username, password and partyId to the login endpoint. It then calls
 * LoginService for a password change, a brand-company lookup by the same username value and the
 * customer level. Each result is printed.
 */
package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.net.SimpleHttpConnection;
import com.pribevel.service.LoginService;

import java.net.HttpURLConnection;
import java.util.Arrays;

public class LoginTest extends AndroidTestCase {

    public void testLogin() throws Exception {
        String url = "http://app.printshop.example/app/control/appLogin";
        HttpURLConnection connection = new SimpleHttpConnection().post(url, SimpleHttpConnection.formatParam(new String[]{"username", "password","partyId"}, new String[]{"13800000001", "13800000001","13600"}));
        // Uses the static getResponseText, which reads from the connection passed in, not the
        // instance form used when post's return value is not kept.
        String result = SimpleHttpConnection.getResponseText(connection);
        System.out.println(result);
    }

    public void modifyPwd() throws Exception {
        System.out.println(LoginService.modifyPwd("123456"));
    }

    public void brandsCompany() throws Exception {
        System.out.println(Arrays.toString(LoginService.getBrandsCompany("13800000001")));
    }

    public void customerLevel() throws Exception {
        System.out.println(LoginService.getCustomerLevel());
    }
}
