/*
 * Gson-mapped category banner with an image, a title and a link URL. Width and height carry no
 * annotation, so they bind to JSON keys of the same name.
 */
package com.telmetix.client.module.category.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryBannerBean implements Serializable {
    @SerializedName("banners_image")
    public String bannerImage;
    @SerializedName("banners_title")
    public String bannerTitle;
    @SerializedName("banners_url")
    public String bannerUrl;
    public int width;
    public int height;
}
