/*
 * Prints the company information that CompanyService.getCompanyInfo returns when called without
 * arguments.
 */
package com.pribevel.test;

import android.test.AndroidTestCase;

import com.pribevel.service.CompanyService;

public class CustomerCompany extends AndroidTestCase {

    public void companyInfo() throws Exception {
        System.out.println(CompanyService.getCompanyInfo());
    }
}
