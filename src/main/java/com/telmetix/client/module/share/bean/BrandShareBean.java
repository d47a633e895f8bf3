/*
 * Describes a brand page for sharing through the Branch SDK. getBranchUniversalObject keys the
 * content as "brand/" plus the brand id. getLinkProperties points every platform redirect and the
 * deep-link path at the target URL with UTM parameters for the current platform, and records the
 * plain target URL in mShortUrl. getContent then builds tagged text from the description, that
 * URL, the title and the brand id.
 */
package com.telmetix.client.module.share.bean;

import android.content.Context;
import android.text.TextUtils;

import app.util.ShareUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

public class BrandShareBean extends BaseShareBean {

    public String mBrandId;

    public BrandShareBean(String title, String description, String targetUrl, String img, String imgWidth, String imgHeight, String intro, String brandId) {
        // Brand shares carry no extra share parameters, so null is passed on to ShareUtils.
        super(title, description, targetUrl, img, imgWidth, imgHeight, intro, null);
        mBrandId = brandId;
    }

    @Override
    public BranchUniversalObject getBranchUniversalObject() {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("brand/" + mBrandId)
                .setContentDescription(mDescription)
                .setContentImageUrl(mImageUrl)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        if (!TextUtils.isEmpty(mTitle)) {
            buo.setTitle(mTitle);
        }
        // registerView runs on every call and is not wrapped in a try block here, so any exception
        // it throws reaches the caller.
        buo.registerView();
        return buo;
    }

    @Override
    public LinkProperties getLinkProperties(Context context) {
        String platformType = mPlatform.platformType;
        String campaign = mPlatform.campaign;
        // Passes an empty affiliate code, whereas the product share passes its own code.
        String shareUrl = ShareUtils.appendUtmParams(mTargetUrl, platformType, campaign, "", mShareParams);
        // The text body therefore carries the target URL without the UTM parameters, while the
        // link controls carry shareUrl.
        mShortUrl = mTargetUrl;
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("sysshare")
                .setFeature("sharing")
                .addControlParameter("$desktop_url", shareUrl)
                .addControlParameter("$android_url", shareUrl)
                .addControlParameter("$ios_url", shareUrl)
                .addControlParameter("og_url", shareUrl)
                .addControlParameter("og_redirect", shareUrl)
                .addControlParameter("twitter_image_url", mImageUrl)
                .addControlParameter("og_type", "product")
                .addControlParameter("share_source", "Storefront Android");
        linkProperties.addControlParameter("$deeplink_path", shareUrl)
                .addControlParameter("og_image_url", mImageUrl);
        // Size parameters are added only in pairs, so an image with one known dimension gets
        // neither parameter.
        if (!TextUtils.isEmpty(mImgWidth) && !TextUtils.isEmpty(mImgHeight)) {
            linkProperties.addControlParameter("$og_image_width", mImgWidth)
                    .addControlParameter("$og_image_height", mImgHeight);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            linkProperties.addControlParameter("og_title", mTitle)
                    .addControlParameter("twitter_title", mTitle);
        }
        return linkProperties;
    }

    @Override
    public String getContent(Context context) {
        // Reads mShortUrl, which getLinkProperties sets. Before that call it holds whatever
        // setShortUrl last stored, or null.
        return ShareUtils.buildTaggedText(context, mDescription, mShortUrl, mTitle, mBrandId);
    }
}
