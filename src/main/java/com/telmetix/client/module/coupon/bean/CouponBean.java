/*
 * Holds one coupon as read by Gson, with two JSON keys renamed through SerializedName, a local
 * selection flag, and three predicates that sort make_up coupons by their received and available
 * flags.
 */
package com.telmetix.client.module.coupon.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponBean implements Serializable {
    public int available;
    public String change_coupon_code;
    public String coupon_code;
    public String coupon_description;
    public String coupon_expire_date;
    public String coupon_name;
    public String coupon_name_small;
    public String coupon_text;
    public String expired_date;
    public String holidays;
    public int received;
    public String show_expired_date;
    public String url;

    @SerializedName(value = "coupon_name_small_tips")
    public String couponTips;
    public String restrict_to_categories;
    public String restrict_to_products;
    public int user_has_received;
    /**
     * Starts at 1, so an instance built with the default constructor counts as available until a
     * value replaces it.
     */
    public int is_available = 1;
    @SerializedName(value = "make_up")
    public int makeUp;

    public boolean isSelected=false;


    /**
     * The three predicates split make_up coupons by received and available: both unset is
     * receivable, both 1 is received, and received 1 with available unset is unavailable; received
     * unset with available 1 matches none of them.
     */
    public boolean isReceivableMakeUpCoupon() {
        return makeUp == 1 && received != 1&& available !=1;
    }

    public boolean isReceivedMakeUpCoupon() {
        return makeUp == 1 && received == 1&& available ==1;
    }

    public boolean isMakeUpCouponUnavailable() {
        return makeUp == 1 && available != 1&& received ==1;
    }
}
