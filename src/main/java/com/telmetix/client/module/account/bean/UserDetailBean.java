/*
 * Profile details: contact fields, a card flag, the SMS subscription state and a flag for an
 * expiring-points tip.
 */
package com.telmetix.client.module.account.bean;

import java.io.Serializable;

public class UserDetailBean implements Serializable {


    public String email_address;
    public String nickname;
    public String gender;
    public String customers_dob;
    public String telephone;
    public String customers_confirm_email;
    public String avatar_url;

    public String customer;
    public boolean hasCard;

    public SmsSubscribe smsSubscribe;
    public int isShowEXPTips = 0;//是否显示含7日内到期的exp点数 1显示


    /**
     * SMS subscription block: a description, a link, the current status and a message text.
     */
    public class SmsSubscribe implements Serializable {
        public String desc;
        public String url;
        public boolean status;//是否订阅了
        public String toast;
    }
}
