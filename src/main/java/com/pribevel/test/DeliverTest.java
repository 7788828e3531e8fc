/*
 * Prints the product delivery and arrival type arrays from DeliverService, formatted with
 * Arrays.toString so the elements rather than the array reference appear.
 */
package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.service.DeliverService;

import java.util.Arrays;

public class DeliverTest extends AndroidTestCase {

    public void productDeliver() throws Exception {
        System.out.println(Arrays.toString(DeliverService.getProductDeliver()));
    }

    public void arrivalType() throws Exception {
        System.out.println(Arrays.toString(DeliverService.getArrivalType()));
    }
}
