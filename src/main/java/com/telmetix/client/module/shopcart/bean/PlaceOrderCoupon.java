/*
 * Wraps the coupon list returned for an order.
 */
package com.telmetix.client.module.shopcart.bean;

import com.telmetix.client.module.coupon.bean.CouponBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlaceOrderCoupon implements Serializable {
    public ArrayList<CouponBean> couponList;
}
