/*
 * Models the points page response: point totals and rule text, a check-in block with a day-by-day
 * timeline, and sections for earning tasks, ways to use points and coupons to redeem. The nested
 * types mirror the JSON sub-objects. PointTasks and PointMoreOffer both reuse PointBannerBean for
 * their entries. isCheckToday, totalPoints and totalPointsCost appear both at the top level and
 * inside Checkin, and each copy is read from its own JSON level.
 */
package com.telmetix.client.module.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointBean implements Serializable {

    @SerializedName("totalPointsCost")
    public String totalPointsCost;//"Your account has 888 Points Worth $35"
    @SerializedName("rulesTxt")
    public String rulesTxt;
    @SerializedName("totalPoints")
    public String totalPoints;//" you have 888 points. "

    @SerializedName("checkin")
    public Checkin checkin;
    /**
     * Independent of checkin.isCheckToday; nothing in this class keeps the two equal.
     */
    @SerializedName("isCheckToday")
    public boolean isCheckToday;
    @SerializedName("earnPointTask")
    public PointTasks earnPointTask;
    @SerializedName("pointUseWay")
    public PointMoreOffer pointUseWay;
    @SerializedName("redeemCoupon")
    public PointCoupons redeemCoupon;

    /**
     * One day on the check-in timeline: its label, its points, whether a coupon comes with it, and
     * whether that day is already checked in.
     */
    public class CheckinTimeAxis implements Serializable {
        @SerializedName("date")
        public String date; //"Day1","Day2",
        @SerializedName("points")
        public String points; //"+1","+2",
        @SerializedName("hasCoupon")
        public boolean hasCoupon;
        @SerializedName("isChecked")
        public boolean isChecked;
    }


    public class PointCoupons implements Serializable {
        public String title;//"My Points"
        public ArrayList<PointCoupon> coupons;
    }


    public class PointCoupon implements Serializable {
        public String coupon_code;
        public String off;//"$5 Off Order Total"
        /**
         * A real boolean here, unlike the text flag in ExchangeCouponBean.
         */
        public boolean can_exchange;//true false
        public String need_points;//"5,000"
        public String need_points_txt;//"Points "
        public String order_over;//"OrderOver $30"

    }

    public class PointTasks implements Serializable {
        public String title;//"My Points"
        public ArrayList<PointBannerBean> banners;
    }

    //于获取更多点数优惠
    public class PointMoreOffer implements Serializable {
        public String title;//"My Points"
        public ArrayList<PointBannerBean> banners;
    }

    public class Checkin implements Serializable {
        @SerializedName("checkInBtnTxt")
        public String checkInBtnTxt;//"Check-in,+6"
        @SerializedName("checkinTimeAxis")
        public List<CheckinTimeAxis> checkinTimeAxis;
        @SerializedName("tomorrowTxt")
        public String tomorrowTxt;//"Tomorrow: 3 Points"
        public boolean isCheckToday;
        public String totalPoints;//" you have 888 points. "
        public String totalPointsCost;//"Your account has 888 Points Worth $35"
    }

}
