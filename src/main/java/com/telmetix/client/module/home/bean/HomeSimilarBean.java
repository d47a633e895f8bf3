/*
 * Holds a similar-products response: the source product from p_info, the list of similar products,
 * and two position strings read from r_position and rmmds.
 */
package com.telmetix.client.module.home.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeSimilarBean {
    @SerializedName("p_info")
    public HomeListBean info;

    @SerializedName("list")
    public List<HomeListBean> beanList;

    @SerializedName("r_position")
    public String r_position;

    @SerializedName("rmmds")
    public String rmmds;
}
