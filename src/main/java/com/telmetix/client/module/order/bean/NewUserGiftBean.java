/*
 * Describes a new-user gift page: a coupon list, one coupon used for the congratulation, top and
 * middle banners, a task flag, a title, rules text and an expiring coupon. The coupon type serves
 * both the list and the congratulation, and one banner type fills both banner slots, so changing
 * either type changes every place that uses it.
 */
package com.telmetix.client.module.order.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewUserGiftBean implements Serializable {
    public ArrayList<NewUserCoupon> coupons;
    public NewUserCoupon showCongratulation;
    public NewUserBanner topBanner;
    public NewUserBanner midBanner;
    public int task;
    public String title;
    public String rulesContent;
    public ExpireCoupon expireCoupon;

    public class ExpireCoupon implements Serializable {
        public String discount;
        public String coupon_name;
        public long left_time;
        /**
         * A millisecond value kept beside left_time. Nothing in this class reads either one, so
         * any countdown built from them is computed by callers.
         */
        public long responseTimeMillis;
    }

    public class NewUserCoupon implements Serializable {
        public int coupon_id;
        public String coupon_name;
        public String coupon_url;
        public String get_coupon_tips;
        public String get_coupon_desc;
        public String discount;
        public String discount_text;
        public String desc;
        public String tips;
        public String button_name;
        public int status;
        /**
         * Defaults to 1 whenever the constructor runs. A value present in the data replaces it.
         */
        public int type = 1;
        public String get_coupon_title;
        public String toast;
        public long left_time;
        public boolean show_rule;
        public String title;
    }

    public class NewUserBanner implements Serializable {
        public String banners_image;
        public String banners_url;
        public int width;
        public int height;
    }

}
