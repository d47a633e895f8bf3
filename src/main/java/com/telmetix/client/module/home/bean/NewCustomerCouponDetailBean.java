/*
 * Holds one new-customer coupon's names and its free-gift flag, read from the is_freegift key.
 */
package com.telmetix.client.module.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewCustomerCouponDetailBean implements Serializable{
    public String coupon_name;
    public String coupon_name_small;
    @SerializedName("is_freegift")
    public int isFreegift;
}
