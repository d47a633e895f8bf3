/*
 * Lets a web page inside the fragment start native sharing through custom-scheme URLs.
 * handleTelmetixUrl parses the share request from the js query parameter and hands it to
 * handleShare. handleShare fills the share helper and then shares at once, asks the server for
 * share content first, or shows the platform dialog. platformMap translates between the page's
 * short platform keys and the dialog's platform names in both directions. The outcome is reported
 * to the page by loading a javascript URL that calls the page's callback.
 */
package ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.telmetix.client.R;
import com.telmetix.client.module.share.CommonSharePopWindow;
import com.telmetix.client.module.share.CommonShareHelper;
import com.telmetix.client.module.share.bean.BaseShareBean;
import com.telmetix.client.module.share.bean.ShareConfigBean;
import com.telmetix.client.module.share.bean.SharePlatformBean;
import com.telmetix.client.module.share.bean.WebShareBean;
import com.telmetix.client.module.webview.bean.ShareBean;

import apiresult.ApiResult;
import app.api.ApiRequests;
import app.util.EventTracker;
import app.util.JsonUtils;
import app.util.ToastUtils;
import callback.RequestCallback;
import app.logging.Logger;
import listener.RequestListener;
import listener.ShareCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ShareFragment extends WebFragment {

    private CommonSharePopWindow shareDialog;
    private CommonShareHelper shareHelper;
    private ShareBean shareBean;

    /**
     * Maps keys sent by the page to the platform names used by the share helper; for example, fb
     * maps to share_facebook.
     */
    private static HashMap<String, String> platformMap = new HashMap<>();

    static {
        platformMap.put("fb", "share_facebook");
        platformMap.put("whatsapp", "share_whatsApp");
        platformMap.put("messenger", "share_messenger");
        platformMap.put("telegram", "share_tlg");
        platformMap.put("pin", "share_pinterest");
        platformMap.put("twitter", "share_twitter");
        platformMap.put("vk", "share_vk");
        platformMap.put("tumblr", "share_tumblr");
        platformMap.put("sms", "share_sms");
        platformMap.put("email", "share_email");
        platformMap.put("copy", "share_copylink");
    }

    /**
     * Linear reverse lookup that needs a non-null value and returns an empty string when no key
     * matches. For example, share_tlg gives telegram.
     */
    private static String findKeyByValue(Map<String, String> map, String value) {
        for (String key : map.keySet()) {
            if (value.equals(map.get(key))) {
                return key;
            }
        }
        return "";
    }


    private CommonShareHelper.PlatformListener platformClickListener = new CommonShareHelper.PlatformListener() {

        @Override
        public void onPlatformSelected(SharePlatformBean model) {
            // share_more has no entry in platformMap, so it goes straight to the helper without
            // fetching a server config.
            if ("share_more".equals(model.platformType)) {
                shareHelper.shareToPlatform(model.platformType);
            } else {
                // The short key is written back so the fetch and the javascript callback both use
                // the page's own key.
                shareBean.shareType = findKeyByValue(platformMap, model.platformType);
                fetchShareConfigAndShare(shareBean);
            }
        }
    };

    private ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onCancel() {
            shareDialog.dismiss();
        }
    };

    private RequestListener requestListener = new RequestListener() {
        @Override
        public void onStart() {
            loader.show();
        }

        @Override
        public void onComplete() {
            loader.dismiss();
        }

        @Override
        public void onError(String platform, Throwable error) {
            // Reads the shareBean field set by handleTelmetixUrl. With callback onShare and type
            // fb, this loads javascript:onShare("fb", "fail").
            String callbackUrl = "javascript:" + shareBean.callback + "(\"" + shareBean.shareType + "\", \"fail\")";
            Logger.debug("ShareFragment", callbackUrl);
            getWebView().loadUrl(callbackUrl);
        }

        @Override
        public void onSuccess(String platform) {
            String callbackUrl = "javascript:" + shareBean.callback + "(\"" + shareBean.shareType + "\", \"success\")";
            Logger.debug("ShareFragment", callbackUrl);
            getWebView().loadUrl(callbackUrl);
        }
    };

    private void fetchShareConfigAndShare( ShareBean shareBean) {
        // Resolved before the request so that the success path shares to the mapped platform name;
        // an unknown key yields null.
        String shareType = platformMap.get(shareBean.shareType);
        loader.show();
        ApiRequests.getShareUrl(context, shareBean.id, shareBean.shareType, shareBean.payload, new RequestCallback<ShareConfigBean>() {
            @Override
            public void onStart(ApiResult apiResult) {
                loader.dismiss();
            }

            @Override
            public void onSuccess(ShareConfigBean configBean, ApiResult apiResult) {
                // A null config ends the flow with no share and no message.
                if (configBean != null) {
                    shareBean.shareTitle = configBean.title;
                    shareBean.imageUrl = configBean.image;
                    shareBean.shareText = configBean.content;
                    shareBean.url = configBean.url;

                    // Rebuilds the helper's share data from the server content before sharing,
                    // because the helper still holds the earlier WebShareBean.
                    dispatchShare( shareBean);
                    shareHelper.shareToPlatform(shareType);
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable e) {
                ToastUtils.showLongToastApp(apiResult.extraInfo);
                Logger.error(e.getMessage());
            }
        });
    }


    private void dispatchShare(ShareBean shareBean) {
        BaseShareBean webShareBean =
                new WebShareBean(shareBean.shareTitle, shareBean.shareText, shareBean.url, shareBean.imageUrl, "", "", "", shareBean.callback);
        webShareBean.setPageName("WebPageEvent");
        shareHelper.setShareBean(webShareBean);
        // Clearing the external listener means only the dialog path in handleShare attaches
        // platformClickListener again.
        shareHelper.setExternalListener(null);
        shareDialog.setGiftInfo(shareBean.discountMsg, shareBean.getDiscountTypeRes(), 0);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The dialog and helper are created once per fragment and survive view recreation. Only
        // the lifecycle observer is added for each view, and onDestroyView removes it.
        if (shareDialog == null) {
            shareDialog = new CommonSharePopWindow(context, getActivity().getWindow().getDecorView(), shareCallback);
            shareDialog.buildPlatforms("share_whatsApp",
                    "share_facebook",
                    "share_messenger",
                    "share_tlg",
                    "share_pinterest",
                    "share_twitter",
                    "share_vk",
                    "share_sms",
                    "share_email",
                    "share_copylink"
            );
        }
        if (shareHelper == null) {
            shareHelper = new CommonShareHelper(getActivity(), shareDialog);
            shareHelper.setProgressListener(requestListener);

        }
        getLifecycle().addObserver(shareHelper);
    }

    protected boolean handleTelmetixUrl(WebView view, String gServiceCallback) {
        Logger.debug("ShareFragment", gServiceCallback);
        Uri uri = Uri.parse(gServiceCallback);
        String scheme = uri.getScheme();
        // Any other scheme returns false so the caller can handle the URL itself.
        if (!"telmetix".equals(scheme)) {
            return false;
        }
        try {
            String qType = uri.getHost();
            // For a share request, the host is share and this parameter holds the JSON text of the
            // ShareBean.
            String query = uri.getQueryParameter("js");
            if ("share".equals(qType)) {
                ShareBean shareBean = JsonUtils.fromJson(query, ShareBean.class);
                this.shareBean = shareBean;
                handleShare(this.shareBean);
                return true;
            } else if ("appToJsError".equals(qType)) {
                EventTracker.logAppToJsError(query);
                return true;
            }
        } catch (Exception e) {
            ToastUtils.showLongToastApp(getString(R.string.telmetix_json_error) + "\n" + e.getMessage());
            Logger.error(e.getMessage());
        }
        return false;
    }

    public void handleShare(ShareBean share) {
        if (share != null) {
            dispatchShare(share);

            // An id of -1 skips the server config and shares the data already in the request.
            if (share.id != -1) {
                if (!TextUtils.isEmpty(share.shareType) && platformMap.containsKey(share.shareType)) {
                    fetchShareConfigAndShare( share);
                } else {
                    // Platform choices made in the dialog then go through platformClickListener,
                    // which fetches the config before sharing.
                    shareHelper.setExternalListener(platformClickListener);
                    shareDialog.show();
                }
            } else {
                if (!TextUtils.isEmpty(share.shareType) && platformMap.containsKey(share.shareType)) {
                    String shareType = platformMap.get(share.shareType);
                    shareHelper.shareToPlatform(shareType);
                } else {
                    shareDialog.show();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for this request code are passed to the helper's callback manager only when both
        // exist.
        if (requestCode == 10086) {
            if (shareHelper != null && shareHelper.getCallbackManager() != null) {
                shareHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shareHelper != null) {
            getLifecycle().removeObserver(shareHelper);
        }
    }
}
