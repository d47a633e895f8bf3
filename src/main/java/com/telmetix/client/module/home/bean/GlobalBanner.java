/*
 * Holds a site-wide banner's image, link, id, title, gender index and size, along with a
 * visibility flag. The flag is driven by the height setter.
 */
package com.telmetix.client.module.home.bean;

import android.text.TextUtils;

public class GlobalBanner {
    /**
     * A height of -1 makes setBannerHeight turn visibility off, like any other value that is not
     * positive.
     */
    public static final int INVALID_HEIGHT = -1;
    private String mBannerImageUrl;
    private String mBannerLink;
    private String mBannerId;
    private String mTitle;
    private int mBannerHeight;
    private String mGenderIndex;
    private int mBannerWidth;
    private boolean shouldShow = true;

    /**
     * Appends the showGlobalBanner=1 parameter to the stored link itself, so getBannerLink returns
     * the longer link after the first click. The contains check stops a second append on later
     * clicks. A null or empty link is returned unchanged.
     */
    public String getBannerLinkByClick() {
        if (!TextUtils.isEmpty(mBannerLink) && !mBannerLink.contains("&showGlobalBanner=")) {
            mBannerLink += "&showGlobalBanner=1";
        }
        return mBannerLink;
    }

    public void setBannerHeight(int mBannerHeight) {
        // Visibility follows the height: 0 or INVALID_HEIGHT hides the banner. A setShouldShow
        // call made earlier is overwritten here, so call it after this setter to override.
        setShouldShow(mBannerHeight > 0);
        this.mBannerHeight = mBannerHeight;
    }

    public int getBannerHeight() {
        return mBannerHeight;
    }

    public String getBannerId() {
        return mBannerId;
    }

    public String getBannerImageUrl() {
        return mBannerImageUrl;
    }

    public String getBannerLink() {
        return mBannerLink;
    }

    public int getBannerWidth() {
        return mBannerWidth;
    }

    public String getGenderIndex() {
        return mGenderIndex;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isShouldShow() {
        return shouldShow;
    }

    public void setBannerId(String mBannerId) {
        this.mBannerId = mBannerId;
    }

    public void setBannerImageUrl(String mBannerImageUrl) {
        this.mBannerImageUrl = mBannerImageUrl;
    }

    public void setBannerLink(String mBannerLink) {
        this.mBannerLink = mBannerLink;
    }

    public void setBannerWidth(int mBannerWidth) {
        this.mBannerWidth = mBannerWidth;
    }

    public void setGenderIndex(String mGenderIndex) {
        this.mGenderIndex = mGenderIndex;
    }

    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
