/*
 * Bundles what the pay-success screen shows in one object: whether the coupon and lottery blocks
 * appear with their data, recommendation entries, and the order gift with its related products.
 */
package com.telmetix.client.module.pay.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.util.ArrayList;

public class PayCouponRecMixBean {

    public boolean showCoupons;//是否显示优惠券领取
    public PaySuccessCouponData paySuccessCouponData;

    public boolean showLottery;//是否显示jackport
    public PaySuccessLotteryBean paySuccessLotteryBean;

    /**
     * Built from the same recommendation entries that PaySuccessExtraBean carries.
     */
    public ArrayList<PaySuccessRecommend> recommends;

    /**
     * Gift type is the inner class of PaySuccessExtraBean, so success data can be moved over
     * without conversion.
     */
    public PaySuccessExtraBean.PayOrderGiftBean orderGift;//赠品
    public ArrayList<HomeListBean> orderGiftRecommendProducts;//赠品类目推荐
}
