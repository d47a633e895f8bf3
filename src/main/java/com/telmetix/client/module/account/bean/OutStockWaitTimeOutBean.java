/*
 * Describes a notice with a list of coupons, read from JSON whose keys differ from the field
 * names.
 */
package com.telmetix.client.module.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OutStockWaitTimeOutBean implements Serializable {
    @SerializedName("is_show")
    public String isNeedShow; // 是否显示toast

    /**
     * The names cross over: title reads the key tips, and tips reads my_coupons.
     */
    @SerializedName("tips")
    public String title; // 优惠券标题

    @SerializedName("my_coupons")
    public String tips; // 优惠券文案

    @SerializedName("coupons_list")
    public List<CouponBean> couponsList;

    public String content;

    public class CouponBean implements Serializable {
        /**
         * Each coupon field is read from its own snake_case key.
         */
        @SerializedName("coupon_id")
        public String couponId;

        @SerializedName("coupon_expire_date_str")
        public String couponExpireDate;

        @SerializedName("coupon_name_big")
        public String couponDescription;//"$10 OFF NIKES SHOES","$5 OFF OVER $50"

        @SerializedName("coupon_name_small")
        public String couponNameSmall;

        /**
         * The coupon count arrives as text under the key num.
         */
        @SerializedName("num")
        public String couponNum;

        @SerializedName("coupon_url")
        public String couponUrl;
    }
}
