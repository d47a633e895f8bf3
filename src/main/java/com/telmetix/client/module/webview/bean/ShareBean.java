/*
 * Holds the share parameters that web content passes in (target URL, callback, image, text, title,
 * discount details and a payload) and maps the discount type to a drawable icon.
 */
package com.telmetix.client.module.webview.bean;

import com.telmetix.client.R;

public class ShareBean{
    public String url;//web传过来的url

    public String callback;//web传过来的callback

    public String imageUrl;//web传过来的分享图片
    public String shareText;//web传过来的分享文案

    public String shareTitle;//web传过来的分享标题

    public String discountType;// freegift 礼品


    public String discountMsg;

    public String shareType;


    public int id = -1;

    public String payload;


    /**
     * String fields that web content may leave out start empty, shareType starts as "normal" and
     * id as -1, while discountType, discountMsg and payload stay null.
     */
    public ShareBean(){
        url = "";
        callback = "";
        shareType = "normal";
        imageUrl = "";
        shareText = "";
        shareTitle = "";
        id = -1;
    }

    /**
     * Returns 0 for a null or unrecognised type; the literal-first equals calls let a null
     * discountType fall through without error.
     */
    public int getDiscountTypeRes() {

        if ("points".equals(discountType)) {
            return R.drawable.ico_share_discount_point;
        }
        if ("coupon".equals(discountType)) {
            return R.drawable.ico_share_discount_coupon;
        }
        if ("freegift".equals(discountType)) {
            return R.drawable.ico_share_discount_gift;
        }
        return 0;
    }
}
