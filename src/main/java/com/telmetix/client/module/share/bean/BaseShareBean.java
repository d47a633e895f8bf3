/*
 * Holds the fields common to every share type and declares the three hooks each subclass
 * implements: a Branch content object, Branch link properties and the text body. mPlatform must be
 * set through setPlatform before getLinkProperties, because every shown subclass dereferences it
 * there. getLinkProperties in each shown subclass also writes mShortUrl, which getContent then
 * reads, so link properties should be built before the text.
 */
package com.telmetix.client.module.share.bean;

import android.content.Context;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.io.Serializable;
import java.util.HashMap;

public abstract class BaseShareBean implements Serializable {

    public static final String ANDROID_URL = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
    public static final String IOS_URL = "https://itunes.apple.com/app/idYOUR_APP_STORE_ID";
    public static final String M_DOWNLOAD_URL = "https://m.storefront.example/AppDownload.html";

    public String mTitle;
    public String mDescription;
    public String mTargetUrl;
    public String mImageUrl;
    /**
     * Image size kept as strings. A subclass adds Open Graph size parameters only when both the
     * width and the height are non-empty.
     */
    public String mImgWidth;
    public String mImgHeight;
    public String mIntro;
    public SharePlatformBean mPlatform;
    public String mShortUrl;
    /**
     * Extra URL parameters passed through to ShareUtils. The brand, category and gift subclasses
     * pass null here.
     */
    protected HashMap<String, String> mShareParams;
    private String mPageName;

    public BaseShareBean(String title, String description, String targetUrl, String img, String imgWidth, String imgHeight, String intro, HashMap<String, String> shareParams) {
        mImageUrl = img;
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
        mTitle = title;
        mDescription = description;
        mTargetUrl = targetUrl;
        mIntro = intro;
        mShareParams = shareParams;
    }


    public abstract BranchUniversalObject getBranchUniversalObject();

    public abstract LinkProperties getLinkProperties(Context context);

    public abstract String getContent(Context context);

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public SharePlatformBean getPlatform() {
        return mPlatform;
    }

    public void setPlatform(SharePlatformBean platform) {
        this.mPlatform = platform;
    }

    public String getShortUrl() {
        return mShortUrl;
    }

    public void setShortUrl(String shortUrl) {
        mShortUrl = shortUrl;
    }
}
