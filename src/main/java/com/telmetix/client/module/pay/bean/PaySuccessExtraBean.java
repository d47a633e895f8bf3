/*
 * Gson model of the extra data returned after a successful payment: statistics, success text,
 * coupon block, order gift, recommendations, banner and current country. @SerializedName maps
 * snake_case JSON keys to camelCase fields; unannotated fields must match the JSON key by name.
 * The inner classes hold the nested objects. PayCouponRecMixBean reuses PayOrderGiftBean when
 * assembling the success screen.
 */
package com.telmetix.client.module.pay.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PaySuccessExtraBean {

    /**
     * A list of maps, while newStatistics below is a map of maps keyed by name; both are untyped
     * so any JSON values fit.
     */
    public ArrayList<LinkedHashMap<String, Object>> statistics;

    /**
     * Gson fills this from the "success_tips" key; without the annotation it would look for
     * "successTips".
     */
    @SerializedName("success_tips")
    public String successTips;

    @SerializedName("coupon_data")
    public PaySuccessCouponData couponData;

    public boolean showCoupons;

    public LinkedHashMap<String, LinkedHashMap<String, Object>> newStatistics;

    public PayOrderGiftBean orderGift;
    public ArrayList<HomeListBean> recommendProducts;
    public ArrayList<PaySuccessRecommend> recommends;
    public PaySuccessBanner banner;
    /**
     * Read from the "current_country" JSON object shown in the comment above the class.
     */
    @SerializedName("current_country")
    public CountryPhoneCode currentCountry;
    public boolean showLottery;//显示jackport
    public boolean canShowWhatsapp;

    /**
     * Declared as a non-static inner class, so creating one with new in code needs an enclosing
     * PaySuccessExtraBean instance.
     */
    public class PayOrderGiftBean implements Serializable {
        public String title;
        public long left_time;
        public long responseTimeMillis;
        public String text;
        public String coupon_name;
    }

    public class PaySuccessBanner implements Serializable {
        public String banners_url;
        public String banners_title;
        public String banners_image;
    }

    /**
     * "current_country":{
     * "countries_phone_code":"+852",
     * "countries_id":"99",
     * "countries_iso_code_2":"HK"
     * }
     */
    public class CountryPhoneCode {
        public String countries_phone_code;//"+852",
        public String countries_id;//"99",
        public String countries_iso_code_2;//"HK"
        // 本地检测时，传递上来的手机号码
        public String phone;
    }

}
