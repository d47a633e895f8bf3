/*
 * Builds the ordered list of share targets shown for a product, each holding a display label, an
 * icon resource, a platform type key, the product id and a target URL. Every constructor that
 * takes a type key also looks up the campaign value for that key in the shared CampaignStore, so a
 * bean's campaign always follows its platformType. The factory builds each bean first and then
 * passes it to createPlatformTargetUrl, which asks the ProductShareBean for the URL. It also
 * passes a per-platform extra value picked from the caller's map by a fixed key.
 */
package com.telmetix.client.module.share.bean;

import android.content.Context;

import com.telmetix.client.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import attribution.CampaignStore;

public class SharePlatformBean implements Serializable{

	public String platform;
	public int icon;
	/**
	 * Only the no-argument constructor keeps this default; every other constructor overwrites it.
	 */
	public String platformType = "share_whatsApp";
	public String targetUrl;
	/**
	 * Filled from CampaignStore's campaigns lookup, keyed by the platform type, at construction
	 * time.
	 */
	public String campaign;
	public String productId;
	
	protected HashMap<String, String> extraParams;

	/**
	 * Leaves platformType at its default and skips the campaign lookup, so campaign, targetUrl and
	 * productId stay null.
	 */
	public SharePlatformBean(){
	}

	/**
	 * Returns eleven entries in this fixed order: WhatsApp, Facebook, Messenger, Telegram,
	 * Pinterest, Twitter, VK, SMS, email, copy link, more. Each entry pairs a platform type with
	 * its own extra-parameter key, for example "share_tlg" with "pdtlg".
	 */
	public static ArrayList<SharePlatformBean> createProductDetailSharePlatform(Context context, ProductShareBean mShareBean, HashMap<String, String> sharePlatformExtra){
		ArrayList<SharePlatformBean> platformBeans = new ArrayList<>();
		
		// Every entry copies the same mShareBean.mProductId, so mShareBean must be non-null here.
		SharePlatformBean shareWhatsApp = new SharePlatformBean(context.getString(R.string.share_whatsapp),
				R.drawable.ico_common_share_whatsapp,"share_whatsApp", mShareBean.mProductId);
		// The bean is passed in after construction, so getTargetUrl already sees its platformType
		// and campaign.
		shareWhatsApp.targetUrl = createPlatformTargetUrl(context,mShareBean,shareWhatsApp,"pdwhatsappshare",sharePlatformExtra);
		platformBeans.add(shareWhatsApp);

		SharePlatformBean shareFacebook = new SharePlatformBean(context.getString(R.string.share_facebook),
				R.drawable.ico_common_share_fackbook,"share_facebook", mShareBean.mProductId);
		shareFacebook.targetUrl = createPlatformTargetUrl(context,mShareBean,shareFacebook,"pdfbshare",sharePlatformExtra);
		platformBeans.add(shareFacebook);

		SharePlatformBean shareMessenger = new SharePlatformBean(context.getString(R.string.share_messenger),
				R.drawable.ico_common_share_messenger,"share_messenger", mShareBean.mProductId);
		shareMessenger.targetUrl = createPlatformTargetUrl(context,mShareBean,shareMessenger,"pdmessenger",sharePlatformExtra);
		platformBeans.add(shareMessenger);


		SharePlatformBean shareTelegram = new SharePlatformBean(context.getString(R.string.share_telegram),
				R.drawable.ico_common_share_telegram,"share_tlg", mShareBean.mProductId);
		shareTelegram.targetUrl = createPlatformTargetUrl(context,mShareBean,shareTelegram,"pdtlg",sharePlatformExtra);
		platformBeans.add(shareTelegram);
		
		SharePlatformBean sharePinterest = new SharePlatformBean(context.getString(R.string.share_pinterest),
				R.drawable.ico_common_share_pinterest,"share_pinterest", mShareBean.mProductId);
		sharePinterest.targetUrl = createPlatformTargetUrl(context,mShareBean,sharePinterest,"pdpinshare",sharePlatformExtra);
		platformBeans.add(sharePinterest);

		SharePlatformBean shareTwitter = new SharePlatformBean(context.getString(R.string.share_twitter),
				R.drawable.ico_common_share_twitter,"share_twitter", mShareBean.mProductId);
		shareTwitter.targetUrl = createPlatformTargetUrl(context,mShareBean,shareTwitter,"pdtwittershare",sharePlatformExtra);
		platformBeans.add(shareTwitter);
		
		SharePlatformBean shareVk = new SharePlatformBean(context.getString(R.string.vk_name),
				R.drawable.ico_common_share_vk,"share_vk", mShareBean.mProductId);
		shareVk.targetUrl = createPlatformTargetUrl(context,mShareBean,shareVk,"pdvkshare",sharePlatformExtra);
		platformBeans.add(shareVk);

		
		SharePlatformBean shareSms = new SharePlatformBean(context.getString(R.string.share_sms),
				R.drawable.ico_common_share_sms,"share_sms", mShareBean.mProductId);
		shareSms.targetUrl = createPlatformTargetUrl(context,mShareBean,shareSms,"pdsms",sharePlatformExtra);
		platformBeans.add(shareSms);

		
		SharePlatformBean shareEmail = new SharePlatformBean(context.getString(R.string.share_email),
				R.drawable.ico_common_share_email,"share_email", mShareBean.mProductId);
		shareEmail.targetUrl = createPlatformTargetUrl(context,mShareBean,shareEmail,"pdemail",sharePlatformExtra);
		platformBeans.add(shareEmail);
		

		SharePlatformBean shareCopy = new SharePlatformBean(context.getString(R.string.share_copy_link),
				R.drawable.ico_common_share_copy,"share_copylink", mShareBean.mProductId);
		shareCopy.targetUrl = createPlatformTargetUrl(context,mShareBean,shareCopy,"pdcopylink",sharePlatformExtra);
		platformBeans.add(shareCopy);
		
		
		SharePlatformBean shareMore = new SharePlatformBean(context.getString(R.string.share_more),
				R.drawable.ico_common_share_more,"share_more", mShareBean.mProductId);
		shareMore.targetUrl = createPlatformTargetUrl(context,mShareBean,shareMore,"pdmore",sharePlatformExtra);
		platformBeans.add(shareMore);
		
		return platformBeans;
		
	}

	
	/**
	 * Selects the extra value for one platform and falls back to an empty string. Example: with
	 * {"pdfbshare":"x"}, the Facebook entry gets "x" and all others get "". Because containsKey is
	 * used, a key that is present but mapped to null passes null rather than "".
	 */
	private static String createPlatformTargetUrl(Context context, ProductShareBean mShareBean, SharePlatformBean platform,String extraParamKey,HashMap<String, String> sharePlatformExtra){
		if (sharePlatformExtra != null && sharePlatformExtra.containsKey(extraParamKey)){
			return mShareBean.getTargetUrl(context, platform,sharePlatformExtra.get(extraParamKey));
		}else {
			return mShareBean.getTargetUrl(context, platform,"");
		}
	}
	
	/**
	 * Delegates with an empty product id, so productId is "" rather than null.
	 */
	public SharePlatformBean(String mPlatform, int icon, String mPlatformType){
		this(mPlatform, icon, mPlatformType,"");
	}
	
	public SharePlatformBean(String mPlatform, int icon, String mPlatformType,String productId){
		this.platform = mPlatform;
		this.icon = icon;
		this.platformType = mPlatformType;
		this.productId = productId;
		campaign = CampaignStore.getInstance().campaigns.get(mPlatformType);
	}
	/**
	 * Sets only the type and campaign; platform, icon and productId keep their defaults (null, 0,
	 * null).
	 */
	public SharePlatformBean(String mPlatformType){
		this.platformType = mPlatformType;
		campaign = CampaignStore.getInstance().campaigns.get(mPlatformType);
	}
}
