/*
 * Calls each QuotationService lookup with a fixed id string and prints the result: the category
 * tree, print technology, print-after subitems, product sizes, print completion, materials and
 * material weights.
 */
package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.service.QuotationService;

import java.util.Arrays;

public class BaojiaTest extends AndroidTestCase{

    public void getProductCategoryTree() throws Exception{
        System.out.println(QuotationService.getProductCategoryTree());
    }

    public void postPrintAfter() throws Exception {
        System.out.println(QuotationService.getPrintTechnology("33362"));
    }

    public void postProcess() throws Exception {
        // Array results go through Arrays.toString, since an array's own toString shows only its
        // type and hash, not its elements.
        System.out.println(Arrays.toString(QuotationService.getPrintAfterSubitem("10143")));
    }

    public void postProductSize() throws Exception {
        System.out.println(Arrays.toString(QuotationService.getProductSize("33362")));
    }

    public void postPrintComplete() throws Exception {
        System.out.println(QuotationService.getPrintComplete("34721"));
    }

    public void postProductMaterial() throws Exception{
        System.out.println(Arrays.toString(QuotationService.getProductMaterial("33362")));
    }

    public void postProductMaterialW() throws Exception{
        System.out.println(Arrays.toString(QuotationService.getProductMaterialWeight("33362")));
    }
}
