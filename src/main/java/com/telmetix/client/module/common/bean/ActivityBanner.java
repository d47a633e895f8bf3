/*
 * Gson-mapped banner record. Each field accepts either its long JSON key or a shorter alternate
 * key, so one class parses both payload shapes.
 */
package com.telmetix.client.module.common.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityBanner implements Serializable {

    @SerializedName(value = "banner_id", alternate = "id")
    public String banner_id;
    @SerializedName(value = "banners_image", alternate = "icon")
    public String banners_image;
    @SerializedName(value = "banners_title", alternate = "tips")
    public String banners_title;
    @SerializedName(value = "banner_button", alternate = "button")
    public String banner_button;
    @SerializedName(value = "banners_url", alternate = "url")
    public String banners_url;
}
