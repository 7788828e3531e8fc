/*
 * Requests the sale promotion list from PromotionService with arguments 0 and 5 and prints the
 * result.
 */
package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.service.PromotionService;

public class SalesTest extends AndroidTestCase{

    public void salePromotionList() throws Exception {
        System.out.println(PromotionService.getSalePromotionList(0,5));
    }
}
