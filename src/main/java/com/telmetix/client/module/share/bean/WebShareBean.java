/*
 * Supplies share content for a web page through Branch, using the title, description, URLs and
 * image fields inherited from BaseShareBean. getBranchUniversalObject and getLinkProperties
 * describe the link and its preview tags, and getContent composes the text to send.
 * getLinkProperties sets mShortUrl to the raw target URL, and getContent reads it, so the text
 * carries that URL only once getLinkProperties has run or mShortUrl has been set elsewhere. update
 * rewrites the fields in place so that one instance can be reused for another page.
 */
package com.telmetix.client.module.share.bean;

import android.content.Context;
import android.text.TextUtils;

import app.util.FileNameUtils;
import app.util.ShareUtils;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

public class WebShareBean extends BaseShareBean {

    public String mCallUrl;

    public WebShareBean(String title, String description, String targetUrl,
                        String imageUrl, String imgWidth, String imgHeight,
                        String intro,String callUrl) {
        // The base constructor gets null as its last argument; callUrl is kept only in this
        // subclass.
        super(title, description, targetUrl, imageUrl, imgWidth, imgHeight, intro, null);
        mCallUrl = callUrl;

    }

    @Override
    public BranchUniversalObject getBranchUniversalObject() {
        // The canonical identifier becomes "web/" followed by whatever FileNameUtils extracts from
        // the target URL.
        String productId = FileNameUtils.getFileName(mTargetUrl);
        BranchUniversalObject buo = new BranchUniversalObject()
                .setContentDescription(mDescription)
                .setContentImageUrl(mImageUrl)
                .setCanonicalIdentifier("web" + "/" + productId)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        if (!TextUtils.isEmpty(mTitle)) {
            buo.setTitle(mTitle);
        }
        // Called on every build, so each call to this method registers another view.
        buo.registerView();
        return buo;
    }


    @Override
	public String getContent(Context context) {
        // String concatenation turns any null field into the text "null", for example "Title null
        // link".
        String content = mTitle + " " + mDescription + " " + mShortUrl;
        if(mPlatform!=null&&mPlatform.platformType!=null){
            // Copy-link drops the description and leaves only the title and the URL separated by a
            // space.
            if("share_copylink".equals(mPlatform.platformType)){
                content = mTitle+" "+mShortUrl;
            }
        }

		return content;
	}

    @Override
    public LinkProperties getLinkProperties(Context context) {
        //No UTM params passed currently
        String deepLinkUrl = ShareUtils.appendUtmParams(mTargetUrl, "", "", "", mShareParams);
        // The short URL is the raw target URL, not deepLinkUrl, so shared text never includes the
        // appended parameters.
        mShortUrl = mTargetUrl;
        LinkProperties linkProperties = new LinkProperties()
                .setChannel("sysshare")
                .setFeature("sharing")
                //set pc web share url
                .addControlParameter("$desktop_url", deepLinkUrl)
                .addControlParameter("$android_url", deepLinkUrl)
                .addControlParameter("$ios_url", deepLinkUrl)
                .addControlParameter("og_url", deepLinkUrl)
                .addControlParameter("og_redirect", deepLinkUrl)
                .addControlParameter("twitter_image_url", mImageUrl)
                .addControlParameter("og_type", "product")
                .addControlParameter("share_source", "Telmetix Android");
        if (!TextUtils.isEmpty(mTitle)) {
            linkProperties.addControlParameter("$og_title", mTitle);
            linkProperties.addControlParameter("og_title", mTitle);
            linkProperties.addControlParameter("twitter_title", mTitle);
        }
        if (!TextUtils.isEmpty(mDescription)) {
            linkProperties.addControlParameter("$og_description", mDescription);
            linkProperties.addControlParameter("og_description", mDescription);
        }
        // Image size is sent only when both width and height are non-empty; one alone is dropped.
        if (!TextUtils.isEmpty(mImgWidth) && !TextUtils.isEmpty(mImgHeight)) {
            linkProperties.addControlParameter("$og_image_width", mImgWidth);
            linkProperties.addControlParameter("$og_image_height", mImgHeight);
        }

        // The deep link path, the redirect and the platform URLs above all use the same
        // deepLinkUrl.
        linkProperties.addControlParameter("$deeplink_path", deepLinkUrl);
        linkProperties.addControlParameter("og_image_url", mImageUrl);
        linkProperties.addControlParameter("$og_image_url", mImageUrl);
        return linkProperties;
    }


    /**
     * Clears mShareParams so the next getLinkProperties adds no stale parameters, but it leaves
     * mShortUrl holding the previous page's URL until getLinkProperties runs again.
     */
    public void update(String title, String description, String targetUrl,
                       String imageUrl, String imgWidth, String imgHeight,
                       String intro,String callUrl){
        mImageUrl = imageUrl;
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
        mTitle = title;
        mDescription = description;
        mTargetUrl = targetUrl;
        mIntro = intro;
        mShareParams = null;
        mCallUrl = callUrl;
    }
}
