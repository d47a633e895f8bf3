/*
 * Gson-mapped limited-time deal item that AutoBean builds for type 2008. All fields are strings,
 * and getProductId strips a trailing ".0" from the product id.
 */
package com.telmetix.client.module.auto.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.common.bean.BaseTypeBean;

import app.util.StringUtils2;

public class AutoFreshDealsBean extends BaseTypeBean {
    @SerializedName("specials_id")
    public String specialsId;

    @SerializedName("sort")
    public String sort;

    /**
     * The id can arrive as a number rendered with a decimal part, such as "123.0", so read it
     * through getProductId.
     */
    @SerializedName("products_id")
    public String productsId;

    @SerializedName("products_name")
    public String productsName;

    @SerializedName("specials_new_products_price")
    public String specialsNewProductsPrice;

    @SerializedName("format_products_price")
    public String formatProductsPrice;

    @SerializedName("format_specials_price")
    public String formatSpecialsPrice;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("url")
    public String url;

    @SerializedName("status")
    public String status;

    /**
     * Start, expiry and timestamp values are kept as the strings received.
     */
    @SerializedName("start_date")
    public String startDate;

    @SerializedName("image_width")
    public String imageWidth;

    @SerializedName("image_height")
    public String imageHeight;

    @SerializedName("expires_date")
    public String expiresDate;

    @SerializedName("start_date_time")
    public String startDateTime;

    @SerializedName("timeplace")
    public String timeplace;

    @SerializedName("final_price")
    public String finalPrice;
    @SerializedName("format_final_price")
    public String formatFinalPrice;

    @SerializedName("oldPrice")
    public String oldPrice;

    public String getProductId() {
        //---- 处理产品ID ：接口返回产品ID是数字
        if (StringUtils2.isNotBlank(productsId) && productsId.endsWith(".0")) {
            return productsId.substring(0, productsId.length() - 2);
        } else {
            return productsId;
        }
    }
}
