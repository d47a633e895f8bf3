/*
 * Carries the coupon center response: category tabs, background images keyed by string,
 * points-exchange coupons, the coupon list and a top tip text. The nested types are non-static
 * inner classes, so creating one with new needs an enclosing CouponCenterBean instance.
 */
package com.telmetix.client.module.coupon.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CouponCenterBean {
        public ArrayList<CategoryName> category_list;
        /**
         * Starts as an empty map rather than null, so lookups on an instance built with the
         * default constructor do not fail before data arrives.
         */
        public HashMap<String,CouponCenterBackground> background_section = new HashMap<>();
        public ArrayList<CouponCenterPoint> pointcoupon_section;

        public ArrayList<CouponBean> centercoupon_section;
        public String top_tips;

        public class CategoryName implements Serializable {
                public String categories_id;
                public String categories_name;
                public String tabType;
        }

        public class CouponCenterBackground implements Serializable {

                public String img_id;
                public String img_url;
        }

        public class CouponCenterPoint implements Serializable {
                public boolean can_exchange;
                public String coupon_code;
                public String coupon_name_big;
                public String exchange_points;
                public String exchange_points_tips;

        }

        /**
         * This nested CouponBean is separate from the top-level CouponBean. CouponListFragment's
         * callback receives lists of this nested type.
         */
        public class CouponBean implements Serializable {

                public String  coupon_code;

                public String coupon_name;

                public String  coupon_name_small;

                public String  coupon_url;

                public String coupon_description;

                public String  coupon_expire_date;

                public int expired_coupon;

                public int hasget;

                public int is_used;
                /**
                 * Defaults to 0 when no value replaces it.
                 */
                public int present=0;
                public int limitType;

                public ArrayList<HomeListBean> productsList;

        }

}
