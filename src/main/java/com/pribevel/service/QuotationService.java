/*
 * Supplies the data a price quote is built from. It loads the product category tree, then per
 * category id the sizes, materials, post-print and completion technologies, and per material or
 * process id the weights and sub-items. It also sends the price calculation and order save. Each
 * lookup posts to a fixed endpoint with one id or a parameter map, reads a named JSON array from
 * the reply and maps each element with the entity's toJavaBean, keeping server order. Every
 * failure is thrown to the caller.
 */
package com.pribevel.service;

import com.pribevel.entity.PrintTechnology;
import com.pribevel.entity.PrintTechnologyDetails;
import com.pribevel.entity.ProductCategory;
import com.pribevel.entity.ProductCategoryTree;
import com.pribevel.entity.ProductMaterial;
import com.pribevel.entity.ProductMaterialWeight;
import com.pribevel.entity.ProductSize;
import com.pribevel.net.SimpleHttpConnection;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报价功能所需的web访问数据
 *
 */
public class QuotationService {

    // 产品列表
    public static final String PRODUCT_CATEGORY_TREE = "http://app.shopfront.example/app/control/appProductCategoryTree";
    public static final String PRODUCT_SIZE = "http://app.shopfront.example/app/control/appProductSize";
    public static final String PRODUCT_MATERIAL = "http://app.shopfront.example/app/control/appProductMaterial";
    public static final String PRODUCT_MATERIAL_WEIGHT = "http://app.shopfront.example/app/control/appProductMaterialWeight";
    public static final String PRINT_AFTER = "http://app.shopfront.example/app/control/appPrintAfter";
    public static final String PRINT_COMPLETE = "http://app.shopfront.example/app/control/appPrintComplete";
    public static final String PROCESS = "http://app.shopfront.example/app/control/appProcess";

    /**
     * Same path as OrderService.SAVE_ORDER; saveOrder here returns the raw reply instead of a
     * boolean.
     */
    public static final String CUSTOMER_SAVE_ORDER = "http://app.shopfront.example/app/control/customerSaveOrder";

    // 计价
    public static final String COUNT_MONEY = "http://app.shopfront.example/app/control/countMoney";

    /**
     * 产品分类，只保留单张类、画册类、封套类、不干胶和手提袋
     */
    public static ArrayList<ProductCategoryTree> getProductCategoryTree()
            throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        http.post(PRODUCT_CATEGORY_TREE);

        String resultText = http.getResponseText();

        JSONObject jsonObj = new JSONObject(resultText);

        JSONArray productCategoryTree = jsonObj.getJSONArray("productCategoryTree");

        ArrayList<ProductCategoryTree> categoryTreeAry = new ArrayList<>();
        ProductCategoryTree categoryTree;

        // Only the grand type name is read first, so categories outside the kept types are skipped
        // without touching their productCategory array.
        for (int i = 0; i < productCategoryTree.length(); i++) {
            categoryTree = new ProductCategoryTree();
            categoryTree.setCategoryGrandTypeName(productCategoryTree.getJSONObject(i).getString("categoryGrandTypeName"));
            String type = categoryTree.getCategoryGrandTypeName();
            // Exact string matches against five type names; any other name is dropped, and the
            // kept trees stay in server order.
            if ("单张类".equals(type) || "画册类".equals(type) || "封套类".equals(type) || "不干胶".equals(type) || "手提袋".equals(type)) {
                JSONArray productCategory =
                        productCategoryTree.getJSONObject(i).getJSONArray("productCategory");

                int subItemLength = productCategory.length();

                // Sized from the sub-array, so a kept type with no categories still appears,
                // holding a zero-length array.
                ProductCategory[] pcAry = new ProductCategory[productCategory.length()];
                ProductCategory category;
                JSONObject pcj;
                for (int j = 0; j < subItemLength; j++) {
                    pcj = productCategory.getJSONObject(j);

                    category = new ProductCategory().toJavaBean(pcj);

                    pcAry[j] = category;
                }
                categoryTree.setProductCategorys(pcAry);
                categoryTreeAry.add(categoryTree);
            }
        }
        return categoryTreeAry;
    }

    /**
     * 获取某个产品分类下的所有规格大小
     *
     * @param productCategoryId 产品分类ID
     */
    public static ProductSize[] getProductSize(String productCategoryId)
            throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        // The id is concatenated into key=value text for the single-string formatParam, as in the
        // other id lookups below.
        http.post(PRODUCT_SIZE,
                SimpleHttpConnection.formatParam("productCategoryId=" + productCategoryId));

        String resultText = http.getResponseText();

        JSONObject jsonObj = new JSONObject(resultText);

        // getJSONArray throws when productSizeList is absent, and that exception reaches the
        // caller.
        JSONArray productSizeList = jsonObj.getJSONArray("productSizeList");

        ProductSize[] productSizeAry = new ProductSize[productSizeList.length()];

        ProductSize ps;
        JSONObject sizeJson;
        for (int i = 0; i < productSizeList.length(); i++) {
            sizeJson = productSizeList.getJSONObject(i);

            ps = new ProductSize().toJavaBean(sizeJson);

            productSizeAry[i] = ps;
        }
        return productSizeAry;
    }

    /**
     * 印后处理方式
     *
     * @param productCategoryId 产品分类ID
     */
    public static ArrayList<PrintTechnology> getPrintTechnology(String productCategoryId)
            throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        http.post(PRINT_AFTER, SimpleHttpConnection
                .formatParam("productCategoryId=" + productCategoryId));

        String result = http.getResponseText();

        JSONObject jsonObject = new JSONObject(result);
        JSONArray printAfterList = jsonObject.getJSONArray("printAfterList");

        // Capacity is preset to the element count only to avoid regrowth; the list still starts
        // empty and is filled by add.
        ArrayList<PrintTechnology> afters = new ArrayList<>(printAfterList
                .length());

        PrintTechnology pa;
        for (int i = 0; i < printAfterList.length(); i++) {
            pa = new PrintTechnology().toJavaBean(printAfterList
                    .getJSONObject(i));

            afters.add(pa);
        }

        return afters;
    }

    /**
     * 返回可供选择的生产工艺
     *
     * @param productCategoryId 产品分类ID
     */
    public static ArrayList<PrintTechnology> getPrintComplete(String productCategoryId) throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        http.post(PRINT_COMPLETE,
                SimpleHttpConnection.formatParam("productCategoryId="
                        + productCategoryId));

        String resultText = http.getResponseText();
        JSONObject jsonObj = new JSONObject(resultText);
        JSONArray jsonAry = jsonObj
                .getJSONArray("printCompleteList");

        // Same element type as getPrintTechnology, but read from printCompleteList at the
        // completion endpoint.
        ArrayList<PrintTechnology> printCompletList = new ArrayList<>(jsonAry.length());
        for (int i = 0; i < jsonAry.length(); i++) {
            printCompletList.add(new PrintTechnology().toJavaBean(jsonAry.getJSONObject(i)));
        }
        return printCompletList;
    }

    /**
     * 获取某个分类下的可用产品材质信息
     *
     * @param productCategoryId 分类ID
     */
    public static ProductMaterial[] getProductMaterial(String productCategoryId)
            throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        http.post(PRODUCT_MATERIAL,
                SimpleHttpConnection.formatParam("productCategoryId=" + productCategoryId));

        String resultText = http.getResponseText();

        JSONObject jsonObj = new JSONObject(resultText);

        JSONArray jsonAry = jsonObj.getJSONArray("productMaterialList");

        ProductMaterial[] productMaterialAry = new ProductMaterial[jsonAry.length()];

        // The bound is the Java array's length, which equals jsonAry.length() because the array
        // was sized from it.
        for (int i = 0; i < productMaterialAry.length; i++) {
            productMaterialAry[i] = new ProductMaterial().toJavaBean(jsonAry.getJSONObject(i));
        }

        return productMaterialAry;
    }

    /**
     * 获取特定材料的克重信息
     *
     * @param materialId 材料ID
     */
    public static ProductMaterialWeight[] getProductMaterialWeight(String materialId)
            throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        http.post(PRODUCT_MATERIAL_WEIGHT, SimpleHttpConnection.formatParam("materialId=" + materialId));

        String resultText = http.getResponseText();

        JSONObject jsonObj = new JSONObject(resultText);

        JSONArray jsonAry = jsonObj.getJSONArray("productMaterialWeightList");

        // A material with no weights gives a zero-length array rather than null.
        ProductMaterialWeight[] pmwAry = new ProductMaterialWeight[jsonAry.length()];

        for (int i = 0; i < jsonAry.length(); i++) {
            pmwAry[i] = new ProductMaterialWeight().toJavaBean(jsonAry.getJSONObject(i));
        }

        return pmwAry;
    }

    /**
     * 获取特定印后处理的子项信息
     *
     * @param processCategoryId 印后处理的id
     */
    public static PrintTechnologyDetails[] getPrintAfterSubitem(String processCategoryId)
            throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        http.post(PROCESS, SimpleHttpConnection.formatParam("processCategoryId=" + processCategoryId));

        String resultText = http.getResponseText();

        JSONObject jsonObj = new JSONObject(resultText);

        // Each element of productProcessList becomes one sub-item of the given post-print
        // category.
        JSONArray jsonAry = jsonObj.getJSONArray("productProcessList");

        PrintTechnologyDetails[] ppAry = new PrintTechnologyDetails[jsonAry.length()];

        for (int i = 0; i < jsonAry.length(); i++) {
            ppAry[i] = new PrintTechnologyDetails().toJavaBean(jsonAry.getJSONObject(i));
        }

        return ppAry;
    }

    /**
     * 计算结果
     */
    public static String getQuotationResult(HashMap<String, String> param) throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        // The whole map is encoded through the map overload of formatParam.
        http.post(COUNT_MONEY, SimpleHttpConnection.formatParam(param));

        // Returned unparsed, so interpreting the price reply is left to the caller.
        return http.getResponseText();
    }

    public static String saveOrder(HashMap<String, String> param)
            throws Exception {
        SimpleHttpConnection http = new SimpleHttpConnection();

        http.post(CUSTOMER_SAVE_ORDER, SimpleHttpConnection.formatParam(param));

        // No success test is made here, unlike OrderService.saveOrder; the caller reads the reply
        // text itself.
        return http.getResponseText();

    }
}
