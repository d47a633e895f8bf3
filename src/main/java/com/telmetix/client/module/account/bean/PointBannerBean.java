/*
 * Banner text, link and image for the points page.
 */
package com.telmetix.client.module.account.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointBannerBean implements Serializable {


    @SerializedName("banner_title")
    public String title;

    /**
     * desc comes from banners_title, while title comes from banner_title; the two keys differ by
     * one letter.
     */
    @SerializedName("banners_title")
    public String desc;

    public String banners_url;
    public String banners_image;
}
