/*
 * Holds one advertising banner as parsed from JSON: title, link, image and expiry. The snake_case
 * keys map to the camelCase fields. The counter and timestamp fields have no key mapping and
 * default to zero.
 */
package com.telmetix.client.module.home.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeAdvertisingBean implements Serializable {
    @SerializedName("expires_date")
    public String expiresDate;
    @SerializedName("banners_title")
    public String bannersTitle;
    @SerializedName("banners_url")
    public String bannersUrl;
    @SerializedName("banners_image")
    public String bannersImage;

    public int showTime = 0;
    public long startTimeplace;
    public long endTimeplace;
    public long recordTime;
}
