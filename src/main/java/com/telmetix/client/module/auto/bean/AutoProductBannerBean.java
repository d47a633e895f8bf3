/*
 * Banner and product lists of one module, built by AutoBean for type 2009.
 */
package com.telmetix.client.module.auto.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.util.List;

public class AutoProductBannerBean {
    @SerializedName(value = "products")
    public List<HomeListBean> products;
    @SerializedName(value = "banner")
    public List<AutoBannerBean> bannerBeans;
}
