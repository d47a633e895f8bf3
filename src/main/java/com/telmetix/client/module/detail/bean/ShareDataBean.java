/*
 * Share content with title, texts, image info and parameters, plus a helper that picks the
 * discount icon.
 */
package com.telmetix.client.module.detail.bean;

import com.telmetix.client.R;

import java.io.Serializable;
import java.util.HashMap;

public class ShareDataBean implements Serializable {
    public String title;
    public String great_news;
    public String desc;
    public String intro;
    public String intro2;
    public String discountType; /*优惠类型 如：coupon，points*/
    public String discountMsg;//消息,优惠msg:$0.3 US Dollars
    public ImageInfoBean image_info;
    public HashMap<String, String> shareParams;


    /**
     * Returns the drawable for "points", "coupon" or "freegift"; null or any other type yields 0,
     * which is not a valid resource id.
     */
    public int getDiscountTypeRes(){
        if("points".equals(discountType)){
            return R.drawable.ico_share_discount_point;
        }else  if("coupon".equals(discountType)){
            return R.drawable.ico_share_discount_coupon;
        }else if ("freegift".equals(discountType)){
            return R.drawable.ico_share_discount_gift;
        }
        return 0;
    }


    /**
     * Non-static inner class, so each instance is tied to an enclosing ShareDataBean.
     */
    public class ImageInfoBean implements Serializable {
        public String width;
        public String height;
        public String image_url;
    }


}
