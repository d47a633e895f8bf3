/*
 * Turns a platform chosen in a share popup into an actual share, after first making sure the
 * shared bean carries a Branch short link. The constructor hooks the menu's item clicks to an
 * internal listener, which either hands the choice to an external listener or calls share();
 * share() takes a cached link or asks Branch for one, then dispatchShare() picks a per-platform
 * method by the platformType string. Most platform methods record their outcome as
 * SharePenddingBean entries in pendingShares, which resume() runs and clears. setShareBean and
 * setProgressListener must be called before share(), because both fields are used without a null
 * check on the main path.
 */
package com.telmetix.client.module.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.jph.takephoto.uitl.TUriParse;
import com.jph.takephoto.uitl.TakePhotoAndroidQStoreUtils;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.common.activity.BaseLifecycleObserver;
import com.telmetix.client.module.detail.bean.WaterMarkImageBean;
import com.telmetix.client.module.share.bean.BaseShareBean;
import com.telmetix.client.module.share.bean.ProductShareBean;
import com.telmetix.client.module.share.bean.SharePenddingBean;
import com.telmetix.client.module.share.bean.SharePlatformBean;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;
import com.vk.sdk.dialogs.VKShareDialogBuilder;

import app.api.ApiRequests;
import app.glide.GlideAccess;
import app.tracking4.FacebookEvents;
import app.tracking4.GaEventTracker;
import app.util.ClipboardUtils;
import app.util.DeviceInfoUtil;
import app.util.EventTracker;
import app.util.ImageFileUtils;
import app.util.RateUtils;
import app.util.ShareUtils;
import app.util.ToastUtils;

import apiresult.ApiResult;
import callback.RequestCallback;
import app.logging.Logger;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import listener.RequestListener;

public class CommonShareHelper extends BaseLifecycleObserver {
    /**
     * Held weakly so this helper does not keep the activity alive; every method calls get() again
     * and returns early when it is null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Dismissed by each platform method once its share has been launched or has failed, and also
     * supplies the platform list and the VK share bitmap.
     */
    private CommonSharePopWindow shareMenu;
    /**
     * Created together with shareDialog on the first Facebook share, so it stays null until then.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private BaseShareBean shareBean;
    private RequestListener progressListener;
    private Bitmap shareBitmap;
    /**
     * A one-slot holder: slot 0 is replaced with a single PNG upload on each VK share that has a
     * bitmap.
     */
    private VKUploadImage[][] vkUploadImages = new VKUploadImage[1][1];
    /**
     * Maps platformType to a created short link; share() reads it, but only onBranchLinkCreated
     * writes to it, and only while logEnabled is true.
     */
    private HashMap<String, String> shortUrlCache = new HashMap<>();

    // when set, created short links are logged and cached per platform
    private boolean logEnabled = false;

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /**
     * Share outcomes queued by the platform methods and callbacks; nothing is reported to
     * progressListener until resume() runs them.
     */
    private ArrayList<SharePenddingBean> pendingShares = new ArrayList<>();

    /**
     * 外部监听分享平台事件
     * 若非空，则不会继续分享
     */
    private PlatformListener externalListener = null;

    /**
     * The menu's item click listener is replaced here, so every click from this menu goes through
     * platformListener.
     */
    public CommonShareHelper(Activity activity, CommonSharePopWindow commonShareMenu) {
        this.activityRef = new WeakReference<>(activity);
        this.shareMenu = commonShareMenu;
        commonShareMenu.setItemClickListener(platformListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already non-null
     * when the constructor passes it to the menu.
     */
    private PlatformListener platformListener = new PlatformListener() {
        @Override
        public void onPlatformSelected(SharePlatformBean t) {
            // 外部监听事件
            if (externalListener != null) {
                externalListener.onPlatformSelected(t);
            }
            // 继续执行分享
            else {
                share(t);
            }
        }
    };

    /**
     * Success is reported only when the clipboard copy succeeds, and only then is the menu
     * dismissed; the copy-link click is tracked either way. dispatchShare passes the full share
     * text here, not just the URL.
     */
    private void copyLink(String link) {
        if (this.activityRef.get() == null) {
            return;
        }
        if (ClipboardUtils.copyText(this.activityRef.get(), "shareUrl", link)) {
            this.shareMenu.dismiss();
            if (progressListener != null) {
                progressListener.onSuccess("share_copylink");
            }
        }

        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackCopyLinkClick(this.shareBean.getPageName());
        }
    }

    /**
     * Copies the text to the clipboard and opens the system chooser for a plain-text send. No
     * pending outcome is queued, so progressListener hears nothing from this path.
     */
    private void shareMore(String shareContent) {
        if(activityRef.get() == null)
            return;

        Activity context = this.activityRef.get();
        ClipboardUtils.copyText(context,"shareUrl", shareContent);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_to_friends)));
        this.shareMenu.dismiss();
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackMoreLinkClick(this.shareBean.getPageName());
        }
    }

    /**
     * Success is queued as soon as startActivity returns, which means only that a mail app was
     * opened. A missing mail app shows a toast and queues a failure; any other exception only
     * queues a failure. The menu is dismissed and the click tracked in every case.
     */
    private void shareEmail(String shareTitle, String shareContent, String path, boolean hasImage) {
        if (this.activityRef.get() == null) {
            return;
        }
        Activity context = this.activityRef.get();
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");
            // The second setType replaces the first, so the intent goes out as message/rfc822.
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, "");
            i.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
            if (hasImage) {
                // Called with hasImage true only from shareEmailWithImage, after the image has
                // been saved at path.
                i.putExtra(Intent.EXTRA_STREAM, TUriParse.getUriForFile(context, new File(path)));
            }
            i.putExtra(Intent.EXTRA_TEXT, shareContent);
            context.startActivity(i);
            pendingShares.add(new SharePenddingBean().onShareSuccess("share_email", progressListener));
        } catch (ActivityNotFoundException notFound) {
            ToastUtils.showLongToastApp(context.getString(R.string.product_share_not_installed, context.getString(R.string.share_email)));
            pendingShares.add(new SharePenddingBean().onShareFail("share_email", notFound, progressListener));
        } catch (Exception e) {
            pendingShares.add(new SharePenddingBean().onShareFail("share_email", e, progressListener));
        }
        this.shareMenu.dismiss();
        if (this.shareBean != null && !TextUtils.isEmpty(this.shareBean.getPageName())) {
            GaEventTracker.trackEmailShareClick(this.shareBean.getPageName());
        }
    }

    /**
     * Reuses one ShareDialog per helper but registers a fresh callback on every call. If the link
     * content cannot be shown, no dialog opens and no outcome is queued, yet the click is tracked
     * and the menu dismissed.
     */
    private void shareFacebook(String shareUrl) {
        if (this.activityRef.get() == null) {
            return;
        }
        Activity context = this.activityRef.get();
        if (null == shareDialog) {
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(context);
        }
        // Results arrive through callbackManager, which the host gets from getCallbackManager().
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.debug("ProductDetail", "onSuccess///" + result.getPostId() + "....");
                if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
                    GaEventTracker.trackFacebookShareSuccess(shareBean.getPageName());
                }
                pendingShares.add(new SharePenddingBean().onShareSuccess("share_facebook", progressListener));
            }

            @Override
            public void onCancel() {
                // Cancel and error toasts are skipped for the page named "WebPageEvent" and
                // whenever shareBean is null; the failure is queued regardless.
                if (shareBean != null && !"WebPageEvent".equals(shareBean.getPageName())) {
                    ToastUtils.showLongToastApp(activityRef.get().getString(R.string.share_fb_cancel));
                }
                pendingShares.add(new SharePenddingBean().onShareFail("share_facebook", null, progressListener));
            }

            @Override
            public void onError(FacebookException e) {
                EventTracker.logCatchExceptionLog("facebookShare", e.getMessage());
                if (shareBean != null && !"WebPageEvent".equals(shareBean.getPageName())) {
                    ToastUtils.showLongToastApp(activityRef.get().getString(R.string.share_fb_error));
                }
                pendingShares.add(new SharePenddingBean().onShareFail("share_facebook", e, progressListener));
            }
        }, 10086);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl));
            // The bean's intro, when present, becomes the quote shown with the link.
            if (shareBean != null && !TextUtils.isEmpty(shareBean.mIntro)) {
                builder.setQuote(shareBean.mIntro);
            }
            ShareLinkContent linkContent = builder.build();
            shareDialog.show(linkContent);
        }
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackFacebookShareButtonClick(shareBean.getPageName());
        }
        this.shareMenu.dismiss();
    }

    //share to messenger
    private void shareMessenger(String shareContent) {
        if (this.activityRef.get() == null) {
            return;
        }
        if (ShareUtils.shareToMessenger(this.activityRef.get(), shareContent)) {
            pendingShares.add(new SharePenddingBean().onShareSuccess("share_messenger", progressListener));
        } else {
            pendingShares.add(new SharePenddingBean().onShareFail("share_messenger", null, progressListener));
        }
        this.shareMenu.dismiss();
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackMessengerShareClick(shareBean.getPageName());
        }
    }


    /**
     * Pinterest path for product beans. It tries to fetch a watermarked image for productId and
     * falls back to the bean's own image URL if the request fails or returns no image. Either way,
     * sharePinterest is what finally launches the share. progressListener must be set; onStart is
     * called here, which is why onShortUrlCreated skips its own onComplete for Pinterest.
     */
    private void shareWithWatermark(String shareUrl, String desc, String productId) {
        if (activityRef.get() == null)
            return;
        Activity activity = activityRef.get();

        if (!TextUtils.isEmpty(productId)) {
            progressListener.onStart();
            ApiRequests.createWatermarkPicture(activity, productId, new RequestCallback<WaterMarkImageBean>() {

                @Override
                public void onStart(ApiResult apiResult) {
                    progressListener.onComplete();
                }

                @Override
                public void onSuccess(WaterMarkImageBean waterMarkImageBean, ApiResult apiResult) {
                    String imgUrl = shareBean.mImageUrl;
                    // For example, a response whose image is empty keeps shareBean.mImageUrl; a
                    // non-empty one replaces it.
                    if (waterMarkImageBean != null && !TextUtils.isEmpty(waterMarkImageBean.image)) {
                        imgUrl = waterMarkImageBean.image;
                    }
                    sharePinterest(shareUrl, imgUrl, desc);
                }

                @Override
                public void onFailure(ApiResult apiResult, Throwable throwable) {
                    Logger.error("CommonShareHelperget WaterMark Image Fail" + throwable.getMessage());
                    sharePinterest(shareUrl, shareBean.mImageUrl, desc);
                }
            });
        } else {
            // With no product id, nothing is requested: the share goes out with the bean's image
            // and progress ends at once.
            sharePinterest(shareUrl, shareBean.mImageUrl, desc);
            progressListener.onComplete();
        }
    }

    //sms
    private void shareSms(String shareContent) {
        if (this.activityRef.get() == null) {
            return;
        }
        Activity activity = this.activityRef.get();
        try {
            // An empty smsto: URI opens the SMS composer with no recipient, and the text goes in
            // the sms_body extra.
            Uri uri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
            sendIntent.putExtra("sms_body", shareContent);
            activity.startActivity(sendIntent);
            pendingShares.add(new SharePenddingBean().onShareSuccess("share_sms", progressListener));
        } catch (Exception e) {
            pendingShares.add(new SharePenddingBean().onShareFail("share_sms", e, progressListener));
        }
        this.shareMenu.dismiss();
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackSmsShareClick(shareBean.getPageName());
        }
    }

    /**
     * Telegram variant of the ShareUtils pattern, queued under "share_tlg".
     */
    private void shareTelegram(String shareContent) {
        if (this.activityRef.get() == null) {
            return;
        }
        if (ShareUtils.shareToTelegram(this.activityRef.get(), shareContent)) {
            pendingShares.add(new SharePenddingBean().onShareSuccess("share_tlg", progressListener));
        } else {
            pendingShares.add(new SharePenddingBean().onShareFail("share_tlg", null, progressListener));
        }
        this.shareMenu.dismiss();
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackTelegramShareClick(shareBean.getPageName());
        }
    }

    //share tumblr
    private void shareTumblr(String shareContent) {
        if (this.activityRef.get() == null) {
            return;
        }
        if (ShareUtils.shareToTumblr(this.activityRef.get(), shareContent)) {
            pendingShares.add(new SharePenddingBean().onShareSuccess("share_tumblr", progressListener));
        } else {
            pendingShares.add(new SharePenddingBean().onShareFail("share_tumblr", null, progressListener));
        }
        this.shareMenu.dismiss();
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackTumblrShareClick(shareBean.getPageName());
        }
    }

    //share twitter
    private void shareTwitter(String shareContent) {
        if (this.activityRef.get() == null) {
            return;
        }
        if (ShareUtils.shareToTwitter(this.activityRef.get(), shareContent)) {
            pendingShares.add(new SharePenddingBean().onShareSuccess("share_twitter", progressListener));
        } else {
            pendingShares.add(new SharePenddingBean().onShareFail("share_twitter", null, progressListener));
        }
        this.shareMenu.dismiss();
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackTwitterShareClick(shareBean.getPageName());
        }
    }

    /**
     * With no VK access token, plain text (desc, or "" when null) goes through ShareUtils and the
     * menu closes at once. With a token, a VK share dialog is shown with a titled link and, if
     * available, the menu's bitmap. In that case the menu is closed only from the dialog callbacks
     * or on an exception.
     */
    private void shareVk(String shareContent, String shareTitle, String desc, String shareUrl) {
        if (this.activityRef.get() == null) {
            return;
        }
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackVkShareClick(shareBean.getPageName());
        }
        // The cast sits outside the try, so the activity must be a BaseActivity; the dialog needs
        // its support fragment manager.
        BaseActivity activity = (BaseActivity) this.activityRef.get();
        shareBitmap = shareMenu.getShareImageBitmap();
        if (com.vk.sdk.VKAccessToken.currentToken() == null) {
            String shareText = desc == null ? "" : desc;
            {
                if (activity != null) {
                    if (ShareUtils.shareToVk(activity, shareText)) {
                        pendingShares.add(new SharePenddingBean().onShareSuccess("share_vk", progressListener));
                        if (shareBean != null) {
                            // Unlike the other tracking calls, this one is not guarded by an empty
                            // page name check.
                            GaEventTracker.trackVkShareSuccess(shareBean.getPageName());
                        }
                    } else {
                        pendingShares.add(new SharePenddingBean().onShareFail("share_vk", null, progressListener));
                    }
                }
            }
            shareMenu.dismiss();
        } else {
            try {
                VKShareDialogBuilder dialog = new VKShareDialogBuilder();
                dialog.setText(shareContent)
                        .setAttachmentLink(shareTitle, shareUrl);
                dialog.setShareDialogListener(new VKShareDialogBuilder.VKShareDialogListener() {
                    @Override
                    public void onVkShareComplete(int i) {
                        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
                            GaEventTracker.trackVkShareSuccess(shareBean.getPageName());
                        }
                        pendingShares.add(new SharePenddingBean().onShareSuccess("share_vk", progressListener));
                        shareMenu.dismiss();
                    }

                    @Override
                    public void onVkShareCancel() {
                        pendingShares.add(new SharePenddingBean().onShareFail("share_vk", null, progressListener));
                        shareMenu.dismiss();
                    }

                    @Override
                    public void onVkShareError(com.vk.sdk.api.VKError error) {
                        // The error's httpError is passed as the failure cause; it may be null
                        // when the error is not an HTTP one.
                        pendingShares.add(new SharePenddingBean().onShareFail("share_vk", error.httpError, progressListener));
                        shareMenu.dismiss();
                    }
                });
                if (shareBitmap != null) {
                    // The image is sent as PNG, wrapped in a one-element array that replaces slot
                    // 0 of the holder.
                    vkUploadImages[0] = new VKUploadImage[]{new VKUploadImage(shareBitmap, VKImageParameters.pngImage())};
                    dialog.setAttachmentImages(vkUploadImages[0]);
                }
                dialog.show(activity.getSupportFragmentManager(), "VK_SHARE_DIALOG");
            } catch (Exception e) {
                Logger.error(e.getMessage());
                pendingShares.add(new SharePenddingBean().onShareFail("share_vk", e, progressListener));
                shareMenu.dismiss();
            }
        }
    }

    //whatsapp
    private void shareWhatsApp(String shareContent) {
        if (this.activityRef.get() == null) {
            return;
        }
        if (ShareUtils.shareToWhatsapp(this.activityRef.get(), shareContent)) {
            pendingShares.add(new SharePenddingBean().onShareSuccess("share_whatsApp", progressListener));
        } else {
            pendingShares.add(new SharePenddingBean().onShareFail("share_whatsApp", null, progressListener));
        }
        this.shareMenu.dismiss();
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackWhatsAppShareClick(shareBean.getPageName());
        }
    }

    /**
     * Shared end point for both Pinterest paths; image is either a watermarked URL or the bean's
     * own image URL.
     */
    private void sharePinterest(String shareUrl, String image, String content) {
        if (this.activityRef.get() == null) {
            return;
        }
        if (ShareUtils.shareToPinterest(this.activityRef.get(), shareUrl, image, content)) {
            pendingShares.add(new SharePenddingBean().onShareSuccess("share_pinterest", progressListener));
        } else {
            pendingShares.add(new SharePenddingBean().onShareFail("share_pinterest", null, progressListener));
        }
        this.shareMenu.dismiss();
        if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
            GaEventTracker.trackPinterestShareClick(shareBean.getPageName());
        }
    }

    /**
     * Runs once the bean has its platform and, if one was created, its short link. It also needs a
     * live activity, not just a non-null one. The if-chain matches the platform's type string
     * exactly; an unknown type shares nothing, but the share count in RateUtils is still
     * increased.
     */
    private void dispatchShare() {
        if (activityRef.get() == null || !DeviceInfoUtil.isActivityAlive(activityRef.get())) {
            return;
        }
        Activity context = activityRef.get();
        String shareContent = shareBean.getContent(context);
        String shareUrl = shareBean.getShortUrl();
        SharePlatformBean platform = shareBean.getPlatform();
        // Stays empty for non-product beans; it is used only as the VK attachment title.
        String productName = "";
        if (shareBean instanceof ProductShareBean) {
            ProductShareBean productShareBean = (ProductShareBean) shareBean;
            productName = productShareBean.mProductName;
        }

        if ("share_facebook".equals(platform.platformType)) {
            // fall back to the description if there is no short url
            shareFacebook(TextUtils.isEmpty(shareUrl) ? shareBean.mDescription : shareUrl);
        } else if ("share_messenger".equals(platform.platformType)) {
            shareMessenger(shareContent);
        } else if ("share_tlg".equals(platform.platformType)) {
            shareTelegram(shareContent);
        } else if ("share_sms".equals(platform.platformType)) {
            shareSms(shareContent);
        } else if ("share_email".equals(platform.platformType)) {
            // The content, short URL and image URL are passed as the title, content and image
            // arguments, in that order.
            shareEmailWithImage(shareContent, shareUrl, shareBean.mImageUrl);
        } else if ("share_pinterest".equals(platform.platformType)) {
            if (shareBean instanceof ProductShareBean) {
                ProductShareBean productShareBean = (ProductShareBean) shareBean;
                shareWithWatermark(shareUrl, shareContent, productShareBean.mProductId);
            } else {
                sharePinterest(shareUrl, shareBean.mImageUrl, shareContent);
                // Non-product Pinterest shares end progress here, because onShortUrlCreated leaves
                // Pinterest to close its own progress.
                progressListener.onComplete();
            }
        } else if ("share_whatsApp".equals(platform.platformType)) {
            shareWhatsApp(shareContent);
        } else if ("share_twitter".equals(platform.platformType)) {
            shareTwitter(shareContent);
        } else if ("share_vk".equals(platform.platformType)) {
            // shareContent is passed both as the dialog text and as the plain-text fallback used
            // when there is no VK token.
            shareVk(shareContent, productName, shareContent, shareUrl);
        } else if ("share_tumblr".equals(platform.platformType)) {
            shareTumblr(shareContent);
        } else if ("share_copylink".equals(platform.platformType)) {
            copyLink(shareContent);
        } else if ("share_more".equals(platform.platformType)) {
            shareMore(shareContent);
        }

        // Counted for every dispatch that gets past the activity check, whatever the platform or
        // outcome.
        RateUtils.addShareCount(context.getApplicationContext());
    }

    /**
     * Loads the image as a bitmap with Glide, saves it to the app's private store folder, and
     * attaches it to the email. If loading fails, the email is sent without an attachment. A null
     * or unloadable imgUrl therefore still ends in a plain email, not a failure.
     */
    private void shareEmailWithImage(String shareTitle, String shareContent, String imgUrl) {
        if (activityRef.get() == null)
            return;
        Activity activity = activityRef.get();

        GlideAccess.with(activity).asBitmap().load(imgUrl).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                try {
                    String shareImagePath = TakePhotoAndroidQStoreUtils.getPrivateStoreFolder(activity);
                    // The file name is fixed, so each email share overwrites the previous
                    // shareImage.jpg, and path below is rebuilt from the same folder and name.
                    ImageFileUtils.saveBitmapToFile(activity, bitmap, "shareImage.jpg", shareImagePath, "image/jpeg");
                    String path = shareImagePath + File.separator + "shareImage.jpg";
                    CommonShareHelper.this.shareEmail(shareTitle, shareContent, path, true);
                } catch (Exception e) {
                    // If saving fails, shareEmail never runs, so this block queues the failure,
                    // dismisses the menu and tracks the click itself.
                    pendingShares.add(new SharePenddingBean().onShareFail("share_email", e, progressListener));
                    shareMenu.dismiss();
                    if (shareBean != null && !TextUtils.isEmpty(shareBean.getPageName())) {
                        GaEventTracker.trackEmailShareClick(shareBean.getPageName());
                    }
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                CommonShareHelper.this.shareEmail(shareTitle, shareContent, "", false);
            }

            // The bitmap is not kept after onResourceReady, so there is nothing to release here.
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    /**
     * Sets the platform on the bean, then asks the bean's Branch object for a short link built
     * from the bean's link properties. The result always goes through onBranchLinkCreated, and l
     * is optional. Does nothing when there is no bean or activity.
     */
    private void generateShortUrl(SharePlatformBean platform, @Nullable Branch.BranchLinkCreateListener l) {
        if (shareBean == null)
            return;

        if (activityRef.get() == null)
            return;

        shareBean.setPlatform(platform);
        Activity activity = activityRef.get();

        shareBean.getBranchUniversalObject().generateShortUrl(activity, shareBean.getLinkProperties(activity), (url, branchError) -> {
            CommonShareHelper.this.onBranchLinkCreated(platform, l, url, branchError);
        });
    }

    private void onBranchLinkCreated(SharePlatformBean platform, @Nullable Branch.BranchLinkCreateListener l, String url, BranchError branchError) {
        // Results that arrive after the activity is gone or destroyed are dropped without calling
        // l, so no share is dispatched for them.
        if (activityRef.get() == null || activityRef.get().isDestroyed())
            return;


        if (logEnabled) {
            if (branchError == null) {
                Logger.info("CommonShareHelper", "url--" + platform.campaign + ":" + url);
                // Only successful links are cached, keyed by platformType, so the next share() for
                // that type skips generation.
                shortUrlCache.put(platform.platformType, url);
            } else {
                Logger.info("CommonShareHelper", branchError.getMessage());
            }
        }

        if (l != null) {
            l.onLinkCreate(url, branchError);
        }
    }

    /**
     * Completion step of share() when no cached link existed. On success the link is stored on the
     * bean. On error the bean keeps whatever short link it already held, and the share still
     * proceeds, so Facebook can fall back to the description.
     */
    private void onShortUrlCreated(SharePlatformBean platform, String url, BranchError branchError) {
        if (branchError == null) {
            Logger.info("CommonShareHelper", "url--" + url);
            shareBean.setShortUrl(url);
        } else {
            Logger.info("CommonShareHelper", branchError.getMessage());
        }

        // Pinterest manages its own progress ending, because shareWithWatermark starts a second
        // progress cycle.
        if (!"share_pinterest".equals(platform.platformType)) {
            progressListener.onComplete();
        }
        dispatchShare();
    }

    /**
     * 开始分享
     * 如果短连接未创建好，会在生成短连接后执行分享
     */
    public void share(SharePlatformBean platform) {
        if (shareBean == null) {
            return;
        }

        if (activityRef.get() == null)
            return;

        shareBean.setPlatform(platform);
        String shortUrl = shortUrlCache.get(platform.platformType);
        if (TextUtils.isEmpty(shortUrl)) {
            generateShortUrl(platform, (url, error) -> onShortUrlCreated(platform, url, error));
            progressListener.onStart();
        } else {
            shareBean.setShortUrl(shortUrl);
            dispatchShare();
        }

        // The product share event is logged on each call for product beans, before any outcome is
        // known and whether or not the link was cached.
        if (shareBean instanceof ProductShareBean) {
            ProductShareBean productShareBean = (ProductShareBean) shareBean;
            FacebookEvents.logProductShare(productShareBean.mProductId, productShareBean.mProductName, platform.platformType);
        }
    }

    /**
     * Builds a bare platform from its type and calls share() directly, so externalListener is
     * bypassed.
     */
    public void shareToPlatform(String platformType) {
        share(new SharePlatformBean(platformType));
    }

    /**
     * 提前获取分享短连接
     */
    public void prefetchShortUrls() {
        // Requests a link for every menu platform without a listener. The links are kept only when
        // logEnabled is true; otherwise they are discarded and share() will request again. Each
        // request also leaves that platform set on the bean, so afterwards the bean holds the last
        // platform in the menu.
        for (SharePlatformBean platform : shareMenu.getPlatforms()) {
            generateShortUrl(platform, null);
        }
    }

    /**
     * Empties the cache, so the next share() for any platform requests a new link.
     */
    public void clearShortUrlCache() {
        if (shortUrlCache != null)
            shortUrlCache.clear();
    }

    /**
     * Delivers the outcomes queued since the last call, in the order they were added, then empties
     * the list so each is delivered only once.
     */
    @Override
    public void resume() {
        super.resume();
        for (SharePenddingBean penddingBean : pendingShares) {
            penddingBean.penddingRunnable.run();
        }
        pendingShares.clear();
    }

    /**
     * Null until the first Facebook share creates it.
     */
    public CallbackManager getCallbackManager() {
        return this.callbackManager;
    }

    /**
     * When set to a non-null listener, menu clicks go only to it and share() is not called;
     * passing null restores the built-in flow.
     */
    public void setExternalListener(PlatformListener externalListener) {
        this.externalListener = externalListener;
    }

    /**
     * Required before share(), prefetchShortUrls() or any platform share; without it share() and
     * generateShortUrl do nothing.
     */
    public void setShareBean(BaseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * Must be set before share() or the Pinterest path, since onStart and onComplete are called on
     * it without a null check there; the queued outcomes also carry it.
     */
    public void setProgressListener(RequestListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Receives the platform the user picked; implemented both by the internal click handler and by
     * any external listener.
     */
    public interface PlatformListener {
        void onPlatformSelected(SharePlatformBean t);
    }

}
