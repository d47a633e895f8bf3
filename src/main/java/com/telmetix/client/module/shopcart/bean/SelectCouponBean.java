/*
 * Pairs a list of coupons with the code of the selected one, so both can be passed as a single
 * Serializable object.
 */
package com.telmetix.client.module.shopcart.bean;

import com.telmetix.client.module.coupon.bean.CouponBean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectCouponBean implements Serializable {
    public ArrayList<CouponBean> couponBeans;
    public String selectCode;

    /**
     * Stores both references as given; it makes no copy and does no null check.
     */
    public SelectCouponBean(String selectCode, ArrayList<CouponBean> couponBeans) {
        this.selectCode = selectCode;
        this.couponBeans = couponBeans;
    }
}
