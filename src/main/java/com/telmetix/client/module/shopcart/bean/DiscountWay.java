/*
 * One discount option at checkout, with its name, code, coupon code and formatted amount, plus UI
 * flags and the coupons it offers.
 */
package com.telmetix.client.module.shopcart.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.coupon.bean.CouponBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscountWay implements Serializable {
    public String name;
    public String code;
    public String couponCode;
    /**
     * Read from the JSON key format_discount.
     */
    @SerializedName("format_discount")
    public String formatDiscount;

    public boolean selected = false;
    public boolean enable = true;
    public ArrayList<CouponBean> couponList;
}
