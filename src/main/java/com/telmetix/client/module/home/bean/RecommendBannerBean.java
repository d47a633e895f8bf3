/*
 * Holds the home recommendation response: currency, tracking data, topic modules, new-customer
 * gift icon, banner text, timestamps and the new-customer and show-recommend flags. The dc_data,
 * emarsys_data, moduleinfo, show_recommend and tab_id keys map to camelCase fields. Three inner
 * classes hold the banner text, currency and an empty general-info object.
 */
package com.telmetix.client.module.home.bean;

import renveno.ghms.gms.kit.push.model.EmarsysData;
import renveno.quatatec.model.QuataTecBean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.account.bean.NewCustomerGiftIconBean;
import com.telmetix.client.module.auto.bean.AutoBean;

import java.io.Serializable;
import java.util.List;

public class RecommendBannerBean implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 4642365214324017499L;
    public Currency currency;
    @SerializedName("dc_data")
    public QuataTecBean.PageSpmBean dcData;
    @SerializedName("emarsys_data")
    public EmarsysData emarsysData;
    @SerializedName("moduleinfo")
    public List<AutoBean> moduleInfo; // 专题模块集合
    public NewCustomerGiftIconBean newCustomerGift;
    public BannerTextInfo textInfo;
    public long timeplace;
    public long nowTimeplace;
    public long responseTimeMillis;
    /**
     * Stays 1 when the response omits the key, because Gson builds the bean with its default
     * constructor.
     */
    public int isNewCustomer = 1;
    @SerializedName("show_recommend")
    public int showRecommend;
    @SerializedName("tab_id")
    public String tabId;

    public boolean isShowRecommend() {
        // Only exactly 1 counts. The default of 0 and any other value return false.
        return showRecommend == 1;
    }

    public class BannerTextInfo implements Serializable {
        public String bg_color;
        public String icon;
        public String text;
        public long time;
        public String url;

    }

    public class Currency implements Serializable {
        public String symbol_left;
        public String code;

    }

    public class GeneralInfo implements Serializable {
        private static final long serialVersionUID = -5593118044084810163L;
    }
}
