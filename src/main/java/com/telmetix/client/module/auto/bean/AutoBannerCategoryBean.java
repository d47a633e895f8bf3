/*
 * Pair of banner lists for one module, built by AutoBean.parse when the type is 2013.
 */
package com.telmetix.client.module.auto.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutoBannerCategoryBean {

    /** 分类banner */
    @SerializedName("index_banner")
    public List<AutoBannerBean> indexBanner;

    /** 分类广告 */
    @SerializedName("cate_banners")
    public List<AutoBannerBean> cateBanners;
}
