/*
 * Holds the check-in response as Gson-mapped fields: point totals and button and tip texts as
 * nullable strings, plus an optional CouponGift with coupon texts, a count and a use URL.
 */
package com.telmetix.client.module.account.bean

import com.google.gson.annotations.SerializedName

class CheckInBean {
    @SerializedName("checkInBtnTxt")
    var checkInBtnTxt:String?=null
    @SerializedName("totalPoints")
    var totalPoints: String? = null

    @SerializedName("totalPointsCost")
    var totalPointsCost: String? = null

    @SerializedName("checkInPoint")
    var checkInPoint: String? = null

    @SerializedName("tomorrowTxt")
    var tomorrowTxt: String? = null

    /**
     * Defaults to false when the key is absent from the JSON.
     */
    @SerializedName("hasCoupon")
    var hasCoupon = false

    @SerializedName("couponGift")
    var couponGift: CouponGift? = null

    @SerializedName("checkinTip")
    var checkinTip:String?=null

    @SerializedName("totalPointNum")
    var totalPointNum:String?=null

    inner class CouponGift {
        @SerializedName("couponTitle")
        var couponTitle: String? = null

        @SerializedName("couponSubTitle")
        var couponSubTitle: String? = null

        /**
         * Two coupon keys are snake_case in the JSON, unlike the rest, and the annotation maps
         * them to camelCase properties.
         */
        @SerializedName("coupon_expired_desc")
        var couponExpiredDesc:String?=null

        @SerializedName("couponUseUrl")
        var couponUseUrl:String?=null

        @SerializedName("couponMsg")
        var couponMsg:String?=null

        @SerializedName("couponsCount")
        var couponsCount:String?=null

        @SerializedName("receive_coupon_tips")
        var receiveCouponTips:String?=null
    }
}
