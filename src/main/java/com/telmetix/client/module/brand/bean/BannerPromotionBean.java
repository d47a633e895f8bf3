/*
 * Holds one promotional banner. It is filled from JSON through the Gson field names, or built by
 * hand with either an image URL or a local drawable resource id. Equality and hashing use only
 * title and url, so banners that differ only in image, label or resource count as the same entry
 * in sets and list lookups.
 */
package com.telmetix.client.module.brand.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerPromotionBean implements Serializable {

    @SerializedName("banners_label")
    public String bannersLabel;

    @SerializedName("banners_title")
    public String bannersTitle;

    @SerializedName("banners_image")
    public String bannersImage;

    @SerializedName("banners_url")
    public String bannersUrl;

    /**
     * Has no serialized name, so it is normally set only by the second constructor, and it stays 0
     * when the first constructor is used.
     */
    public int bannersRes;

    public BannerPromotionBean(String bannersTitle, String bannersImage, String bannersUrl) {
        this.bannersTitle = bannersTitle;
        this.bannersImage = bannersImage;
        this.bannersUrl = bannersUrl;
    }

    /**
     * bannersImage stays null in this form.
     */
    public BannerPromotionBean(String bannersTitle, int bannersRes, String bannersUrl) {
        this.bannersTitle = bannersTitle;
        this.bannersRes = bannersRes;
        this.bannersUrl = bannersUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof BannerPromotionBean) {
            BannerPromotionBean other = (BannerPromotionBean) obj;
            // Only title and url decide equality; a null field equals only null.
            return (this.bannersTitle == null ? other.bannersTitle == null : this.bannersTitle.equals(other.bannersTitle)) &&
                    (this.bannersUrl == null ? other.bannersUrl == null : this.bannersUrl.equals(other.bannersUrl));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines title and url with factor 31; a null field adds 0.
        int result = bannersTitle != null ? bannersTitle.hashCode() : 0;
        result = 31 * result + (bannersUrl != null ? bannersUrl.hashCode() : 0);
        return result;
    }
}
