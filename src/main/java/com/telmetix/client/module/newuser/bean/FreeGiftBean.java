/*
 * Holds a free-gift page's data as Serializable public fields: share targets as FreeGiftShare
 * code/url pairs, counters and flags, banner and share texts, the gift products, and top-customer
 * texts.
 */
package com.telmetix.client.module.newuser.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.common.bean.TopBanner;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FreeGiftBean implements Serializable {

    public int canUseShareBtn;
    public FreeGiftShare copyUrl;
    public FreeGiftShare fbUrl;
    public int freegiftNumber;
    public String freegiftText;
    public int isLogin;
    public FreeGiftShare pinUrl;
    public String shareBannerUrl;
    public String shareContent;
    public String shareTitle;
    public TopBanner topBanner;
    public FreeGiftShare whatsappUrl;
    public String bannerImage;

    /**
     * Gson fills this field from the JSON key "freeGiftList"; it starts as an empty list.
     */
    @SerializedName("freeGiftList")
    public List<HomeListBean> list = new ArrayList<>();

    public List<TextBean> freegiftTopCustomers = new ArrayList<>();

    /**
     * Non-static inner class, so creating one in code needs an enclosing FreeGiftBean instance.
     */
    public class FreeGiftShare implements Serializable {
        public String code;
        public String url;
    }

    public static class TextBean implements Serializable {
        public String text;
    }
}
