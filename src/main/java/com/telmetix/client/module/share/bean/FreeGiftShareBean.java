/*
 * Describes a free-gift invitation for sharing through the Branch SDK, keyed as "gift/" plus the
 * affiliate code. Unlike the brand and category shares, the link URL comes straight from
 * mPlatform.targetUrl without added UTM parameters, and that same URL becomes mShortUrl.
 * getContent joins the description and that URL with a space.
 */
package com.telmetix.client.module.share.bean;

import android.content.Context;
import android.text.TextUtils;

import app.util.CrashReporter;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

public class FreeGiftShareBean extends BaseShareBean {

    public String mAffiliateCode;
    public FreeGiftShareBean(String title, String description, String targetUrl,
                                 String img, String imgWidth, String imgHeight, String code) {
        // The intro is fixed to an empty string, and no share parameters are kept.
        super(title, description, targetUrl, img, imgWidth, imgHeight, "", null);
        mAffiliateCode = code;
    }

    @Override
    public BranchUniversalObject getBranchUniversalObject() {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("gift/" + mAffiliateCode)
                .setContentDescription(mDescription)
                .setContentImageUrl(mImageUrl)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        if (!TextUtils.isEmpty(mTitle)) {
            buo.setTitle(mTitle);
        }
        // A failed registerView is reported to CrashReporter and the content object is still
        // returned, so sharing can continue.
        try {
            buo.registerView();
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
        return buo;
    }

    @Override
    public LinkProperties getLinkProperties(Context context) {
        // If mPlatform.targetUrl is null, the redirects, the deep-link path and the text body all
        // carry null.
        String shareUrl = mPlatform.targetUrl;
        mShortUrl = shareUrl;
        // The "og_url" control that the other share types set is not added here.
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("sysshare")
                .setFeature("sharing")
                .addControlParameter("$desktop_url", shareUrl)
                .addControlParameter("$android_url", shareUrl)
                .addControlParameter("$ios_url", shareUrl)
                .addControlParameter("og_redirect", shareUrl)
                .addControlParameter("twitter_image_url", mImageUrl)
                .addControlParameter("og_type", "product")
                .addControlParameter("share_source", "Storefront Android");
        // The image URL is sent under both "og_image_url" and "$og_image_url".
        linkProperties
                .addControlParameter("$deeplink_path", shareUrl)
                .addControlParameter("og_image_url", mImageUrl)
                .addControlParameter("$og_image_url", mImageUrl);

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
        // Joins the description and mShortUrl with one space. A null short URL appears as the text
        // "null".
        return mDescription + " " + mShortUrl;
    }
}
