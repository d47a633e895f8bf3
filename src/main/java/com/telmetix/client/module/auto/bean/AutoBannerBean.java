/*
 * Gson-mapped banner item that AutoBean builds for many module types. Sizes, colours and prices
 * arrive as strings; the title height is the only float.
 */
package com.telmetix.client.module.auto.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.common.bean.BaseTypeBean;

public class AutoBannerBean extends BaseTypeBean {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("title_color")
    public String titleColor;
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("title_size")
    public String titleSize;
    /**
     * width and height are numeric strings. AutoBean.parseNoSpaceBanner reads them as a
     * width-to-height ratio and then overwrites both with pixel sizes.
     */
    @SerializedName("width")
    public String width;
    @SerializedName("url")
    public String url;
    @SerializedName("img_url")
    public String img_url;
    @SerializedName("mask_color")
    public String maskColor;
    @SerializedName("height")
    public String height;
    @SerializedName("button_title")
    public String buttonTitle;

    /**---------------------------------------限时优惠专区---------------------------------------**/
    /* 限时优惠标题高 */
    @SerializedName("title_height")
    public float titleHeight;

    /* 限时优惠图片与产品服饰比率 */
    @SerializedName("title_ratio")
    public String titleRatio;

    /* 商品图片 */
    @SerializedName("product_image")
    public String productImage;

    /* 商品价格 */
    @SerializedName("product_price")
    public String productPrice;
}
