/*
 * Calls OrderService for an order list, a production progress array, an order deletion and an
 * order save. It also runs LoginService.login for a fixed user, printing or logging each result.
 */
package com.pribevel.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.pribevel.entity.User;
import com.pribevel.service.LoginService;
import com.pribevel.service.OrderService;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public class OrderTest extends AndroidTestCase {

    public void testOrder() throws Exception {
        System.out.println(OrderService.getAllOrders(0, 10).getOrders());
    }

    public void testOrderProgress() throws Exception {
        System.out.println(Arrays.toString(OrderService.getProductionProgress("727123")));
    }

    public void postUser() throws Exception{
        User user = new User();
        user.setUsername("13800000002");
        user.setPassword("123456");
        // Along with the user, login receives a file named user_info under the app's files
        // directory.
        Log.e("xly", LoginService.login(user, new File(getContext().getFilesDir(),"user_info")).toString());
    }

    public void postDeleteOrder() throws Exception {
        System.out.println(OrderService.deleteOrder("CO14954"));
    }

    public void saveOrder() throws Exception {
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("a", "b");
        // The map holds the single pair a to b; the return value is ignored, so only an exception
        // fails this method.
        OrderService.saveOrder(map);
    }
}
