/*
 * Describes a product for sharing through the Branch SDK, keyed as "item/" plus the product id.
 * The title, description and text body change with mPlatform.platformType: "share_whatsApp" uses
 * the product name alone, "share_twitter" adds the SKU, and "share_email" tags the intro with the
 * name. getLinkProperties takes the platform's URL, or falls back to the target URL, and stores it
 * in mShortUrl. Its deep-link path is "prod-" plus the id plus that URL's query string.
 * getTargetUrl builds the URL to share, using either caller-supplied parameters or UTM values with
 * the affiliate code.
 */
package com.telmetix.client.module.share.bean;

import android.content.Context;
import android.text.TextUtils;

import app.util.CrashReporter;
import app.util.ShareUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;

public class ProductShareBean extends BaseShareBean {

    public String mProductSku;
    public String mProductName;
    public String mProductId;
    public String mAffiliateCode;

    public ProductShareBean(String title, String description, String targetUrl, String img, String imgWidth, String imgHeight, String intro, String sku,
                            String productName, String productId, String affiliateCode, HashMap<String, String> shareParams) {
        super(title, description, targetUrl, img, imgWidth, imgHeight, intro, shareParams);
        mProductSku = sku;
        mProductName = productName;
        mProductId = productId;
        mAffiliateCode = affiliateCode;
    }

    @Override
    public BranchUniversalObject getBranchUniversalObject() {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("item/" + mProductId)
                .setContentDescription(mDescription)
                .setContentImageUrl(mImageUrl)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

        // For "share_whatsApp", the title becomes the product name and the description is cleared.
        // The builder's description above is overwritten in both branches.
        if ("share_whatsApp".equals(mPlatform.platformType)) {
            buo.setTitle(mProductName);
            buo.setContentDescription("");
        } else {
            if (!TextUtils.isEmpty(mTitle)) {
                buo.setTitle(mTitle);
            } else {
                // When no title is given, the product name is used, matching the og_title fallback
                // in getLinkProperties.
                buo.setTitle(mProductName);
            }
            buo.setContentDescription(mDescription);
        }
        try {
            // A failure is reported to CrashReporter and the object is still returned.
            buo.registerView();
        } catch (Exception e) {
            CrashReporter.recordException(e);
        }
        return buo;
    }

    @Override
    public String getContent(Context context) {
        // With no short URL yet, the Twitter case keeps the description in mShortUrl. Because the
        // field itself changes, later calls on this bean see that value.
        if("share_twitter".equals(mPlatform.platformType) && mShortUrl == null) {
            mShortUrl = mDescription;
        }
        // Twitter uses the intro, the URL and the SKU; WhatsApp uses the name and the URL; email
        // uses the intro tagged with the name and no URL; every other platform uses the intro, the
        // URL, the name and the SKU.
        return "share_twitter".equals(mPlatform.platformType) ? ShareUtils.buildShareTextWithSku(context, mIntro, mShortUrl, mProductSku) :
                "share_whatsApp".equals(mPlatform.platformType) ? ShareUtils.joinWithSpace(mProductName, mShortUrl) :
                        "share_email".equals(mPlatform.platformType) ? ShareUtils.appendTag(mIntro, mProductName) :
                                ShareUtils.buildShareText(context, mIntro, mShortUrl, mProductName, mProductSku);
    }

    @Override
    public LinkProperties getLinkProperties(Context context) {
        String shareUrl = mPlatform.targetUrl;
        // An empty platform URL falls back to the bean's own target URL.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = mTargetUrl;
        }
        mShortUrl = shareUrl;
        String params = "";
        // For example, a shareUrl ending in "/item?ref=a" gives params "?ref=a", and the deep-link
        // path below becomes "prod-12?ref=a" for product id 12. A URL without "?" gives just
        // "prod-12".
        if(shareUrl.contains("?")) {
            params = shareUrl.substring(shareUrl.indexOf("?"));
        }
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
        linkProperties.addControlParameter("$deeplink_path", "prod-" + mProductId + params)
                .addControlParameter("og_image_url", mImageUrl);
        if (!TextUtils.isEmpty(mImgWidth) && !TextUtils.isEmpty(mImgHeight)) {
            linkProperties.addControlParameter("$og_image_width", mImgWidth)
                    .addControlParameter("$og_image_height", mImgHeight);
        }

        // og_title and twitter_title always get a value, because the product name stands in for an
        // empty title.
        if (!TextUtils.isEmpty(mTitle)) {
            linkProperties.addControlParameter("og_title", mTitle)
                    .addControlParameter("twitter_title", mTitle);
        } else {
            linkProperties.addControlParameter("og_title", mProductName)
                    .addControlParameter("twitter_title", mProductName);
        }
        return linkProperties;
    }

    /**
     * A non-empty targetUrl argument is merged into mTargetUrl with the share parameters.
     * Otherwise UTM values for the platform, the campaign and the affiliate code are appended.
     */
    public String getTargetUrl(Context context, SharePlatformBean platform, String targetUrl) {
        String platformType = platform.platformType;
        String campaign = platform.campaign;
        return !TextUtils.isEmpty(targetUrl) ? ShareUtils.appendParams(mTargetUrl, targetUrl, mShareParams) :
                ShareUtils.appendUtmParams(mTargetUrl, platformType, campaign, mAffiliateCode, mShareParams);
    }
}
