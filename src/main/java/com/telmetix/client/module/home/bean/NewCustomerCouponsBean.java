/*
 * Holds the new-customer coupon offer: the banner and link, the coupon detail list, tips, the days
 * left, the expiry, and whether it was received, read from is_received.
 */
package com.telmetix.client.module.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewCustomerCouponsBean implements Serializable {
    public String url;
    public String banners_image;
    public ArrayList<NewCustomerCouponDetailBean> list;
    public String button_tip;
    public String costText;
    public String desc;
    public int leftDay;
    public String expired_date;
    public String small_tip;
    public String big_tip;
    @SerializedName("is_received")
    public boolean isReceived;
}
