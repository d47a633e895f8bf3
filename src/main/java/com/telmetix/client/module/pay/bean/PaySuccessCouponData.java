/*
 * Coupon payload of the pay-success response: an expiry text plus the products recommended
 * alongside the coupon.
 */
package com.telmetix.client.module.pay.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.util.ArrayList;

public class PaySuccessCouponData {
    public String expired_date;
    public ArrayList<HomeListBean> recommendItems;//支付成功陪同优惠券一起返回的商品推荐
}
