/*
 * Describes one discount row on the product page. discountType takes one of the TYPE_ constants
 * and starts at TYPE_NONE. The other fields carry hint, title and description texts, explain
 * entries, coupons, accepted payment icons, installment data and an interest list.
 */
package com.telmetix.client.module.detail.bean;

import com.telmetix.client.module.coupon.bean.CouponBean;
import com.telmetix.client.module.shopcart.bean.PaymentMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDiscountBean implements Serializable
{
    public static final int TYPE_NONE = 0;
    public static final int TYPE_COUPON = 1;
    public static final int TYPE_ACTIVITY = 2;
    /**
     * The constants run 0, 1, 2, 4, 5, 6 with no 3, so compare against these names rather than
     * counting values.
     */
    public static final int TYPE_INSTALLMENT = 4;
    public static final int TYPE_GUARANTEE = 5;
    public static final int TYPE_SHIP_FREE = 6;

    // 1:优惠券
    // 2:限时活动
    // 4:分期购信息
    public int discountType = TYPE_NONE;
    public String hint;
    public InstallmentX installmentX;
    public ArrayList<ProductExplainBean> discountInfo;
    /**
     * This is the same CouponBean as the one imported above, written out with its full name.
     */
    public ArrayList<com.telmetix.client.module.coupon.bean.CouponBean> couponList;
    public String discountTitle;
    public List<AcceptIcon> accept_icons;
    public String discountDesc;
    public String tagTypeName;
    public List<PaymentMethod.Interest> list; // 分期付款

    /**
     * Icon size is given as int width and height alongside image_url.
     */
    public class AcceptIcon implements Serializable
    {
        public String image_url;
        public int image_height;
        public int image_width;
    }

    public class InstallmentX implements Serializable
    {
        public String img_detail_url;
        public String app_img_detail_url;
        public String format_tip;
        public String format_price;
        public String img_logo_url;
    }
}
