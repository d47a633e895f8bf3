/*
 * Describes a gift box prize: tip, title, note and click url, the prize type, id and name, and
 * nested payloads for a coupon, points or a product. Every nested type is an inner Serializable
 * class, so it is serialized together with its enclosing GiftBoxBean.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;

public class GiftBoxBean implements Serializable
{
    public String tip;
    public String title;
    public CouponBean coupon;
    public PointBean point;
    public ProductBean product;
    public String note;
    public String clickUrl;
    public int prize_type;
    public int prize_id;
    public String prize_name;

    /**
     * Has no fields, and no member of GiftBoxBean is of this type.
     */
    public class GiftBean implements Serializable
    {

    }

    public class CouponBean implements Serializable
    {
        public String url;
        public String coupon_name_big;
        public String coupon_name_small;
        public String date_expire;
        public String coupon_code;
    }

    public class PointBean implements Serializable
    {
        public String points;
        public String customer_email;
    }

    public class ProductBean implements Serializable
    {
        public String url;
        public String sku;
        public String products_id;
        public String image_url;
        public String products_name;
        public String products_price_format;
        public String products_origin_price_format;
        /**
         * Held as a long count of seconds, unlike the string fields around it.
         */
        public long left_second;
    }
}
