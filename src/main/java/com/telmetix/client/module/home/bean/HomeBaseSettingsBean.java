/*
 * Groups the app-wide settings returned in one response, such as VIP and news flags, cookie
 * consent, cache codes, update info, currency, country lists, head banners and new-customer
 * offers. Gson fills the fields by name or by @SerializedName key. Nested types cover the
 * sub-objects: server lock window, gendered head banners, bottom order tip, update version and
 * config flags.
 */
package com.telmetix.client.module.home.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.account.bean.CookiePermissionConfirmModel;
import com.telmetix.client.module.address.bean.CountryBean;
import com.telmetix.client.module.settings.bean.SelectCurrencyBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class HomeBaseSettingsBean implements Serializable {

    public String vip_upgrade_content;
    public String is_show_vip_upgrade;
    public String area;
    public OrderTip bottomTips;
    @SerializedName("cookie_set")
    public CookiePermissionConfirmModel cookiePermissionConfirmModel;
    public String ncRule;
    @SerializedName("latest_news")
    public String isOpenLatestNewNotify;
    public String hint_info;//0中文 1英文
    public String newMembersTip;
    public String discountsForNew;
    public String cacheCode;//默认参数一 分类中获取
    public String countriesCacheCode;//默认参数2 地址中获取
    public HomeAdvertisingBean flashBanner;
    public UpdateVersion updateVersion;
    public HomeVersionBean versionInfo;
    public CountryBean defaultCountry;
    /**
     * Filled from a JSON object whose keys and values are both strings.
     */
    public HashMap<String, String> icon;
    public Config config;
    public SelectCurrencyBean currency;
    public List<String> codCountry;
    /**
     * Kept as integers, unlike codCountry, which holds strings.
     */
    public List<Integer> areaCountry;
    public List<Integer> disableCountry;
    public HashMap<String, String> app_myos_config;
    @SerializedName("server_lock_data")
    public ServerLockData serverLockData;
    public HeadBanner headBanner;
    public NewCustomerCouponsBean newCustomerCoupon;
    public NewCustomerGiftBean newCustomerGift;
    public String subscribe_reward_tip;

    public class ServerLockData implements Serializable {
        @SerializedName("start_time")
        public long startTime;
        public String page;
        public String url;
        @SerializedName("now_time")
        public long serverNowTime;
    }

    /**
     * Keeps separate banner lists for the men and women keys.
     */
    public class HeadBanner implements Serializable {
        public List<TopBanner> men;
        public List<TopBanner> women;

    }

    public class TopBanner implements Serializable {
        public String pid;
        public String banners_title;
        public String banners_url;
        public String banners_image;
        public String bid;
        public String image_width;
        public String image_height;
        public String banner_id;
    }

    public class OrderTip implements Serializable {
        public String describe;
        public String url;
        public String image;
        public String unique_key;
    }


    public class UpdateVersion implements Serializable {
        /**
         * version_type is compared against these two constants to tell a normal update from a
         * forced one.
         */
        public static final int TYPE_NORMAL_UPDATE = 1;
        public static final int TYPE_FORCED_UPDATE = 2;

        public String description;
        public String file_url;
        public String version;
        public int version_type;
    }

    /**
     * Static nested with an implicit default constructor, so Gson keeps config_auto_place true
     * when the key is missing.
     */
    public static class Config implements Serializable {
        public boolean config_auto_place = true;
    }
}
