/*
 * Holds the share reward result for the product detail share page and maps share channel keys to
 * numeric string codes. The static helpers take keys such as "share_facebook": hasCallBack and
 * isCannotShowShareResult test membership in small fixed sets, and getShareType turns a key into a
 * code. The instance methods derive display decisions from the count and flags.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;

/**
 * 商品详情，获取分享信息接口,分享到社交平台一级页面
 */
public class ShareLoginSuccessBean implements Serializable {
    private static final String SUCCESS_TYPE_FB = "1";//facebook
    private static final String SUCCESS_TYPE_PIN = "2";//pinterest
    private static final String SUCCESS_TYPE_VK = "3";//vk
    private static final String SUCCESS_TYPE_TWITTER = "4";//twitter
    private static final String SUCCESS_TYPE_MESSENGER = "5";//messenger
    private static final String SUCCESS_TYPE_WHATSAPP = "6";//whatsapp
    private static final String SUCCESS_TYPE_TELEGRAM = "7";//telegram
    private static final String SUCCESS_TYPE_SMS = "8";//sms
    private static final String SUCCESS_TYPE_EMAIL = "9";//email

    public int couponCount;/*用户分享到社交平台记录*/
    public String coupon_name;/*优惠券的名字*/
    public String coupon_expired_desc;/*优惠券的描述*/
    public String commission;/*对应的佣金*/
    public String coupon_count_tips;/*可用优惠券的个数,自己拼 %s */
    public String receive_coupon_tips;/*活动描述内容,自己拼 %s */
    public String third_tips;/*第三个步骤的内容,自己拼 $%s */
    private int is_dropship; /*是否是一件代发 如果是就显示三四步的内容*/
    private int is_wholesale; /*是否是批发 如果是就显示三四步的内容*/
    public String third_step_title;/*三四步的title*/
    public String third_step_content;/*三四步的内容*/

    public int type; /*1 FB 2 social icon 3 messenger 4 whatsapp 5 telegram 6  twitter  8 pinterest   14 vkontakte 7 sms 16 email*/

    /**
     * True only for "share_vk" and "share_facebook"; null or any other key gives false, since
     * equals is called on the literal.
     */
    public static boolean hasCallBack(String backStr) {
        return "share_vk".equals(backStr)
                || "share_facebook".equals(backStr);
    }

    /**
     * Facebook 和 Messenger 分享不回调结果
     */
    public static boolean isCannotShowShareResult(String backStr) {
        return "share_facebook".equals(backStr)
                || "share_messenger".equals(backStr);
    }

    /**
     * Maps a channel key to its code, e.g. "share_tlg" gives "7"; unknown keys give "0", and a
     * null key throws NullPointerException because switching on a null String does.
     */
    public static String getShareType(String shareType) {
        switch (shareType) {
            case "share_facebook":
                return SUCCESS_TYPE_FB;//facebook

            case "share_pinterest":
                return SUCCESS_TYPE_PIN;//pinterest

            case "share_messenger":
                return SUCCESS_TYPE_MESSENGER;//messenger

            case "share_whatsApp":
                return SUCCESS_TYPE_WHATSAPP;//whatsapp

            case "share_tlg":
                return SUCCESS_TYPE_TELEGRAM;//telegram

            case "share_twitter":
                return SUCCESS_TYPE_TWITTER;//twitter

            case "share_sms":
                return SUCCESS_TYPE_SMS;//sms

            case "share_email":
                return SUCCESS_TYPE_EMAIL; //email

            case "share_vk":
                return SUCCESS_TYPE_VK;
            default:
                return "0";

        }
    }

    /**
     * True once the count reaches three: 2 gives false, 3 gives true.
     */
    public boolean isCouponCountOver(){
        return couponCount>=3;
    }

    /**
     * True when either private flag equals exactly 1; 0 or any other value counts as false. This
     * method is the only reader of those flags in this class.
     */
    public boolean isWsDs(){
        return is_dropship== 1 || is_wholesale==1;
    }
}
