/*
 * Sends username and password form fields to the same local test endpoint in two ways. The first
 * is a GET built with SimpleHttpConnection.formatParam over HttpURLConnection. The second is a
 * form POST through Apache HttpClient.
 */
package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.net.SimpleHttpConnection;

import java.net.HttpURLConnection;
import java.util.LinkedList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpTest extends AndroidTestCase {

    public void testGet() throws Exception {
        String url = "http://192.168.0.131:8080/http/httpTest";
        // formatParam pairs the two arrays by index, here username with testuser and password with
        // get.
        HttpURLConnection con = new SimpleHttpConnection().get(url, SimpleHttpConnection.formatParam(new String[]{"username", "password"}, new String[]{"testuser", "get"}));
        // Only the status code is checked; the body is never read, and the connection is closed.
        System.out.println(con.getResponseCode());
        con.disconnect();
    }

    public void testHttpClientPost() throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://192.168.0.131:8080/http/httpTest");
        LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("username", "123"));
        params.add(new BasicNameValuePair("password", "321"));
        // Encodes the pairs as a UTF-8 form body, username=123&password=321.
        UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params, "utf-8");
        httpPost.setEntity(urlEncodedFormEntity);
        // The response is discarded, its connection released; the test fails only if execute throws.
        httpClient.execute(httpPost);
        // Releases the client's pooled connections; each run builds a fresh DefaultHttpClient.
        httpClient.getConnectionManager().shutdown();
    }
}
