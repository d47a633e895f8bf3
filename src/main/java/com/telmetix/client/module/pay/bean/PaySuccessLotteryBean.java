package com.telmetix.client.module.pay.bean;

import com.google.gson.annotations.SerializedName;

public class PaySuccessLotteryBean {

    /**
     * Values of prizeType. A missing prize_type parses to 0, which matches none of them.
     */
    public static final int PRIZE_TYPE_COUPON = 1;//优惠券
    public static final int PRIZE_TYPE_PRODUCT = 2;//实物
    public static final int PRIZE_TYPE_POINT = 3;//积分


    /**
     * prize_tips : since the points can be converted from others, it does not qualify for prize.
     * prize_type : 3
     * products_price_format : null
     * coupon_amount_format : null
     * coupon_expire : null
     * prize_name : Other
     * buttonName : Play Now
     * points : null
     */

    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("prize_tips")
    public String prizeTips;
    @SerializedName("prize_type")
    public int prizeType;//奖品类型 1 优惠券 2 实物 3 积分
    @SerializedName("products_price_format")
    public String productsPriceFormat;
    @SerializedName("coupon_amount_format")
    public String couponAmountFormat;
    @SerializedName("coupon_expire")
    public String couponExpire;
    @SerializedName("prize_name")
    public String prizeName;
    @SerializedName("buttonName")
    public String buttonName;
    @SerializedName("buttonUrl")
    public String buttonUrl;
    /**
     * Kept as a String so a JSON null, as in the sample above, stays null.
     */
    @SerializedName("points")
    public String points;

    /**
     * A long, so an absent date_expire reads as 0.
     */
    @SerializedName("date_expire")
    public long dateExpire;

}
