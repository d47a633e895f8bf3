/*
 * Serializable holder for a product's review summary: the product detail, the average score and
 * review count as strings, a service rating, and clothing size options with a default size string.
 */
package com.telmetix.client.module.review.bean;

import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.order.bean.UnCommendProductBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReviewCheckBean implements Serializable {

    public boolean status;
    public ProductItem detail;
    public String avg_score;
    public String review_amount;
    public boolean canShowLicense=false;

    public UnCommendProductBean.ServiceRating rating;

    public ArrayList<ClothesOption> clothing_option_size = new ArrayList<>();
    public String clothing_default = "";

    /**
     * Adds poa and product_type to the fields inherited from HomeListBean.
     */
    public static class ProductItem extends HomeListBean {
        public String poa;
        public String product_type = "clothing";// 默认服装
    }


    public static class ClothesOption implements Serializable{
        public String name;
        public int value;
    }


}
