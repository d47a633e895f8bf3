/*
 * Describes a category listing for sharing through the Branch SDK, keyed as "list/" plus the id.
 * getLinkProperties adds UTM parameters for mPlatform to the target URL and uses that URL for
 * every redirect and for the deep-link path. It stores the plain target URL in mShortUrl.
 * getContent joins the description and that URL with a space.
 */
package com.telmetix.client.module.share.bean;

import android.content.Context;
import android.text.TextUtils;

import app.util.ShareUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

public class CategoryShareBean extends BaseShareBean {
    public String mId;

    public CategoryShareBean(String title, String description, String targetUrl, String img, String intro, String id) {
        // The image size is passed as empty strings, so categories start with no Open Graph image
        // size.
        super(title, description, targetUrl, img, "", "", intro, null);
        mId = id;
    }

    @Override
    public BranchUniversalObject getBranchUniversalObject() {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("list/" + mId)
                .setContentDescription(mDescription)
                .setContentImageUrl(mImageUrl)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        if (!TextUtils.isEmpty(mTitle)) {
            buo.setTitle(mTitle);
        }
        // registerView is not guarded, so an exception from it propagates out of this method.
        buo.registerView();
        return buo;
    }

    @Override
    public LinkProperties getLinkProperties(Context context) {
        String platformType = mPlatform.platformType;
        String campaign = mPlatform.campaign;
        // The affiliate argument is empty, so the link carries only the platform and campaign UTM
        // values.
        String shareUrl = ShareUtils.appendUtmParams(mTargetUrl, platformType, campaign, "", mShareParams);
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
        // Given the empty sizes from the constructor, this branch runs only if a caller later
        // assigns both public size fields.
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
        // String concatenation turns a null field into text. For example, calling this before
        // getLinkProperties with description "Shoes" and no short URL yields "Shoes null".
        return mDescription + " " + mShortUrl;
    }
}
