/*
 * Holds the account-page data read from JSON and pushes its customer and count parts into a
 * UserBean. The constructor makes funWays and newCustomerGift non-null from the start.
 * copyToUserBean copies customersInfo, then countInfo, then the gift object and the shipped-order
 * list. It skips any group that is null, so the target keeps its earlier values for that group.
 * The nested types mirror the JSON sub-objects.
 */
package com.telmetix.client.module.account.bean;

import android.text.TextUtils;

import renveno.ghms.gms.kit.push.model.EmarsysData;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountBean implements Serializable {
    public NewCustomerGiftIconBean newCustomerGift;
    public NewUserBenefitsBean freeGift;
    public ArrayList<PersonGridBannerBean> funWays;
    public CustomersInfo customersInfo;
    public Banner promotionBanner;
    public ArrayList<OrderShortMessage> orderShippedMarquee;
    public CountInfo countInfo;
    public long existDays;
    public String questionnaireUrl;
    public String npsUrl;

    /**
     * Gson reads this from the key emarsys_data, not from the Java name.
     */
    @SerializedName("emarsys_data")
    public EmarsysData emarsysData;

    /**
     * Read from survey_id; when the key is absent the int keeps its default of 0.
     */
    @SerializedName("survey_id")
    public int surveyId;
    public boolean hasSurvey;

    /**
     * Both fields start non-null, so callers can read them before any data fills them in.
     */
    public AccountBean() {
        funWays = new ArrayList<>();
        newCustomerGift = new NewCustomerGiftIconBean();
    }

    /**
     * Overwrites the target's profile and counter fields with this bean's values, so the target
     * must be non-null. UserBean's login type, token, login flag and currency are never assigned
     * here, so they survive a refresh of account data.
     */
    public void copyToUserBean(UserBean customerBean) {
        if (customersInfo != null) {
            // The nickname goes into customers_name, not nickname; UserBean.getNickname falls back
            // to customers_name when its own nickname is empty.
            customerBean.customers_name = customersInfo.customers_nickname;
            customerBean.customers_id = customersInfo.customers_id;
            // An empty or null email keeps the target's stored email rather than blanking it;
            // every other profile field in this block is copied even when null.
            if (!TextUtils.isEmpty(customersInfo.customers_email)) {
                customerBean.customers_email = customersInfo.customers_email;
            }
            customerBean.telephone = customersInfo.telephone;

            customerBean.gender = customersInfo.customers_gender;
            customerBean.customers_dob = customersInfo.customers_dob;

            customerBean.avatar_url = customersInfo.avatar_url;
            customerBean.vipLevel = customersInfo.vipLevel;
            customerBean.affliateLevel = customersInfo.affliateLevel;

            customerBean.is_wholesale = customersInfo.is_wholesale;
            customerBean.is_dropship = customersInfo.is_dropship;
            customerBean.dropshipLevel = customersInfo.dropshipLevel;
            customerBean.is_license = customersInfo.is_license;

            customerBean.customers_confirm_email = customersInfo.customers_confirm_email;
        }
        if (countInfo != null) {
            // These counts stay text; UserBean's getters turn empty values into "0" and cap values
            // above 999 as "999+".
            customerBean.couponsCount = countInfo.couponsCount;
            customerBean.pointsCount = countInfo.pointsCount;

            customerBean.wishCount = countInfo.wishCount;

            customerBean.unpaidCount = countInfo.unpaidCount;
            customerBean.shipedCount = countInfo.shipedCount;
            // processingCount lands in the target's proessingCount field.
            customerBean.proessingCount = countInfo.processingCount;

            customerBean.likeCount = countInfo.likeCount;
            customerBean.msgCount = countInfo.msgCount;
            customerBean.replyCount = countInfo.replyCount;
            customerBean.questionCount = countInfo.questionCount;
        }
        // The constructor already made this non-null, so the check only skips when the field was
        // set to null after construction.
        if (newCustomerGift != null) {
            customerBean.newCustomerGift = newCustomerGift;
        }
        // The list is assigned by reference, so later changes to it show in both beans.
        if (orderShippedMarquee != null) {
            customerBean.orderShippedMarquee = orderShippedMarquee;
        }
    }


    /**
     * Profile block of the response; UserBean treats its is_wholesale and is_dropship flags as
     * true only when they equal 1.
     */
    public class CustomersInfo implements Serializable {
        /**
         * copyToUserBean does not copy this; UserBean's boolean isLogin is filled by
         * copyLoginStatus instead.
         */
        public int isLogin;
        public String customers_id;
        public String customers_email;
        public String customers_confirm_email;
        public String customers_nickname;
        public String customers_gender;
        public String customers_dob;
        public String telephone;
        public String avatar_url;
        public int vipLevel;
        public int is_wholesale;
        public int is_dropship;
        public int dropshipLevel;
        public int is_license;
        public String affliateLevel;
        /**
         * copyToUserBean does not copy this object.
         */
        public AffliateData affliateData;

        public class AffliateData implements Serializable {
            public String aff_order_num;
            public String currentAmountFormat;
            public String commison_order_url;
            public String earn_more_url;
        }
    }

    /**
     * Static, so unlike the other nested types it carries no reference to an enclosing
     * AccountBean.
     */
    public static class Banner implements Serializable {
        public String banners_url;
        public String banners_title;
        public String banners_image;
        public String height;
        public String width;
    }

    /**
     * Order counts are ints and the rest are text; doubtCount has no counterpart in UserBean and
     * is not copied.
     */
    public class CountInfo implements Serializable {
        public int unpaidCount;
        public int shipedCount;
        public int processingCount;

        public String couponsCount;
        public String pointsCount;
        public String doubtCount;
        public String replyCount;
        public String wishCount;
        public String likeCount;
        public String questionCount;
        public String msgCount;
    }

    /**
     * One entry of the shipped-order marquee; the list of these is handed to UserBean unchanged.
     */
    public class OrderShortMessage implements Serializable {
        public String orders_id;
        public String image_url;
        public String tStatusName;
        public String ordersStatusName;
    }
}
