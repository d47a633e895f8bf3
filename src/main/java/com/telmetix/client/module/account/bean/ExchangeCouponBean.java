/*
 * Lists coupons that can be redeemed for points, under a section title.
 */
package com.telmetix.client.module.account.bean;

import java.util.List;

public class ExchangeCouponBean {

    public String title;//"My Points"
    public List<ExchangeCouponItem> coupons;


    public class ExchangeCouponItem {
        public String coupon_code;
        /**
         * Held as text, so callers compare strings rather than a boolean.
         */
        public String can_exchange;//（1：可兑换,0:不可兑换）
        public String exchange_points;//"5,000 Points"
        public String orders_id;//"(Order:23456897)"
        public String coupon_description;//"$5 Off Order Total"
    }

}
