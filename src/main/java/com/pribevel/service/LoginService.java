/*
 * Handles the account side: login, brand-supplier lookup, customer level and password change, each
 * a POST whose reply is read back as text or JSON. login fills the passed User in place and stores
 * the reply's app identifier in the static SimpleHttpConnection.UUID. It then immediately requests
 * the customer level, so that request runs only after the shared field holds the new value. Only a
 * reply message equal to login_success makes login serialize the user to the given file.
 */
package com.pribevel.service;

import com.pribevel.entity.BrandsCompany;
import com.pribevel.entity.User;
import com.pribevel.net.SimpleHttpConnection;
import com.pribevel.util.SerializableTool;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginService {

    // 登陆地址
    public static final String LOGIN_URL = "https://app.shopfront.example/app/control/appLogin";

    // 修改密码
    public static final String MODIFY_PWD = "https://app.shopfront.example/app/control/appCustomerUpdatePassword";

    // 品牌商地址
    public static final String BRANDS_COMPANY = "http://app.shopfront.example/app/control/appBrandsCompany";
    // 用户等级
    public static final String CUSTOMER_LEVEL = "http://app.shopfront.example/app/control/customerLevel";

    /**
     * 实现登陆方法请求，并返回响应的User实例，登陆成功时将该用户实例序列化保存到文件中
     *
     * @param user         待登陆用户，包含登陆用的用户名和密码
     * @param serFilePoint 登陆成功后存放登陆用户的文件
     * @return 若请求成功，返回的User实例将包含该用户身份标识，若请求失败，返回null
     */
    public static User login(User user, File serFilePoint) {

        HttpURLConnection con = null;
        String username = user.getUsername();
        String password = user.getPassword();
        // 构建格式化的参数
        String param = SimpleHttpConnection.formatParam(new String[]{"username",
                        "password", "partyId"},
                new String[]{username, password, user.getPartyId()});

        try {

            SimpleHttpConnection http = new SimpleHttpConnection();

            // Here the static getResponseText reads from the returned connection, while the other
            // methods read through the instance.
            con = http.post(LOGIN_URL, param);

            String resultText = SimpleHttpConnection.getResponseText(con);
            JSONObject jsonObject = new JSONObject(resultText);
            user.toJavaBean(jsonObject);
            // Set before getCustomerLevel runs, which sends no parameters of its own.
            SimpleHttpConnection.UUID = user.getAppUuid();

            user.setCustomerLevel(getCustomerLevel());
            // A rejected login still returns the filled User with its msg, just without saving it.
            // Any exception, including a failed level request after a good login, returns null
            // instead.
            if ("login_success".equals(user.getMsg())) {
                SerializableTool.writeObjectToFile(user, serFilePoint);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        System.out.println(user);
        return user;
    }

    /**
     * 读取品牌商数据
     *
     * @param username 登陆账户名
     * @return 品牌商的（PartyId, GroupName）数据，读取失败时返回null
     */
    public static BrandsCompany[] getBrandsCompany(String username) {
        SimpleHttpConnection http = new SimpleHttpConnection();

        // The single-string overload takes pre-joined key=value text; the username is concatenated
        // as is.
        String parm = SimpleHttpConnection.formatParam("username=" + username);

        try {

            http.post(BRANDS_COMPANY, parm);

            String result = http.getResponseText();

            JSONObject jsonObject = new JSONObject(result);

            JSONArray brandsCompanyList = jsonObject
                    .getJSONArray("brandsCompanyList");

            BrandsCompany[] ary = new BrandsCompany[brandsCompanyList.length()];

            BrandsCompany bc;
            for (int i = 0; i < brandsCompanyList.length(); i++) {

                bc = new BrandsCompany();

                bc.setGroupName(brandsCompanyList.getJSONObject(i).getString(
                        "groupName"));

                bc.setPartyId(brandsCompanyList.getJSONObject(i).getString(
                        "partyId"));

                ary[i] = bc;
            }

            // An empty brandsCompanyList gives a zero-length array, while any failure gives null,
            // so callers must handle both.
            return ary;

        } catch (Exception e) {

            e.printStackTrace();

            return null;

        }
    }

    /**
     * 返回网络中读取到的用户等级
     */
    public static String getCustomerLevel() throws Exception {

        SimpleHttpConnection http = new SimpleHttpConnection();

        http.post(CUSTOMER_LEVEL);

        String result = http.getResponseText();

        JSONObject jsonObject = new JSONObject(result);

        return jsonObject.getString("customerLevel");
    }

    /**
     * 修改密码
     *
     * @param pwd 新密码
     */
    public static boolean modifyPwd(String pwd) {
        boolean modifyPwdFlag = false;

        SimpleHttpConnection http = new SimpleHttpConnection();

        String parm = SimpleHttpConnection.formatParam("password=" + pwd);

        try {
            http.post(MODIFY_PWD, parm);

            String result = http.getResponseText();
            // Success is a substring test on the raw reply text. Only IOException is caught, and
            // it leaves the result false.
            if (result.contains("success")) {
                modifyPwdFlag = true;
            } else {
                modifyPwdFlag = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return modifyPwdFlag;
    }

}
