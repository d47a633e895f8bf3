/*
 * Carries one brand's name, id, logo, poster with its pixel size, links, description and
 * recommended products.
 */
package com.telmetix.client.module.brand.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.List;

public class BrandInfoBean implements Serializable {

    public String brand_name;
    public String brand_id;

    public String logourl;

    public String poster;
    /**
     * Only the poster size uses SerializedName; the other fields map by their own names.
     */
    @SerializedName("poster_height")
    public int posterHeight;
    @SerializedName("poster_width")
    public int posterWidth;

    public String poster_url;

    public String url;

    public String new_description;

    public String banner_url;

    public List<HomeListBean> recommend_sku_info;

}
