package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.service.DeliverService;

import java.util.Arrays;

public class DeliverTest extends AndroidTestCase {

    /**
     * Neither method is named test*; arrays go through Arrays.toString to show their elements.
     */
    public void f() throws Exception {
        System.out.println(Arrays.toString(DeliverService.getProductDeliver()));
    }

    public void f1() throws Exception {
        System.out.println(Arrays.toString(DeliverService.getArrivalType()));
    }
}
