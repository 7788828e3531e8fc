/*
 * Wraps the order endpoints: paged listing with per-status counts, production progress of one
 * product, deletion and saving. Each method opens a fresh connection, posts parameters built by
 * formatParam and reads the reply. getAllOrders catches every error and always returns an
 * AllOrders object. The other methods throw to the caller and report success through substring
 * tests on the reply text.
 */
package com.pribevel.service;

import com.pribevel.entity.AllOrders;
import com.pribevel.entity.Order;
import com.pribevel.entity.ProductionProcess;
import com.pribevel.net.SimpleHttpConnection;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单管理服务类
 *
 */
public class OrderService {

    // 全部订单
    public static final String GET_ALL_ORDERS_URL = "http://app.shopfront.example/app/control/appUserOrders";
    // 订单详情
    public static final String ORDER_ITEMS = "http://app.shopfront.example/app/control/appUserOrderItems";

    // 订单进度进展
    public static final String ORDER_PROGRESS = "http://app.shopfront.example/app/control/appUserOrderProgress";

    // 删除订单
    public static final String DELETE_ORDERS = "http://app.shopfront.example/app/control/appDeleteUserOrders";

    public static final String SAVE_ORDER = "http://app.shopfront.example/app/control/customerSaveOrder";

    /**
     * 返回给定开始位置，长度的订单数据
     *
     * @param startRow 开始读取的位置
     * @param pageSize 读取的长度
     */
    public static AllOrders getAllOrders(int startRow, int pageSize) {
        HttpURLConnection con;
        // Name and value arrays pair by index; for example startRow 20 and pageSize 10 send
        // startRow with value 20 and pageSize with value 10.
        String param = SimpleHttpConnection.formatParam(
                new String[]{"startRow", "pageSize"},
                new String[]{String.valueOf(startRow),
                        String.valueOf(pageSize)});

        // Created before the request, so a failure before parsing still returns an empty, non-null
        // result.
        AllOrders allOrders = new AllOrders();
        SimpleHttpConnection http = new SimpleHttpConnection();
        try {
            con = http.post(GET_ALL_ORDERS_URL, param);
            String result = SimpleHttpConnection.getResponseText(con);

            JSONObject jsonObject = new JSONObject(result);

            // Replaced once the reply parses. An exception after this point returns this object
            // with whatever counts and orders were set before the failure.
            allOrders = new AllOrders();
            // The six status counts are read with getInt, so a missing or non-numeric key aborts
            // the rest, including the order list.
            allOrders.setAllOrderHeaderListSize(jsonObject
                    .getInt("allOrderHeaderListSize"));
            allOrders.setApprovedOrderHeaderListSize(jsonObject
                    .getInt("approvedOrderHeaderListSize"));
            allOrders.setCompletedOrderHeaderListSize(jsonObject
                    .getInt("completedOrderHeaderListSize"));
            allOrders.setCreatedOrderHeaderListSize(jsonObject
                    .getInt("createdOrderHeaderListSize"));
            allOrders
                    .setCustomerNotPayedOrderHeaderListSize(jsonObject
                            .getInt("customerNotPayedOrderHeaderListSize"));
            allOrders.setProcessingOrderHeaderListSize(jsonObject
                    .getInt("processingOrderHeaderListSize"));

            JSONArray ordersAry = jsonObject.getJSONArray("orderHeader");
            JSONObject orderJson;
            Order order;
            for (int i = 0; i < ordersAry.length(); i++) {

                orderJson = ordersAry.getJSONObject(i);

                order = new Order().toJavaBean(orderJson);
                // Inserting at index i keeps response order provided the list from getOrders
                // starts empty, since each i then equals its current size.
                allOrders.getOrders().add(i, order);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allOrders;
    }

    /**
     * 返回产品的生产进度
     *
     * @param productId 产品ID
     * @return 该产品的生产过程数组，若没有则长度为0；
     */
    public static ProductionProcess[] getProductionProgress(String productId)
            throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        String param = SimpleHttpConnection.formatParam("productId="
                + productId);

        http.post(ORDER_PROGRESS, param);

        String result = http.getResponseText();

        JSONObject jsonObject = new JSONObject(result);

        JSONArray productionProcessJsonAry = jsonObject
                .getJSONArray("productionProcess");

        // An empty productionProcess array gives a zero-length result; each entry copies five
        // string fields by hand, and a missing key throws.
        ProductionProcess[] productionProcessAry = new ProductionProcess[productionProcessJsonAry.length()];
        ProductionProcess process;
        for (int i = 0; i < productionProcessJsonAry.length(); i++) {
            process = new ProductionProcess();

            JSONObject jsonProcess = productionProcessJsonAry.getJSONObject(i);
            process.setCompleteDate(jsonProcess.getString("completeDate"));
            process.setProcessImageUrl(jsonProcess.getString("processImageUrl"));
            process.setProcessName(jsonProcess.getString("processName"));
            process.setProcessStatus(jsonProcess.getString("processStatus"));
            process.setProductionProcessId(jsonProcess
                    .getString("productionProcessId"));

            productionProcessAry[i] = process;
        }
        return productionProcessAry;
    }

    /**
     * 删除订单
     *
     * @return true表示订单已经删除, false表示订单删除失败
     */
    public static boolean deleteOrder(String orderId) throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        String parm = SimpleHttpConnection.formatParam("orderId=" + orderId);

        http.post(DELETE_ORDERS, parm);

        String result = http.getResponseText();

        // Deletion counts as done when the reply text contains success anywhere.
        return result.contains("success") ? true : false;
    }

    /**
     * 保存订单
     */
    public static boolean saveOrder(HashMap<String, String> map)
            throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        String parm = SimpleHttpConnection.formatParam(
                map);

        http.post(SAVE_ORDER, parm);

        String result = http.getResponseText();

        // A save counts as done when the reply contains orderId; the map is passed through
        // formatParam unchanged by this method.
        return result.contains("orderId") ? true : false;
    }
}
