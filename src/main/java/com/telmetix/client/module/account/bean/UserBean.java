/*
 * Combines two feeds into one record of the app user. Profile and counter fields arrive through
 * AccountBean.copyToUserBean, while copyLoginStatus carries login, token and currency fields from
 * another UserBean. The two methods assign disjoint sets of fields, so they can be applied in
 * either order. The getters turn empty text into "0" or "", cap large counts as "999+", and derive
 * flags from loginType and the int is_* fields.
 */
package com.telmetix.client.module.account.bean;

import android.text.TextUtils;

import app.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 存储App用户的基本信息
 */

public class UserBean implements Serializable {

    public String customers_id;
    /**
     * Within this class, only copyLoginStatus assigns it.
     */
    public boolean isLogin = false;
    /**
     * Neither copy method fills this field; getNickname falls back to customers_name when it is
     * empty.
     */
    public String nickname;
    public String customers_name;

    public long lastTimeLogin;//最后登陆时间

    public String customers_email;
    public String customers_confirm_email;
    public String gender;
    public String customers_dob;

    public String couponsCount;
    public String pointsCount;
    public String wishCount;

    public int unpaidCount;
    public int shipedCount;
    public int proessingCount;

    public String cartCount;

    public String currency;
    public String currencySign;
    public String loginType;

    public String instanceToken;
    public String instanceId;

    public String loginUserToken;

    public String msgCount;
    public String likeCount;
    public String telephone;
    public String avatar_url;

    public String replyCount;//(我的评论 未读数)
    public String questionCount;//（我的问答 未读数）

    public int vipLevel;
    public String affliateLevel;

    public int is_wholesale;
    public int is_dropship;
    public int dropshipLevel = 0;

    public int is_license;

    /**
     * Copied by copyLoginStatus along with the login fields, not by copyToUserBean.
     */
    public int customers_temp_email = 0;

    /**
     * Starts as a blank object; copyToUserBean replaces it with the account's own gift object.
     */
    public NewCustomerGiftIconBean newCustomerGift = new NewCustomerGiftIconBean();


    /**
     * 物品发货中跑马灯文案
     *
     */
    public ArrayList<AccountBean.OrderShortMessage> orderShippedMarquee;

    /**
     * Takes the login type, token, flag, last login time, temp-email flag, currency and instance
     * ids from another bean, leaving profile and counts unchanged; the source must be non-null.
     */
    public void copyLoginStatus(UserBean customerBean) {
        loginType = customerBean.loginType;
        loginUserToken = customerBean.loginUserToken;
        isLogin = customerBean.isLogin;

        lastTimeLogin = customerBean.lastTimeLogin;

        customers_temp_email = customerBean.customers_temp_email;

        currency = customerBean.currency;
        currencySign = customerBean.currencySign;
        instanceToken = customerBean.instanceToken;
        instanceId = customerBean.instanceId;
    }

    /**
     * Returns "0" for null or empty text, the stored text when the parsed value is 999 or less,
     * and "999+" above that; for example "1500" gives "999+" and "42" gives "42".
     */
    public String getCouponsCount() {
        String count = "0";
        if (!TextUtils.isEmpty(couponsCount)) {
            count = couponsCount;
            int cCount = StringUtils2.objectToInt(couponsCount);
            if (cCount > 999) {
                count = "999+";
            }
        }
        return count;
    }

    /**
     * Prefers nickname, then customers_name, then an empty string, so the result is never null.
     */
    public String getNickname() {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        } else if (!TextUtils.isEmpty(customers_name)) {
            return customers_name;
        } else {
            return "";
        }
    }

    /**
     * Follows the same rule as getCouponsCount, applied to pointsCount.
     */
    public String getPointsCount() {
        String count = "0";
        if (!TextUtils.isEmpty(pointsCount)) {
            count = pointsCount;
            int cCount = StringUtils2.objectToInt(pointsCount);
            if (cCount > 999) {
                count = "999+";
            }
        }
        return count;
    }

    public String getWishListCount() {
        String count = "0";
        if (!TextUtils.isEmpty(wishCount)) {
            count = wishCount;
            int cCount = StringUtils2.objectToInt(wishCount);
            if (cCount > 999) {
                count = "999+";
            }
        }
        return count;
    }

    /**
     * Calling equals on the constant means a null loginType gives false rather than an exception.
     */
    public boolean isFacebook() {
        return TYPE_FACEBOOK.equals(loginType);
    }

    public boolean isGoogle() {
        return TYPE_GOOGLE.equals(loginType);
    }

    public boolean isTelmetix() {
        return TYPE_NORMAL.equals(loginType);
    }

    public String getEmail() {
        if (TextUtils.isEmpty(customers_email)) {
            return "";
        } else {
            return customers_email;
        }
    }

    public String getLoginName() {
        if (TextUtils.isEmpty(customers_email)) {
            return "";
        } else {
            return customers_email;
        }
    }

    /**
     * An empty type is reported as TYPE_NORMAL. In that case isTelmetix still returns false,
     * because it checks the raw field.
     */
    public String getLoginType() {
        if (TextUtils.isEmpty(loginType)) {
            return TYPE_NORMAL;
        }
        return loginType;
    }

    public String getMsgCount() {
        return TextUtils.isEmpty(msgCount) ? "0" : msgCount;
    }

    /**
     * The int is turned into text before the emptiness check, and an int's text such as "0" is
     * never empty, so the field is returned as is; getShipedCount and getUnpaidCount work the same
     * way.
     */
    public int getProcessingCount() {
        return TextUtils.isEmpty(proessingCount + "") ? 0 : proessingCount;
    }

    public String getQuestionCount() {
        return TextUtils.isEmpty(questionCount) ? "0" : questionCount;
    }

    public int getShipedCount() {
        return TextUtils.isEmpty(shipedCount + "") ? 0 : shipedCount;
    }

    public int getUnpaidCount() {
        return TextUtils.isEmpty(unpaidCount + "") ? 0 : unpaidCount;
    }

    /**
     * Only 1 counts as true; the default 0 and any other value count as false, and isWholesale
     * uses the same rule.
     */
    public boolean isDropship() {
        return is_dropship == 1;
    }

    public boolean isLoginIn() {
        return isLogin;
    }

    public boolean isWholesale() {
        return is_wholesale == 1;
    }

    private static final String TYPE_FACEBOOK = "facebook";
    private static final String TYPE_GOOGLE = "google";
    /**
     * The only public type constant, and also the value getLoginType reports for an empty type.
     */
    public static final String TYPE_NORMAL = "telmetix";

}
