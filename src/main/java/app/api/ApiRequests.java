/*
 * Static helpers that turn app actions into server calls. Most methods fill a fresh
 * String-to-String map, build an ApiRequestTask for a path under ServerConfig.apiBaseUrl, attach a
 * parser, any ResponseKeys, HTTP method or error-display flag, add the caller's callback, and
 * execute. BeanParser handles single beans and plain String or Void results, ListParser handles
 * lists, and PairParser handles a header bean with an optional item type. Methods returning
 * RequestDispatcher only configure the task and hand the same params map, plus an optional
 * ParamsProcessor, to the dispatcher. Shared state comes from AppState, App.useSettingsHost,
 * AppConstants and preference stores, and syncEmarsysCustomers also writes a cache.
 */
package app.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lzy.okgo.model.HttpMethod;
import com.telmetix.client.App;
import com.telmetix.client.module.account.activity.SelectCountryPhoneActivity;
import com.telmetix.client.module.account.bean.AccountBean;
import com.telmetix.client.module.account.bean.CheckInBean;
import com.telmetix.client.module.account.bean.MyQuestionProductBean;
import com.telmetix.client.module.account.bean.OutStockWaitTimeOutBean;
import com.telmetix.client.module.account.bean.PointBean;
import com.telmetix.client.module.account.bean.PointHistoryBean;
import com.telmetix.client.module.account.bean.UserDetailBean;
import com.telmetix.client.module.address.bean.AddressBean;
import com.telmetix.client.module.address.bean.AreaBean;
import com.telmetix.client.module.address.bean.BlockBean;
import com.telmetix.client.module.address.bean.CityBean;
import com.telmetix.client.module.address.bean.PhoneConfigBean;
import com.telmetix.client.module.address.bean.SelectAddressBean;
import com.telmetix.client.module.address.bean.SetDefaultSuccessBean;
import com.telmetix.client.module.address.bean.ZoneBean;
import com.telmetix.client.module.affiliate.bean.ApplyWithDrawBean;
import com.telmetix.client.module.affiliate.bean.CommissionDetailBean;
import com.telmetix.client.module.affiliate.bean.SubmitWithDrawBean;
import com.telmetix.client.module.affiliate.bean.WithDrawDataBean;
import com.telmetix.client.module.apponly.bean.AppOnlyBean;
import com.telmetix.client.module.brand.bean.BrandInfoBean;
import com.telmetix.client.module.brand.bean.BrandStreetBean;
import com.telmetix.client.module.category.bean.CategoryChildListBean;
import com.telmetix.client.module.category.bean.CategoryNavigationBean;
import com.telmetix.client.module.category.bean.ClearanceBean;
import com.telmetix.client.module.coupon.bean.CouponBean;
import com.telmetix.client.module.coupon.bean.CouponCenterBean;
import com.telmetix.client.module.detail.adapterbean.BundleData;
import com.telmetix.client.module.detail.bean.AddBundleToCardResult;
import com.telmetix.client.module.detail.bean.AddShopCartResult;
import com.telmetix.client.module.detail.bean.AllPoaBean;
import com.telmetix.client.module.detail.bean.AttrItemValue;
import com.telmetix.client.module.detail.bean.GiftBoxBean;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.detail.bean.ProductRealInfoBean;
import com.telmetix.client.module.detail.bean.SetAffBean;
import com.telmetix.client.module.detail.bean.ShareLoginSuccessBean;
import com.telmetix.client.module.detail.bean.UpdateCountryBean;
import com.telmetix.client.module.detail.bean.WaterMarkImageBean;
import com.telmetix.client.module.home.bean.CategoryListBean;
import com.telmetix.client.module.home.bean.HomeBaseSettingsBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.HomeSimilarBean;
import com.telmetix.client.module.home.bean.HomeTabBean;
import com.telmetix.client.module.home.bean.RecommendBannerBean;
import com.telmetix.client.module.home.bean.TrendResult;
import com.telmetix.client.module.home.bean.VipUpgradeInfoBean;
import com.telmetix.client.module.login.bean.LoginBean;
import com.telmetix.client.module.login.bean.PrivacyPolicyBean;
import com.telmetix.client.module.newarrival.bean.NewArrivalBean;
import com.telmetix.client.module.newuser.bean.FreeGiftBean;
import com.telmetix.client.module.newuser.bean.NewUserOfferBean;
import com.telmetix.client.module.newuser.bean.ShareOrderBean;
import com.telmetix.client.module.order.bean.AllOrderBean;
import com.telmetix.client.module.order.bean.CancelOrderBean;
import com.telmetix.client.module.order.bean.CodOrderConfrim;
import com.telmetix.client.module.order.bean.ConfirmResultBean;
import com.telmetix.client.module.order.bean.ConfirmSuccessBean;
import com.telmetix.client.module.order.bean.NewUserGiftBean;
import com.telmetix.client.module.order.bean.OrderBean;
import com.telmetix.client.module.order.bean.OrderDetailBean;
import com.telmetix.client.module.order.bean.RepurchaseBean;
import com.telmetix.client.module.order.bean.TrackBean;
import com.telmetix.client.module.order.bean.UnCommendProductBean;
import com.telmetix.client.module.pay.bean.PayResultBean;
import com.telmetix.client.module.pay.bean.PaySuccessExtraBean;
import com.telmetix.client.module.pay.bean.PaySuccessLotteryBean;
import com.telmetix.client.module.promotion.bean.PromotionBean;
import com.telmetix.client.module.push.bean.PushPromotionBean;
import com.telmetix.client.module.question.bean.QuestionBean;
import com.telmetix.client.module.review.bean.ReviewCheckBean;
import com.telmetix.client.module.review.bean.ReviewsBean;
import com.telmetix.client.module.search.bean.SearchBean;
import com.telmetix.client.module.search.bean.SearchRecommendBean;
import com.telmetix.client.module.settings.bean.AfterSalesBean;
import com.telmetix.client.module.settings.bean.ContactBean;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.settings.bean.NotificationSettings;
import com.telmetix.client.module.settings.bean.SelectCountryResultBean;
import com.telmetix.client.module.share.bean.ShareConfigBean;
import com.telmetix.client.module.shopcart.bean.AddItemBean;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import com.telmetix.client.module.shopcart.bean.ShopcartBean;
import com.telmetix.client.module.shopcart.bean.StockBean;

import app.account.SatisfactionPrefs;
import app.account.UserPrefs;
import app.config.AppConstants;
import app.config.AppState;
import app.config.ServerConfig;
import app.context.LibKit;
import app.network2.ApiRequestTask;
import app.network2.FileUploadTask;
import app.network2.RequestDispatcher;
import app.network2.ResponseKeys;
import app.parser.BeanParser;
import app.parser.ListParser;
import app.parser.PairParser;
import app.pushsettings.DevicePrefs;
import settings.SettingsPreferences;
import app.timing.ServerClock;
import app.tracking2.Analytics;
import app.util.CryptoUtils;
import app.util.JsonUtils;
import app.util.StringUtils2;
import apiresult.ApiResult;
import callback.RequestCallback;
import app.logging.Logger;
import prefs.PrefsHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ApiRequests {
    /**
     * The order id travels under the key order_id. confirmReviewed builds the same one-entry map
     * for a sibling path, so a change to the key must be made in both places.
     */
    public static void confirmReceived(Context context, String ordersId, RequestCallback<ConfirmSuccessBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", ordersId);
        ApiRequestTask<ConfirmSuccessBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/received_success/", params);
        task.setParser(new BeanParser<>(ConfirmSuccessBean.class)).setCallback(callback).execute();
    }
    /**
     * Nothing here starts the request. The task is configured and the same params reference goes
     * both to the task and to the RequestDispatcher, so the dispatcher and its processor work on
     * the map the task was built from.
     */
    public static RequestDispatcher getHotCoupons(Context context, HashMap<String, String> params, RequestCallback<? extends List<CouponBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<CouponBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/hot_coupons/", params);
        task.setParser(new ListParser<CouponBean>(CouponBean.class)).setCallback(callback);
        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * The installation is identified by the device UUID held in the AppState singleton.
     * latest_news is hard-wired to "1", so this helper can only switch the setting on;
     * updatePushSettings sends every flag with caller-chosen values.
     */
    public static void setPushLatestNews(Context context, RequestCallback<String> callback){
        Map<String, String> params = new HashMap<>();
        params.put("device_id", AppState.getInstance().deviceUuid);
        params.put("latest_news", "1");

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/settingPushLatestNews", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * status is forwarded unchanged as is_agree. The parser gets a null target class, the same
     * form used by applyDiscount, setAffiliateCookies, reportVisit and getPrivacyPolicyArticle,
     * whose callbacks take String or Void.
     */
    public static void setGdprAgree(Context context, String status, RequestCallback<String> callback){
        Map<String, String> params = new HashMap<>();
        params.put("is_agree", status);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/gdprAgree/", params);
        task.setParser(new BeanParser<>(null)).setCallback(callback).execute();
    }
    /**
     * No parameters are sent. The list of individual coupons for the same centre is fetched page
     * by page through getCouponCenterList.
     */
    public static void getCouponCenterData(Context context, RequestCallback<CouponCenterBean> callback) {
        Map<String, String> params = new HashMap<>();
        ApiRequestTask<CouponCenterBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/getCenterCouponBaseData/", params);
        task.setParser(new BeanParser<>(CouponCenterBean.class)).setCallback(callback).execute();
    }
    /**
     * TextUtils.isEmpty treats null and "" alike, so for either value the sortType key is left out
     * and the map is sent empty.
     */
    public static void getHomeTabs(Context context, String sortType, RequestCallback<HomeTabBean> callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(sortType)) {
            params.put("sortType", sortType);
        }
        ApiRequestTask<HomeTabBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/index/indexTab/", params);
        task.setParser(new BeanParser<>(HomeTabBean.class)).setCallback(callback).execute();
    }

    /**
     * Both optional reason fields are added only when StringUtils2 reports them as not blank, so
     * orders_id is the only key that is always present.
     */
    public static void cancelOrder(Context context, String ordersId, String type, String reason, RequestCallback<CancelOrderBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orders_id", ordersId);

        if (StringUtils2.isNotBlank(type)) {
            params.put("reason_type", type);
        }
        if (StringUtils2.isNotBlank(reason)) {
            params.put("reason_desc", reason);
        }

        ApiRequestTask<CancelOrderBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/setOrderCancel/", params);
        task.setParser(new BeanParser<>(CancelOrderBean.class)).setCallback(callback).execute();
    }

    /**
     * The caller's own map is modified: is_agree is forced to "1", replacing any value already
     * there, and the entry stays in that map after the call returns.
     */
    public static void updateGdprStatus(Context context, HashMap<String, String> params,  RequestCallback<String> callback){
        params.put("is_agree", "1");
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/updateGdprStatus/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The single id string is sent under the plural key address_ids exactly as given; no splitting
     * or joining happens here.
     */
    public static void deleteAddress(Context context, String id, RequestCallback<String> callback){
        Map<String, String> params = new HashMap<>();
        params.put("address_ids", id);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/deleteAddress/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * page becomes its decimal string, for example 2 becomes "2", and size is fixed at "16". A raw
     * ApiRequestTask is used, so the wildcard list callback is accepted without a generic type
     * check.
     */
    public static void getRecommend(Context context, String id, int page, RequestCallback<? extends List<HomeListBean>> callback){
        Map<String, String> params = new HashMap<>();
        params.put("products_id", id);
        params.put("page", page+"");
        params.put("size", "16");
        params.put("device_id", AppState.getInstance().deviceUuid);
        ApiRequestTask task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/mayLike/", params);
        task.setParser(new ListParser<>(HomeListBean.class)).setCallback(callback).execute();
    }
    /**
     * Passing "" for both reason arguments makes cancelOrder's blank checks drop reason_type and
     * reason_desc, so the request carries only orders_id.
     */
    public static void cancelOrderWithoutReason(Context context, String ordersId, RequestCallback<CancelOrderBean> callback) {
        cancelOrder(context, ordersId, "", "", callback);
    }

    /**
     * All three values are forwarded as given. No comparison of the new password with its
     * confirmation happens in this method.
     */
    public static void updatePassword(Context context, String curPwd, String newPwd, String con, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_pwd", curPwd);
        params.put("new_pwd", newPwd);
        params.put("con_pwd", con);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/updatePwd/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * The request has an empty map and a String result. Any interpretation of the cart state is
     * left to the callback.
     */
    public static void checkShopcart(Context context, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/checkShopcart/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * This is a paged list of MyQuestionProductBean. The task is not executed here; the dispatcher
     * receives the caller's params and processor.
     */
    public static RequestDispatcher getMyQuestions(Context context, HashMap<String, String> params, RequestCallback<? extends List<MyQuestionProductBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<MyQuestionProductBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/myQuestionsApp/", params);
        task.setParser(new ListParser<>(MyQuestionProductBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * stockoutOption is included only for a non-empty code, so a null or "" code confirms the
     * order with orders_id alone.
     */
    public static void confirmCodOrder(Context context, String ordersId, String code, RequestCallback<CodOrderConfrim> callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("orders_id", ordersId);
        if (!TextUtils.isEmpty(code)) {
            params.put("stockoutOption", code);
        }
        ApiRequestTask<CodOrderConfrim> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/confirmCodOrder/", params);
        task.setParser(new BeanParser<>(CodOrderConfrim.class)).setCallback(callback).execute();
    }
    /**
     * encrypt carries the token checked separately by checkEncryptKey. Both password fields are
     * sent as given, with no local comparison.
     */
    public static void resetPassword(Context context, String encrypt, String pwd, String rePwd, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("encrypt", encrypt);
        params.put("pwd", pwd);
        params.put("pwd2", rePwd);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/newpwd/editPsw/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * When App.useSettingsHost is set, shopcartNew="1" is added. The same flag is added in
     * editCartItemAttr, changeCartSelected, changeCartQty, moveCartToWishlist and getActionCart,
     * and each of them parses the reply as a ShopcartBean.
     */
    public static void removeCartItem(Context context, String id, RequestCallback<ShopcartBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cart_ids", id);
        if (App.useSettingsHost) {
            params.put("shopcartNew", "1");
        }
        ApiRequestTask<ShopcartBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/removeActionCartItem/", params);
        task.setParser(new BeanParser<>(ShopcartBean.class)).setCallback(callback).execute();
    }

    /**
     * The two ints are always sent as decimal strings. catId is omitted when it is 0, so
     * getNewArrivals(ctx, 1, 0, 0, null, cb) sends banner="1" and catNav="0" with no cat_id and no
     * toppid.
     */
    public static void getNewArrivals(Context context, int banner, int catNew, int catId, String topid, RequestCallback<NewArrivalBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("banner", banner + "");
        params.put("catNav", catNew + "");
        if (catId != 0) {
            params.put("cat_id", catId + "");
        }
        if (!TextUtils.isEmpty(topid)) {
            params.put("toppid", topid);
        }
        // The stored gender is read from SettingsPreferences under settingsGender on every call
        // and sent only when non-empty. addCartIndex reads the same key but sends it as sortType.
        String gender = new SettingsPreferences(context).getString("settingsGender");
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        // The path already contains a fixed query item and the method is switched to GET.
        // getNewArrivalList targets this same path and method with a map the caller builds.
        ApiRequestTask<NewArrivalBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/newarrival/solrDisplay/?zmkm=1", params);
        task.setParser(new BeanParser<>(NewArrivalBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }

    /**
     * This sends a single orders_id with a String result. The map shape matches remindOrder and
     * repurchaseOrder, which differ only in path and parser.
     */
    public static void deleteOrder(Context context, String ordersId, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orders_id", ordersId);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/orderDelete/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * nickname and gender are always put, even when null. telephone and dob are added only when
     * non-empty, so passing "" leaves the existing value out of the request instead of sending a
     * blank.
     */
    public static void updateProfile(Context context, String nickName, String phone, String gender, String birthday, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickName);
        if (!TextUtils.isEmpty(phone)) {
            params.put("telephone", phone);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("dob", birthday);
        }
        params.put("gender", gender);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/updateProfile/", params);
        // setShowError(false) is applied here, as it is in uploadPushToken, setPayStep,
        // freeGiftShareSuccess, getAddressConfig, getBaseSettings, changeCurrency and the other
        // calls that pass false.
        task.setParser(new BeanParser<>()).setShowError(false).setCallback(callback).execute();
    }

    /**
     * The card id goes under the key customer. opt is fixed to delCard, so this helper can only
     * issue that one operation against the path.
     */
    public static void deleteSavedCards(Context context, String cardId, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("customer", cardId);
        params.put("opt", "delCard");
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/stripe/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The request uses GET on the same path as getNewArrivals, with a ListParser for HomeListBean.
     * The caller's map and processor are handed to the dispatcher and the task is not executed
     * here.
     */
    public static RequestDispatcher getNewArrivalList(Context context, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/newarrival/solrDisplay/?zmkm=1", params);
        task.setParser(new ListParser<HomeListBean>(HomeListBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * All three values are put unconditionally, so a null refundType or reason is still present in
     * the map as a null value.
     */
    public static void refundOrder(Context context, String ordersId, String refundType, String reason, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orders_id", ordersId);
        params.put("refund_type", refundType);
        params.put("refund_reason", reason);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/orderRefund/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * This collects every push and advertising identifier known to the device into one request.
     * Two stored tokens come from DevicePrefs, the caller supplies the third token plus email and
     * customer id, and AppState adds the device UUID and app version.
     */
    public static void uploadPushToken(Context context, String oneSignalToken, String email, String id, RequestCallback<String> callback) {
        PrefsHelper prefsHelper = new DevicePrefs(context);
        Map<String, String> params = new HashMap<>();
        params.put("one_signal_id", oneSignalToken);
        // Both stored tokens are read under fixed preference keys. Whatever getString yields for
        // an absent key is sent as is.
        params.put("huawei_token", prefsHelper.getString("device_huawei_push_token"));
        params.put("email", email);
        params.put("customers_id", id);
        params.put("hardwareID", prefsHelper.getString("device_emarsys_push_token"));

        // The limit-tracking flag defaults to false when unset, so lat is "0" unless the stored
        // boolean is true.
        String adid = prefsHelper.getString("device_adid");
        String lat = prefsHelper.getBoolean("device_adid_lat", false) ? "1" : "0";
        // The adwords JSON is built only when an advertising id is stored. Otherwise the key is
        // absent and the rest of the request is unchanged.
        if (!TextUtils.isEmpty(adid)) {
            try {
                JSONObject adObject = new JSONObject();
                String systemLanguage = prefsHelper.getString("device_system_language");
                // The JSON holds the advertising id, the lat flag, the stored system language, the
                // build id, the package name, the OS release and the device model, all read at
                // call time.
                adObject.put("rdid", adid);
                adObject.put("lat", lat);
                adObject.put("locale", systemLanguage);
                adObject.put("build_id", Build.ID);
                adObject.put("ad_name", context.getPackageName());
                adObject.put("os_version", Build.VERSION.RELEASE);
                adObject.put("device_model", Build.MODEL);
                params.put("adwords", adObject.toString());
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }

        // device_id and versions are taken from the AppState singleton last, so they are present
        // whichever branch above ran.
        params.put("device_id", AppState.getInstance().deviceUuid);
        params.put("versions", AppState.getInstance().appVersion);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/insertToken/", params);
        task.setParser(new BeanParser<String>()).setShowError(false).setCallback(callback).execute();
    }

    /**
     * This sends a single products_id with a String result. The device UUID is not attached here,
     * unlike addWishlist and removeWish.
     */
    public static void dislikeProduct(Context context, String id, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("products_id", id);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/dislikeProducts/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The request uses GET with an empty map and runs immediately. The list is parsed directly as
     * HomeListBean with no ResponseKeys.
     */
    public static void getNewArrivalRecommend(Context context, RequestCallback<? extends List<HomeListBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/newarrival/newarrivalRecommend/", params);
        task.setParser(new ListParser<HomeListBean>(HomeListBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * The map shape matches deleteOrder: orders_id alone with a String result, sent to the
     * reminder path.
     */
    public static void remindOrder(Context context, String ordersId, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orders_id", ordersId);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/remindOrder/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The three-argument task constructor is used, so no parameter map is supplied. The request
     * uses GET with a VipUpgradeInfoBean parser.
     */
    public static void getVipUpgradeInfo(Context context) {
        ApiRequestTask<VipUpgradeInfoBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getVipUpgradeInfo/");
        task.setParser(new BeanParser<>(VipUpgradeInfoBean.class)).setHttpMethod(HttpMethod.GET).execute();
    }
    /**
     * Fixed keys are put first and then attr is merged with putAll. An attribute entry named
     * cart_id, products_id or quantity therefore replaces the argument. attr must not be null,
     * because HashMap.putAll throws NullPointerException on null.
     */
    public static void editCartItemAttr(Context context, String cart_id, String pid, int qty, HashMap<String, String> attr, RequestCallback<ShopcartBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cart_id", cart_id);
        params.put("products_id", pid);
        params.put("quantity", String.valueOf(qty));
        params.putAll(attr);
        // shopcartNew is added after the merge, so an attr entry cannot remove it while
        // App.useSettingsHost is set.
        if (App.useSettingsHost) {
            params.put("shopcartNew", "1");
        }
        ApiRequestTask<ShopcartBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/editActionCartItemAttr/", params);
        task.setParser(new BeanParser<>(ShopcartBean.class)).setCallback(callback).execute();
    }
    /**
     * visit_page is sent only when non-empty. The NewUserGiftBean reply is also used with
     * getOrderGiftRecommends for the product list.
     */
    public static void getOrderGift(Context context, String visit_page, RequestCallback<NewUserGiftBean> callback) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(visit_page)) {
            params.put("visit_page", visit_page);
        }
        ApiRequestTask<NewUserGiftBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/ajax_orderGift/", params);
        task.setParser(new BeanParser<>(NewUserGiftBean.class)).setCallback(callback).execute();
    }
    /**
     * The reply is parsed into RepurchaseBean from a map holding only orders_id.
     */
    public static void repurchaseOrder(Context context, String ordersId, RequestCallback<RepurchaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orders_id", ordersId);
        ApiRequestTask<RepurchaseBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/repurchase/", params);
        task.setParser(new BeanParser<>(RepurchaseBean.class)).setCallback(callback).execute();
    }

    /**
     * clearCode is the inverse of checked: checked=true sends "0" and checked=false sends "1".
     * usePPaddress="1" is added only when usePP is true, the same rule as setInsurance and
     * applyDiscount.
     */
    public static void applyCoupon(Context context, String coupon, boolean checked, boolean usePP, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("coupon_code", coupon);
        params.put("clearCode", checked ? "0" : "1");
        if (usePP) {
            params.put("usePPaddress", "1");
        }
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/useCoupon/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * This uses the key couponcode, which differs from the coupon_code key in applyCoupon.
     * receiveHotCoupon shares the couponcode spelling.
     */
    public static void exchangeCoupon(Context context, String coupon, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("couponcode", coupon);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/doExchangeCoupon/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * The caller's map goes straight to the task without a copy step, so whatever it holds at this
     * moment is what the task receives.
     */
    public static void getOrderGiftRecommends(Context context, HashMap<String, String> arguments, RequestCallback<? extends List<HomeListBean>> callback) {
        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/orderGiftRecommends/", arguments);
        task.setParser(new ListParser<HomeListBean>(HomeListBean.class)).setCallback(callback).execute();
    }
    /**
     * useTime is converted with string concatenation, so 1500L becomes "1500". The path sits under
     * an upper-case API segment, unlike the other paths here.
     */
    public static void notePayRecord(Context context, String name, long useTime, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("time", useTime + "");
        params.put("event_num", name);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/API/v1/customer/notePayRecord", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * canInsure maps to "1" or "0". The extra usePPaddress flag is present only when usePP is
     * true.
     */
    public static void setInsurance(Context context, boolean canInsure, boolean usePP, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("useInsurance", canInsure ? "1" : "0");
        if (usePP) {
            params.put("usePPaddress", "1");
        }
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/setInsurance/", params);
        task.setParser(new BeanParser<String>()).setCallback(callback).execute();
    }
    /**
     * The path comes from the caller and the request uses GET. cat_id is always put, even when
     * null, while toppid needs a non-empty topId.
     */
    public static void getTrendList(String url, String catId, String topId, Context context, RequestCallback<TrendResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cat_id", catId);
        if (!TextUtils.isEmpty(topId)) {
            params.put("toppid", topId);
        }
        ApiRequestTask<TrendResult> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, url, params);
        task.setParser(new BeanParser<>(TrendResult.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * This sends an empty map with an explicitly typed BeanParser for NewUserOfferBean.
     */
    public static void getNewUserOffer(Context context, RequestCallback<NewUserOfferBean> callback) {
        Map<String, String> params = new HashMap<>();
        ApiRequestTask<NewUserOfferBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/gift/newAppUserOffer/", params);
        task.setParser(new BeanParser<NewUserOfferBean>(NewUserOfferBean.class)).setCallback(callback).execute();
    }
    /**
     * api_version is a fixed literal and orders_id is optional. rtu_code and payCode are always
     * put, even when null.
     */
    public static void setPayStep(Context context, String rtu_code, String payCode, String orders_id, RequestCallback<String> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("api_version", "2020-03-02");
        if (!TextUtils.isEmpty(orders_id)) {
            params.put("orders_id", orders_id);
        }
        params.put("rtu_code", rtu_code);
        params.put("payCode", payCode);
        // The timestamp comes from ServerClock.currentServerTime() rather than the device clock
        // and is sent as its decimal string.
        params.put("pay_microtime", ServerClock.currentServerTime() + "");
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/setPayStep/", params);
        task.setParser(new BeanParser<String>()).setShowError(false).setCallback(callBack).execute();
    }
    /**
     * The country id, phone and order id are sent unchanged. No format check on the phone number
     * happens here.
     */
    public static void subscribeWhatsApp(Context context, String orderId, String countriesId, String phone, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("countries_id", countriesId);
        params.put("phone", phone);
        params.put("orders_id", orderId);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/subscribeWhatsApp", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * This delegates to buildSearchRequest with "" for back and searchTag and a null
     * ParamsProcessor, and returns its dispatcher without executing it.
     */
    public static RequestDispatcher searchProducts(Context context, String searchType, String baseUrl, String categoryId, int page, String filters[], String keyword, int type, RequestCallback<CategoryListBean> callback) {
        return buildSearchRequest(context, searchType, baseUrl, categoryId, page, filters, keyword, "", "", type, callback, null);
    }

    /**
     * The email and the AppState device UUID identify whose push settings are returned as
     * NotificationSettings.
     */
    public static void getNotificationSettings(Context context, String email, RequestCallback<NotificationSettings> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("device_id", AppState.getInstance().deviceUuid);
        ApiRequestTask<NotificationSettings> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getPushSet/", params);
        task.setParser(new BeanParser<>(NotificationSettings.class)).setCallback(callback).execute();
    }
    /**
     * Entries are assembled into a new map, so the caller's params is left unchanged.
     */
    public static void submitPlaceOrder(Context context, String payCode, HashMap<String, String> params, RequestCallback<PlaceOrderBean> callback) {
        Map<String, String> arguments = new HashMap<>();
        // showSDK="1" is added unless AppConstants.hideSdk is set or Build.BRAND equals one
        // specific brand string. getOrderDetail applies the identical test.
        if (!AppConstants.hideSdk && !"Meizu".equals(Build.BRAND)) {
            arguments.put("showSDK", "1");
        }
        // The caller's entries are copied after showSDK, so a caller-supplied showSDK replaces the
        // computed one. A null params map adds nothing.
        if (params != null) {
            for (String key : params.keySet()) {
                arguments.put(key, params.get(key));
            }
        }
        // payCode is used as the request path here, not as a parameter, so the caller must pass a
        // path that resolves under apiBaseUrl.
        ApiRequestTask<PlaceOrderBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, payCode, arguments);
        task.setParser(new BeanParser<>(PlaceOrderBean.class)).setCallback(callback).execute();
    }

    /**
     * params is serialised by JsonUtils.toJson into an application/json RequestBody and sent
     * through FileUploadTask, rather than as a form map like the other calls.
     */
    public static void submitReview(Context context, Object params, RequestCallback<String> callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), JsonUtils.toJson(params));
        FileUploadTask<String> task = new FileUploadTask<>(context, ServerConfig.apiBaseUrl, "/api/review/appSubmitReview/", requestBody);
        task.setParser(new BeanParser<String>()).setCallback(callback).execute();
    }
    /**
     * This builds a category or search listing request from fixed defaults and hands it to
     * requestCategoryList. page is sent as "1", pageSize as "16", and sort and searchtag as "".
     */
    public static RequestDispatcher buildSearchRequest(Context context, String searchType, String baseUrl, String categoryId, int page, String filters[], String keyword, String back, String searchTag, int type, RequestCallback<CategoryListBean> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "16");
        String sortValue = "";
        params.put("sort", sortValue);
        // cat_id is put unconditionally, so a null categoryId is still present in the map as a
        // null value.
        params.put("cat_id", categoryId);

        // conversionType is read from the AppState singleton on each call and sent only when
        // non-empty. keywords follows the same rule with the caller's keyword.
        if (!TextUtils.isEmpty(AppState.getInstance().conversionType)) {
            params.put("conversionType", AppState.getInstance().conversionType);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keywords", keyword);
        }
        params.put("searchtag", "");
        // The new map goes to requestCategoryList, which uses it for both the GET task and the
        // dispatcher. The returned dispatcher has not been executed.
        RequestDispatcher dispatcher = requestCategoryList(context, baseUrl, params, callback, paramsProcessor);
        return dispatcher;
    }

    /**
     * The showSDK rule matches submitPlaceOrder. Nothing is added under App.useSettingsHost, so
     * the map holds orders_id and, at most, showSDK.
     */
    public static void getOrderDetail(Context context, String ordersId, RequestCallback<OrderDetailBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("orders_id", ordersId);
        if (!AppConstants.hideSdk && !"Meizu".equals(Build.BRAND)) {
            params.put("showSDK", "1");
        }

        if (App.useSettingsHost) {

        }
        ApiRequestTask<OrderDetailBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/orderDetail/", params);
        task.setParser(new BeanParser<>(OrderDetailBean.class)).setCallback(callback).execute();
    }

    /**
     * usePPaddress is always "1" here. The token is the only value supplied by the caller.
     */
    public static void submitQuickPayment(Context context, String token, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("usePPaddress", "1");
        params.put("token", token);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/paypalReturn/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * This is shared by buildSearchRequest and callers that pass their own path. The task uses GET
     * with a CategoryListBean parser and is only configured; the same params reference goes into
     * the dispatcher.
     */
    public static RequestDispatcher requestCategoryList(Context context, String url, HashMap<String, String> params, RequestCallback<CategoryListBean> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<CategoryListBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, url, params);
        task.setParser(new BeanParser<>(CategoryListBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * ResponseKeys.listKey is set to ordersList. PairParser pairs AllOrderBean with OrderBean as
     * its item type. The path lacks a leading slash, unlike most paths here.
     */
    public static RequestDispatcher getOrderList(Context context, HashMap<String, String> params, RequestCallback<AllOrderBean> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "ordersList";

        ApiRequestTask<AllOrderBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "api/account/orderlist", params);
        task.setResponseKeys(responseKeys).setParser(new PairParser<AllOrderBean, OrderBean>(AllOrderBean.class, OrderBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * This sends an empty map and parses the reply into PointBean. checkIn performs the actual
     * check-in against a sibling path.
     */
    public static void getCheckInBoard(Context context, RequestCallback<PointBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<PointBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/point/checkInBoard/", params);
        task.setParser(new BeanParser<>(PointBean.class)).setCallback(callback).execute();
    }

    public static void forgetPassword(Context context, String email, String captchaVal, String captchaKey, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("device_id", captchaVal);
        params.put("code", captchaKey);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/findPassword/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * listKey is set to recommandList and a raw task type is used. getOrderRecommendItems targets
     * the same path with the same key through a typed task.
     */
    public static void getOrderRecommendProducts(Context context, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "recommandList";

        ApiRequestTask task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/orderListRecommandProducts/", params);
        task.setResponseKeys(responseKeys).setParser(new ListParser<>(HomeListBean.class)).setCallback(callback).execute();
    }

    /**
     * PairParser is given only the CheckInBean class, with no item type, as in
     * getPinkageRecommend, shareLogin, getSimilarProducts and getCheckoutSuccessLottery.
     */
    public static void checkIn(Context context, RequestCallback<CheckInBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<CheckInBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/point/customerCheckin/", params);
        task.setParser(new PairParser<>(CheckInBean.class)).setCallback(callback).execute();
    }
    /**
     * The share code goes under code, and error display is switched off for this call.
     */
    public static void freeGiftShareSuccess(Context context, String number, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", number);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/freegiftShareSuccess/", params);
        task.setParser(new BeanParser<>()).setShowError(false).setCallback(callback).execute();
    }
    /**
     * The map holds orders_id alone, and the reply is parsed into TrackBean.
     */
    public static void getOrderTrack(Context context, String ordersId, RequestCallback<TrackBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orders_id", ordersId);
        ApiRequestTask<TrackBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/orderTrack/", params);
        task.setParser(new BeanParser<>(TrackBean.class)).setCallback(callback).execute();
    }
    /**
     * This builds the stock query for one product variant from the fixed ids, the selected
     * attribute values and any extra entries, in that order.
     */
    public static void getStockMessage(Context context, String productId, String sku, String warehouse, HashMap<String, AttrItemValue> attrs, HashMap<String, String> extra, RequestCallback<StockBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("products_id", productId);
        params.put("sku", sku);
        // An empty or null warehouse falls back to "CN". addProductToCart applies the same
        // default.
        if (TextUtils.isEmpty(warehouse)) {
            params.put("warehouse", "CN");
        } else {
            params.put("warehouse", warehouse);
        }
        // A null attribute map is replaced with an empty one, so the loop below simply adds
        // nothing.
        if (attrs == null) {
            attrs = new HashMap<>();
        }
        Iterator<Map.Entry<String, AttrItemValue>> entrys = attrs.entrySet().iterator();
        while (entrys.hasNext()) {
            Map.Entry<String, AttrItemValue> entry = entrys.next();
            AttrItemValue value = entry.getValue();
            // Each attribute becomes a key built from its options_id. An entry with options_id "3"
            // and options_values_id "17" becomes value_ids['3']="17".
            params.put("value_ids['" + value.options_id + "']", value.options_values_id);
        }
        // extra is merged last, so its keys replace products_id, sku, warehouse or any value_ids
        // entry with the same name.
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        ApiRequestTask<StockBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/stockMessage/", params);
        task.setParser(new BeanParser<>(StockBean.class)).setCallback(callback).execute();
    }
    /**
     * PairParser is given only AddItemBean and the request uses GET. The dispatcher receives the
     * caller's map and processor.
     */
    public static RequestDispatcher getPinkageRecommend(Context context, HashMap<String, String> params, RequestCallback<AddItemBean> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<AddItemBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/pinkageRecommendProducts/", params);
        task.setParser(new PairParser<>(AddItemBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * The three-argument constructor is used, so no parameter map is sent. The request is switched
     * to GET.
     */
    public static void getOutstockCoupon(Context context, RequestCallback<OutStockWaitTimeOutBean> callback) {
        ApiRequestTask<OutStockWaitTimeOutBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/outstock/getOutstockCouponInfo/");
        task.setParser(new BeanParser<>(OutStockWaitTimeOutBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * new_result is always "1" alongside the couponcode value.
     */
    public static void receiveHotCoupon(Context context, String hot, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("couponcode", hot);
        params.put("new_result", "1");
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/receiveHotCoupon/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The request uses GET with an empty map and a String result.
     */
    public static void getFreeShip(Context context, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/freeShip/", params);
        task.setParser(new BeanParser<>()).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * listKey is set to recommendProducts. PairParser pairs PaySuccessExtraBean with HomeListBean
     * items, and the request uses GET.
     */
    public static RequestDispatcher getPaySuccessRender(Context context, HashMap<String, String> params, RequestCallback<PaySuccessExtraBean> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "recommendProducts";

        ApiRequestTask<PaySuccessExtraBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/appPaySuccessRender/", params);
        task.setResponseKeys(responseKeys).setHttpMethod(HttpMethod.GET).setParser(new PairParser<PaySuccessExtraBean, HomeListBean>(PaySuccessExtraBean.class, HomeListBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * email, pwd, subscribe and the device UUID are always sent. nickname and regcaptcha are added
     * only when non-empty.
     */
    public static void register(Context context, String email, String password, String nickName, String captcha, String isSubscribe, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("pwd", password);
        params.put("subscribe", isSubscribe);
        params.put("device_id", AppState.getInstance().deviceUuid);
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(captcha)) {
            params.put("regcaptcha", captcha);
        }
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/register/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The address list is paged through the dispatcher with a ListParser for AddressBean; the task
     * is not executed here.
     */
    public static RequestDispatcher getAddressList(Context context, HashMap<String, String> params, RequestCallback<? extends List<AddressBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<AddressBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/appAddressList/", params);
        task.setParser(new ListParser<AddressBean>(AddressBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * This sends an empty map and parses the reply into UserDetailBean.
     */
    public static void getUserDetail(Context context, RequestCallback<UserDetailBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<UserDetailBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/setting/", params);
        task.setParser(new BeanParser<>(UserDetailBean.class)).setCallback(callback).execute();
    }

    /**
     * This sends an empty map to a path written without a leading slash, and the result is a
     * String.
     */
    public static void removePaypalCustomerId(Context context, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "api/shopcart/removerPayPayCustomerId", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * Error display is off and the reply is parsed into PhoneConfigBean.
     */
    public static void getAddressConfig(Context context, RequestCallback<PhoneConfigBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<PhoneConfigBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/getAddressConfig/", params);
        task.setParser(new BeanParser<>(PhoneConfigBean.class)).setShowError(false).setCallback(callback).execute();
    }

    /**
     * 获取accountcenter数据
     */
    public static void getAccountCenter(Context context, String showFunWays, RequestCallback<AccountBean> callback) {
        // getAccountCenterDefault reaches this with showFunWays "", which the isEmpty check below
        // turns into an absent key.
        HashMap<String, String > params = new HashMap<>();
        SatisfactionPrefs satisfactionPrefs = new SatisfactionPrefs(context);
        // needCheckNps is "0" while SatisfactionPrefs reports a recent prompt and "1" otherwise,
        // so the flag depends on local state at call time.
        params.put("needCheckNps", satisfactionPrefs.isRecentlyPrompted() ? "0" : "1");
        if (!TextUtils.isEmpty(showFunWays)) {
            params.put("showFunWays", showFunWays);
        }
        ApiRequestTask<AccountBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/accountCenter/", params);
        task.setParser(new BeanParser<>(AccountBean.class)).setCallback(callback).execute();
    }
    /**
     * A single product id is sent with the device UUID. removeWishlistItems targets the same path
     * with a comma-joined list.
     */
    public static void removeWish(Context context, String term, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("products_id", term);
        params.put("device_id", AppState.getInstance().deviceUuid);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/removeWish/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * This sends an empty map to a path under a v1 segment without a leading slash.
     */
    public static void getAfterSalesInfo(Context context, RequestCallback<AfterSalesBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<AfterSalesBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "api/v1/setting/contactUsMsg", params);
        task.setParser(new BeanParser<>(AfterSalesBean.class)).setCallback(callback).execute();
    }

    /**
     * 获取accountcenter数据
     */
    public static void getAccountCenterDefault(Context context, RequestCallback<AccountBean> callback) {
        // Passing "" makes getAccountCenter omit showFunWays, so only needCheckNps is sent.
        getAccountCenter(context, "", callback);
    }

    /**
     * Every id is followed by a comma, so a set holding "5" and "9" yields "5,9," or "9,5,".
     * HashSet iteration order is unspecified, so the order inside the string is too.
     */
    public static void removeWishlistItems(Context context, HashSet<String> productIds, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        for (String itemId : productIds) {
            builder.append(itemId).append(",");
        }
        params.put("products_id", builder.toString());
        params.put("device_id", AppState.getInstance().deviceUuid);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/removeWish/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * The path carries a fixed letter=1 query item. The reply is parsed into the
     * CountryPhoneCodeData type nested in SelectCountryPhoneActivity.
     */
    public static void getCountryPhoneList(Context context, RequestCallback<SelectCountryPhoneActivity.CountryPhoneCodeData> callback) {
        HashMap<String, String > params = new HashMap<>();
        ApiRequestTask<SelectCountryPhoneActivity.CountryPhoneCodeData> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl,"/api/ajax/getCountries?letter=1", params);
        task.setParser(new BeanParser<>(SelectCountryPhoneActivity.CountryPhoneCodeData.class)).setCallback(callback).execute();
    }

    /**
     * listKey is set to list, and the caller's map goes to a raw task.
     */
    public static void getAccountAlsoLike(Context context, HashMap<String, String > params ,RequestCallback<? extends List<HomeListBean>> callback) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "list";
        ApiRequestTask task = new ApiRequestTask(context, ServerConfig.apiBaseUrl,"/api/account/getMyAccountAlsoLike/", params);
        task.setResponseKeys(responseKeys).setParser(new ListParser<HomeListBean>(HomeListBean.class)).setCallback(callback).execute();
    }

    /**
     * type and email are passed unchanged through a raw task with a String parser.
     */
    public static void editEmail(Context context, String type, String email, RequestCallback<String> callback) {
        HashMap<String, String > params = new HashMap<>();
        params.put("email", email);
        params.put("type", type);
        ApiRequestTask task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/editEmail/",params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * PairParser pairs AppOnlyBean with HomeListBean items. The task is handed to the dispatcher
     * without execution.
     */
    public static RequestDispatcher getAppOnlyProducts(Context context, HashMap<String, String> params, RequestCallback<AppOnlyBean> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<AppOnlyBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/activity/getAppOnly/", params);
        task.setParser(new PairParser<>(AppOnlyBean.class, HomeListBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * When App.useSettingsHost is set, a fixed yrt value is added next to the telephone.
     * verifyPhoneCode later submits the received code.
     */
    public static void sendPhoneVerifyCode(Context context, String phone, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("telephone", phone);
        if (App.useSettingsHost) {
            params.put("yrt", "999");
        }
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/phoneVerifyCodeSend/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * This is the same map as confirmReceived, with order_id as the key, sent to the
     * reviewed_success path.
     */
    public static void confirmReviewed(Context context, String ordersId, RequestCallback<ConfirmSuccessBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", ordersId);
        ApiRequestTask<ConfirmSuccessBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/reviewed_success/", params);
        task.setParser(new BeanParser<>(ConfirmSuccessBean.class)).setCallback(callback).execute();
    }
    /**
     * The request uses GET with an empty map, and the reply is a list of the nested
     * AreaBean.Country type.
     */
    public static void getAllCountryZones(Context context, RequestCallback<? extends List<AreaBean.Country>> callback) {
        Map<String, String> params = new HashMap<>();
        ApiRequestTask<List<AreaBean.Country>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getAllCountryZone/", params);
        task.setParser(new ListParser<>(AreaBean.Country.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }

    /**
     * This accepts any Map, not only HashMap. listKey is set to list on a raw task.
     */
    public static void getCheckInRecommend(Context context, Map<String, String> params, RequestCallback<? extends List<HomeListBean>> callback) {
        ResponseKeys keys = new ResponseKeys();
        keys.listKey = "list";
        ApiRequestTask task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/point/checkinRecommend/", params);
        task.setResponseKeys(keys).setParser(new ListParser<HomeListBean>(HomeListBean.class)).setCallback(callback).execute();
    }

    /**
     * isShopcart picks between two paths, the cart address path for true and the account address
     * path for false. The caller's map is sent unchanged either way.
     */
    public static void saveAddress(Context context, boolean isShopcart, HashMap<String, String> params, RequestCallback<String> callback) {
        String url = isShopcart ? "/api/shopcart/saveAddress/" : "/api/account/addAddress/";
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, url, params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * 获取请求的base数据
     */
    public static void getBaseSettings(Context context, RequestCallback<HomeBaseSettingsBean> callback) {
        // The device model, OS release and AppState device UUID are collected at call time.
        // Nothing is added under App.useSettingsHost, and error display is off.
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceModel", Build.MODEL);
        params.put("deviceSystem", Build.VERSION.RELEASE);
        params.put("device_id", AppState.getInstance().deviceUuid);
        if (App.useSettingsHost) {
            
        }
        ApiRequestTask<HomeBaseSettingsBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getBaseSettings/", params);
        task.setParser(new BeanParser<>(HomeBaseSettingsBean.class)).setShowError(false).setCallback(callback).execute();
    }

    /**
     * The reply is parsed as a plain list of String postcodes using the caller's map.
     */
    public static void getCityPostcode(Context context, HashMap<String, String> params, RequestCallback<? extends List<String>> callback) {
        ApiRequestTask<List<String>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getCityPostcode/", params);
        task.setParser(new ListParser<>(String.class)).setCallback(callback).execute();
    }

    /**
     * The caller's map is sent as is to the cart setAddress path.
     */
    public static void saveQuickPayAddress(Context context, HashMap<String, String> params, RequestCallback<String> callback) {
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/setAddress/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * campusId is sent under citys_id. All three ids are put even when null, and the request uses
     * GET.
     */
    public static void getBlocks(Context context, String countryId, String zoneId, String campusId, RequestCallback<? extends List<BlockBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("entry_country_id", countryId);
        params.put("entry_zone_id", zoneId);
        params.put("citys_id", campusId);
        ApiRequestTask<List<BlockBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getBlocks/", params);
        task.setParser(new ListParser<BlockBean>(BlockBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * products_id goes in first and params is copied over it, so a products_id inside params
     * replaces the argument. The path carries a fixed is_new query item and the request uses GET.
     */
    public static void getProductInfo(Context context, String products_id,HashMap<String, String> params, RequestCallback<ProductInfoBean> callback) {
        Map<String, String> arguments = new HashMap<>();
        arguments.put("products_id", products_id);
        if (params != null) {
            for (String key : params.keySet()) {
                arguments.put(key, params.get(key));
            }
        }
        ApiRequestTask<ProductInfoBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/appIndex?is_new=2", arguments);
        task.setParser(new BeanParser<>(ProductInfoBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * tag is sent as keywords and the reply is parsed into SearchRecommendBean.
     */
    public static void getSearchRecommend(Context context, String tag, RequestCallback<SearchRecommendBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keywords", tag);
        ApiRequestTask<SearchRecommendBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/search/searchView/", params);
        task.setParser(new BeanParser<>(SearchRecommendBean.class)).setCallback(callback).execute();
    }
    /**
     * This is a paged HomeListBean list configured for the dispatcher and not executed here.
     */
    public static RequestDispatcher getBrandFlashDeals(Context context, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/deals/brandsDeals/", params);
        task.setParser(new ListParser<HomeListBean>(HomeListBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * products_id and the device UUID are set first, then params is copied, so either can be
     * replaced by a same-named caller entry.
     */
    public static void getRealInfo(Context context, String pid, HashMap<String, String> params, RequestCallback<ProductRealInfoBean> callback) {
        Map<String, String> arguments = new HashMap<>();
        arguments.put("products_id", pid);
        arguments.put("device_id", AppState.getInstance().deviceUuid);
        if (params != null) {
            for (String key : params.keySet()) {
                arguments.put(key, params.get(key));
            }
        }
        ApiRequestTask<ProductRealInfoBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/productsDetailInfo/", arguments);
        task.setParser(new BeanParser<>(ProductRealInfoBean.class)).setCallback(callback).execute();
    }

    /**
     * The token and the payer's customer id and email are sent. The nonce argument does not appear
     * in the map.
     */
    public static void handleBraintreePaypalReturn(Context context, String nonce, String token, String customerId, String email, RequestCallback<PayResultBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("paypal_customer", customerId);
        params.put("paypal_email", email);
        ApiRequestTask<PayResultBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/braintreePaypalReturn/", params);
        task.setParser(new BeanParser<>(PayResultBean.class)).setCallback(callback).execute();
    }
    /**
     * The caller's entries are copied into a new map, so a null params map sends an empty request
     * and the caller's map is not modified.
     */
    public static void addBundleToCart(Context context, HashMap<String, String> params, RequestCallback<AddBundleToCardResult> callback) {
        Map<String, String> arguments = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                arguments.put(key, params.get(key));
            }
        }

        ApiRequestTask<AddBundleToCardResult> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/addBundleToCart", arguments);
        task.setParser(new BeanParser<>(AddBundleToCardResult.class)).setCallback(callback).execute();
    }

    /**
     * listKey is set to brand_info. The path carries is_ajax=1 and page is sent as its decimal
     * string.
     */
    public static void getBrandInfo(Context context, String brandId, int page, RequestCallback<? extends List<BrandInfoBean>> callback) {
        ResponseKeys keys = new ResponseKeys();
        keys.listKey = "brand_info";

        HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", brandId);
        params.put("page", page+"");
        ApiRequestTask<List<BrandInfoBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/brand/index/?is_ajax=1", params);
        task.setResponseKeys(keys).setParser(new ListParser<BrandInfoBean>(BrandInfoBean.class)).setCallback(callback).execute();
    }
    /**
     * products_id is set first, then extra is copied, so a products_id in extra wins.
     */
    public static void getAllPoa(Context context, String id, HashMap<String, String> extra, RequestCallback<AllPoaBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("products_id", id);
        if (extra != null) {
            for (String key : extra.keySet()) {
                params.put(key, extra.get(key));
            }
        }
        ApiRequestTask<AllPoaBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/newGetAllPoa/", params);
        task.setParser(new BeanParser<>(AllPoaBean.class)).setCallback(callback).execute();
    }

    /**
     * A null payCode becomes "", so the key is always present. arguments is copied last and may
     * replace either orders_id or payCode.
     */
    public static void payOrderAgain(Context context, String orderId, String payCode,HashMap<String, String> arguments, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orders_id", orderId);
        params.put("payCode", payCode == null ? "" : payCode);
        if (arguments != null) {
            for (String key : arguments.keySet()) {
                params.put(key, arguments.get(key));
            }
        }
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/appPayment/", params);
        // The same map instance is given both as the request parameters and as extra fields, so
        // the two always hold identical entries.
        task.setExtraFields(params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * The product id goes under the singular key product_id, next to review_id and the device
     * UUID.
     */
    public static void diggReview(Context context, String productsId, String reviewId, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", productsId);
        params.put("review_id", reviewId);
        params.put("device_id", AppState.getInstance().deviceUuid);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/review/diggProductReview/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The request uses GET with an empty map on the brand index path. getBrandInfo reaches the
     * same path with is_ajax=1.
     */
    public static void getBrandStreet(Context context, RequestCallback<BrandStreetBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<BrandStreetBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/brand/index/", params);
        task.setParser(new BeanParser<>(BrandStreetBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * This is a paged HomeListBean list for the dispatcher, configured but not executed here.
     */
    public static RequestDispatcher getProductHistory(Context context, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/getProductHistory/", params);
        task.setParser(new ListParser<HomeListBean>(HomeListBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * oid, token and orderIds are forwarded unchanged, and the reply is parsed into PayResultBean.
     */
    public static void handleOrderCheckoutReturn(Context context, String oid, String token, String orderIds, RequestCallback<PayResultBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("oid", oid);
        params.put("token", token);
        params.put("orderIds", orderIds);
        ApiRequestTask<PayResultBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/checkoutReturn/", params);
        task.setParser(new BeanParser<>(PayResultBean.class)).setCallback(callback).execute();
    }
    /**
     * Build order decides precedence: products_id, warehouse and qty, then preParams, then
     * extraParams. A later map replaces earlier keys, so a qty in preParams overrides the
     * argument, and one in extraParams overrides both.
     */
    public static void addProductToCart(Context context, String productId, String warehouse, int qty, HashMap<String, String> preParams, HashMap<String, String> extraParams, RequestCallback<AddShopCartResult> callback) {
        Map<String, String> arguments = new HashMap<>();
        arguments.put("products_id", productId);
        if (TextUtils.isEmpty(warehouse)) {
            arguments.put("warehouse", "CN");
        } else {
            arguments.put("warehouse", warehouse);
        }
        arguments.put("qty", qty+"");
        // preParams must be non-null because HashMap.putAll throws NullPointerException on null.
        // extraParams is null-checked below.
        arguments.putAll(preParams);

        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                arguments.put(key, extraParams.get(key));
            }
        }

        ApiRequestTask<AddShopCartResult> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/addProduct/", arguments);
        task.setParser(new BeanParser<>(AddShopCartResult.class)).setCallback(callback).execute();
    }

    /**
     * The caller's entries are copied, or none when null, and sent with GET. The reply maps to the
     * nested BundleData.SaveTip type.
     */
    public static void getBundleSaveTip(Context context, HashMap<String, String> params, RequestCallback<BundleData.SaveTip> callback) {
        Map<String, String> arguments = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                arguments.put(key, params.get(key));
            }
        }
        ApiRequestTask<BundleData.SaveTip> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/bundleSaveTip/", arguments);
        task.setParser(new BeanParser<>(BundleData.SaveTip.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * The request uses GET with a HomeListBean list. The caller's map and processor go to the
     * dispatcher.
     */
    public static RequestDispatcher getCategoryProducts(Context context, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getCategoryProducts/", params);
        task.setParser(new ListParser<>(HomeListBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * The chosen country id is sent and the reply is parsed into SelectCountryResultBean.
     */
    public static void selectCountry(Context context, String countryId, RequestCallback<SelectCountryResultBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("country_id", countryId);

        ApiRequestTask<SelectCountryResultBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/selectCountry/", params);
        task.setParser(new BeanParser<>(SelectCountryResultBean.class)).setCallback(callback).execute();
    }

    /**
     * The product id is sent with the AppState device UUID, the same pairing used by removeWish.
     */
    public static void addWishlist(Context context, String productId, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("products_id", productId);
        params.put("device_id", AppState.getInstance().deviceUuid);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/addWishlist/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * cate_id is sent only when cat_id is non-empty, so a null or "" value requests the default
     * top category.
     */
    public static void getTopCategory(Context context, String cat_id, RequestCallback<CategoryNavigationBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(cat_id)) {
            params.put("cate_id", cat_id);
        }
        ApiRequestTask<CategoryNavigationBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/category/getTopCategory/", params);
        task.setParser(new BeanParser<>(CategoryNavigationBean.class)).setCallback(callback).execute();
    }
    /**
     * A ReviewCheckBean result is configured for the dispatcher and not executed here.
     */
    public static RequestDispatcher checkCanWriteReview(Context context, HashMap<String, String> params, RequestCallback<ReviewCheckBean> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<ReviewCheckBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/canWriteReview/", params);
        task.setParser(new BeanParser<>(ReviewCheckBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * A null target class and a Void callback are used. usePPaddress="1" is added only when isDapp
     * is true.
     */
    public static void applyDiscount(Context context, String discount, boolean isDapp, RequestCallback<Void> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("discount_code", discount);
        if (isDapp) {
            params.put("usePPaddress", "1");
        }
        ApiRequestTask<Void> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/usediscount/", params);
        task.setParser(new BeanParser<>(null)).setCallback(callback).execute();
    }
    /**
     * A null or empty orderId is sent as "", so orders_id is always present. Error display is off.
     */
    public static void cancelAppPayment(Context context, String payCode, String orderId, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payCode", payCode);
        params.put("orders_id", TextUtils.isEmpty(orderId) ? "" : orderId);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/appPayCancel/", params);
        task.setParser(new BeanParser<>()).setShowError(false).setCallback(callback).execute();
    }
    /**
     * history_cate_id is added only for a non-empty cache. The request uses GET, and the
     * dispatcher gets a null ParamsProcessor, so no caller hook can alter the map through it.
     */
    public static RequestDispatcher getAppCategoryList(Context context, String id, String tabId, String type, String cache, RequestCallback<CategoryChildListBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cate_id", id);
        params.put("position_id", tabId);
        params.put("code", type);
        if (!TextUtils.isEmpty(cache)) {
            params.put("history_cate_id", cache);
        }
        ApiRequestTask<CategoryChildListBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/category/getAppCategoryList/", params);
        task.setParser(new BeanParser<>(CategoryChildListBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, null);
        return dispatcher;
    }

    /**
     * A PromotionBean list is configured for the dispatcher and not executed here.
     */
    public static RequestDispatcher getActivityList(Context context, HashMap<String, String> params, RequestCallback<? extends List<PromotionBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<PromotionBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/activity/activityList/", params);
        task.setParser(new ListParser<PromotionBean>(PromotionBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * payCode and bankCode are put even when null, and the result is a String.
     */
    public static void selectPayment(Context context, String payCode, String bankCode, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payCode", payCode);
        params.put("bankCode", bankCode);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/selectPayment/", params);
        task.setParser(new BeanParser<String>()).setCallback(callback).execute();
    }

    /**
     * UserPrefs is read twice: once to check login, then for the stored username. A logged-out
     * user is sent as the fixed name "NC_Android". The exceptionTopic argument is "", so
     * submitSupportArticle adds no source key.
     */
    public static void submitAppSuggestion(Context context, String feedbackTopic, String feedback, List<String> imageName, RequestCallback<String> callback) {
        submitSupportArticle(context, "app_suggestion", feedbackTopic, "", feedback,
                new UserPrefs(context).loadUser().isLoginIn() ? new UserPrefs(context).getString("user_username") : "NC_Android", "", imageName, "", callback);
    }

    /**
     * listKey is set to productList. getAddbuyProductList uses the same path and key but runs at
     * once instead of returning a dispatcher.
     */
    public static RequestDispatcher getAddbuyList(Context context, HashMap<String, String> params, RequestCallback<? extends List<SelectItem>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "productList";

        ApiRequestTask<List<SelectItem>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/getAddbuyList/", params);
        task.setResponseKeys(responseKeys).setParser(new ListParser<SelectItem>(SelectItem.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * utmCode goes under id and the request uses GET.
     */
    public static void getAppPushRecommend(Context context, String utmCode, RequestCallback<PushPromotionBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", utmCode);
        ApiRequestTask<PushPromotionBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getAppPushRecommend/", params);
        task.setParser(new BeanParser<>(PushPromotionBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }

    /**
     * isChecked becomes "1" or "0". The cart flag under App.useSettingsHost is added last.
     */
    public static void changeCartSelected(Context context, String cart_id, boolean isChecked, RequestCallback<ShopcartBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cart_ids", cart_id);
        params.put("selected", isChecked ? "1" : "0");
        if (App.useSettingsHost) {
            params.put("shopcartNew", "1");
        }
        ApiRequestTask<ShopcartBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/changeActionCartSelected/", params);
        task.setParser(new BeanParser<ShopcartBean>(ShopcartBean.class)).setCallback(callback).execute();
    }

    /**
     * This sends an empty map and parses the reply into ApplyWithDrawBean.
     */
    public static void getWithdrawDetail(Context context, RequestCallback<ApplyWithDrawBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<ApplyWithDrawBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/withdrawDetail/", params);
        task.setParser(new BeanParser<>(ApplyWithDrawBean.class)).setCallback(callback).execute();
    }
    /**
     * This is the immediate-execute twin of getAddbuyList, with listKey productList and a
     * SelectItem list parser.
     */
    public static void getAddbuyProductList(Context context, HashMap<String, String> params, RequestCallback<? extends List<SelectItem>> callback) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "productList";

        ApiRequestTask<List<SelectItem>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/getAddbuyList/", params);
        task.setResponseKeys(responseKeys).setParser(new ListParser<SelectItem>(SelectItem.class)).setCallback(callback).execute();
    }
    /**
     * A QuestionBean list is configured for the dispatcher and not executed here.
     */
    public static RequestDispatcher getMoreQuestions(Context context, HashMap<String, String> params, RequestCallback<? extends List<QuestionBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<QuestionBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/question/viewMoreQuestion/", params);
        task.setParser(new ListParser<QuestionBean>(QuestionBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * This sends an empty map with a String result. sendChangeEmail follows the same shape on a
     * sibling path.
     */
    public static void sendConfirmEmail(Context context, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/sendConfirmEmail/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * Error display is off and the reply is parsed into PayResultBean.
     */
    public static void reportPaypalError(Context context, String error, String token, RequestCallback<PayResultBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("createPayment", error);
        params.put("errMsg", token);
        ApiRequestTask<PayResultBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/braintreePaypalError/", params);
        task.setParser(new BeanParser<>(PayResultBean.class)).setShowError(false).setCallback(callback).execute();
    }
    /**
     * provinceId is sent as zone_id and the request uses GET.
     */
    public static void getCities(Context context, String provinceId, RequestCallback<? extends List<CityBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zone_id", provinceId);
        ApiRequestTask<List<CityBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getCities/", params);
        task.setParser(new ListParser<CityBean>(CityBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * The path carries setSess=1, the request uses GET, and the map is empty.
     */
    public static void flagAffiliate(Context context, RequestCallback<SetAffBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<SetAffBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/flagAffiliate/?setSess=1", params);
        task.setParser(new BeanParser<>(SetAffBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * preParams is merged last with putAll, so it can replace products_id, seckill or token. It
     * must not be null.
     */
    public static void seckillPurchase(Context context, String productId, String seckillId, HashMap<String, String> preParams, String token, RequestCallback<AddShopCartResult> callback) {
        Map<String, String> arguments = new HashMap<>();
        arguments.put("products_id", productId);
        arguments.put("seckill", seckillId);
        arguments.put("token", token);
        arguments.putAll(preParams);

        ApiRequestTask<AddShopCartResult> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/seckill/seckill/", arguments);
        task.setParser(new BeanParser<>(AddShopCartResult.class)).setCallback(callback).execute();
    }
    /**
     * The request uses GET with a ClearanceBean result and is not executed here.
     */
    public static RequestDispatcher getClearance(Context context, HashMap<String, String> params, RequestCallback<ClearanceBean> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<ClearanceBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/clearance/clearance/", params);
        task.setParser(new BeanParser<ClearanceBean>(ClearanceBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * Unlike the other list calls, ResponseKeys sets countKey to count and leaves listKey unset.
     */
    public static RequestDispatcher getReviewsList(Context context, HashMap<String, String> params, RequestCallback<? extends List<ReviewsBean.ReviewItem>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ResponseKeys keys = new ResponseKeys();
        keys.countKey = "count";
        ApiRequestTask<List<ReviewsBean.ReviewItem>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/reviewsList/", params);
        task.setResponseKeys(keys).setParser(new ListParser<ReviewsBean.ReviewItem>(ReviewsBean.ReviewItem.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * The selected address value is sent under selCartAddress.
     */
    public static void selectCartAddress(Context context, String cartAddress, RequestCallback<SelectAddressBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("selCartAddress", cartAddress);
        ApiRequestTask<SelectAddressBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/selectAddress/", params);
        task.setParser(new BeanParser<>(SelectAddressBean.class)).setCallback(callback).execute();
    }
    /**
     * The path is a relative script path, not under the api segment used elsewhere.
     */
    public static void snapUp(Context context, String sid, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", sid);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "tool/snapup.php", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The reply is parsed into a raw HashMap, so callers receive untyped keys and values.
     */
    public static void getCodSupportCities(Context context, RequestCallback<? extends HashMap> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<HashMap> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/codSupportCities/", params);
        task.setParser(new BeanParser<>(HashMap.class)).setCallback(callback).execute();
    }
    /**
     * size is sent as its decimal string, for example 10 becomes "10".
     */
    public static void getWebKeywords(Context context, int size, RequestCallback<SearchBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("size", size+"");
        ApiRequestTask<SearchBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/search/webKeyword/", params);
        task.setParser(new BeanParser<>(SearchBean.class)).setCallback(callback).execute();
    }

    /**
     * The address id is sent under the singular address_id, while deleteAddress uses address_ids.
     */
    public static void setDefaultAddress(Context context, String addressId, RequestCallback<SetDefaultSuccessBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("address_id", addressId);
        ApiRequestTask<SetDefaultSuccessBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/setDefaultAddress/", params);
        task.setParser(new BeanParser<>(SetDefaultSuccessBean.class)).setCallback(callback).execute();
    }
    /**
     * The currency code goes under toCurrency, and error display is off.
     */
    public static void changeCurrency(Context context, String currencyCode, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("toCurrency", currencyCode);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/setCountryCurrency/", params);
        task.setParser(new BeanParser<>()).setShowError(false).setCallback(callback).execute();
    }
    /**
     * listKey is set to datalist on a raw task. getWithdrawReport uses the same key.
     */
    public static RequestDispatcher getAccountLog(Context context, HashMap<String, String> params, RequestCallback<? extends List<CommissionDetailBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "datalist";

        ApiRequestTask task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/getAccountLog/", params);
        task.setResponseKeys(responseKeys).setParser(new ListParser<CommissionDetailBean>(CommissionDetailBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * id becomes its decimal string and showSimilar is sent as sharingType. payload is added only
     * for a non-empty utmCode, and the request uses GET.
     */
    public static void getShareUrl(Context context, int id, String showSimilar, String utmCode, RequestCallback<ShareConfigBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id+"");
        params.put("sharingType", showSimilar);

        if (!TextUtils.isEmpty(utmCode)) {
            params.put("payload", utmCode);
        }

        ApiRequestTask<ShareConfigBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/activity/getShareUrl/", params);
        task.setParser(new BeanParser<>(ShareConfigBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }

    /**
     * This posts customer attributes only when at least one of them differs from the last value
     * the server accepted, using the preference cache described inside.
     */
    public static void syncEmarsysCustomers(Context context, Map<String, String> params, RequestCallback<String> callback) {
        // A null map or an empty customer id in AppState returns at once, with no request and no
        // callback.
        if (params == null || AppState.getInstance().getCustomerId().isEmpty()) {
            return;
        }
        // customers_id is written into the caller's own map, so the caller sees that entry
        // afterwards and it joins the cache comparison.
        params.put("customers_id", AppState.getInstance().getCustomerId());
        // 本地做个缓存，如果上次调用过，就不再提交了。
        boolean isCache = true;
        // Each entry is checked against the stored value under key plus ":emarsys". One missing,
        // empty or different value sends everything. Example: {gender:"m", customers_id:"42"} with
        // both stored identically returns early. An entry whose current value is "" never matches,
        // so it always causes a send.
        for (Map.Entry<String, String> kv : params.entrySet()) {
            String key = kv.getKey() + ":emarsys";
            String value = LibKit.getPrefsStore().getString(key);
            if (value.isEmpty() || !value.equals(kv.getValue())) {
                isCache = false;
            }
        }
        if (isCache) {
            return;
        }
        // The fixed query path is used with POST. The caller's callback is not attached; an
        // internal one handles the reply.
        new ApiRequestTask<String>(context, ServerConfig.apiBaseUrl, "?com=ajax&t=setEmarsysCustomers", params)
                .setHttpMethod(HttpMethod.POST)
                .setCallback(new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String response, ApiResult result) {
                        // Values are cached only when resultCode is "00". The map captured here is
                        // the caller's, so later changes to it before the reply arrives are what
                        // get stored.
                        if ("00".equals(result.resultCode)) {
                            for (Map.Entry<String, String> kv : params.entrySet()) {
                                LibKit.getPrefsStore().putString(kv.getKey() + ":emarsys", kv.getValue());
                            }
                        }
                    }

                    @Override
                    public void onStart(ApiResult result) {
                        
                    }

                    @Override
                    public void onFailure(ApiResult result, Throwable error) {

                    }
                }).execute();
    }

    /**
     * Only coupon_code is placed in the map, and the result is a String.
     */
    public static void applyShipmentCoupon(Context context, String coupon, boolean clear, RequestCallback<String> callback) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("coupon_code", coupon);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/useShipmentCoupon/", arguments);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The caller supplies the path. The HomeListBean list task is configured and handed to the
     * dispatcher unexecuted.
     */
    public static RequestDispatcher requestHomeList(Context context, String requestUrl, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, requestUrl, params);
        task.setParser(new ListParser<>(HomeListBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * A ShareOrderBean list is configured for the dispatcher.
     */
    public static RequestDispatcher getFreeGiftShareOrders(Context context, HashMap<String, String> params, RequestCallback<? extends List<ShareOrderBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<ShareOrderBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/freegiftShareOrderLog/", params);
        task.setParser(new ListParser<>(ShareOrderBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }

    /**
     * visit_page is sent with a null-class parser. reportVisit sends the same key to a different
     * path.
     */
    public static void setAffiliateCookies(Context context, String utm_source, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("visit_page", utm_source);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/setAffiliateCookies/", params);
        task.setParser(new BeanParser<>(null)).setCallback(callback).execute();
    }

    /**
     * This sends an empty map with a String result.
     */
    public static void sendChangeEmail(Context context, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/sendChangeEmail/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * This is the typed twin of getOrderRecommendProducts: same path and listKey recommandList,
     * executed immediately.
     */
    public static void getOrderRecommendItems(Context context, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "recommandList";

        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/orderListRecommandProducts/", params);
        task.setResponseKeys(responseKeys).setParser(new ListParser<>(HomeListBean.class)).setCallback(callback).execute();
    }

    /**
     * passiveRefresh is "1" when isFront is true. Under App.useSettingsHost a fixed v value and
     * shopcartNew="1" are both added.
     */
    public static void getActionCart(Context context, boolean isFront, RequestCallback<ShopcartBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppState.getInstance().deviceUuid);
        params.put("passiveRefresh", isFront ? "1" : "0");

        if (App.useSettingsHost) {
            params.put("v", "20210120");
            params.put("shopcartNew", "1");
        }
        ApiRequestTask<ShopcartBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/actionCart/", params);
        task.setParser(new BeanParser<ShopcartBean>(ShopcartBean.class)).setCallback(callback).execute();
    }
    /**
     * The path lacks a leading slash, and the parser has a null class.
     */
    public static void reportVisit(Context context, String visitPage, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("visit_page", visitPage);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "api/account/affiliateCookies", params);
        task.setParser(new BeanParser<>(null)).setCallback(callback).execute();
    }
    /**
     * The path starts as selectShipment and switches to ppShipment whenever a non-empty token is
     * given. For example, token "T" sends shipcode, token and the ppShipment path, while null
     * keeps the plain path with no token key.
     */
    public static void selectShipment(Context context, String method, String freeshipping, String token, boolean isDapp, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shipcode", method);
        if (!TextUtils.isEmpty(freeshipping)) {
            params.put("freeType", freeshipping);
        }
        String path = "/api/shopcart/selectShipment/";
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
            path = "/api/shopcart/ppShipment/";
        }
        if (isDapp) {
            params.put("usePPaddress", "1");
        }
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, path, params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * listKey is set to couponList and items parse as the nested CouponCenterBean.CouponBean type.
     */
    public static RequestDispatcher getCouponCenterList(Context context, HashMap<String, String> params, RequestCallback<? extends List<CouponCenterBean.CouponBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "couponList";

        ApiRequestTask<List<CouponCenterBean.CouponBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/centerCouponsList/", params);
        task.setResponseKeys(responseKeys).setParser(new ListParser<CouponCenterBean.CouponBean>(CouponCenterBean.CouponBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * The stored gender preference is sent as sortType when present, and index is always "1".
     */
    public static void addCartIndex(Context context, RequestCallback<String> callback) {
        HashMap<String, String> arguments = new HashMap<>();
        String settingGender = new SettingsPreferences(context).getString("settingsGender");
        if (!TextUtils.isEmpty(settingGender)) {
            arguments.put("sortType", settingGender);
        }
        arguments.put("index", "1");

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/addProduct/", arguments);
        task.setParser(new BeanParser<>()).setCallback(callback);
        // The task is fully built but runs only when Analytics.isDebugMode() is false. In debug
        // mode nothing is sent and the callback is never invoked.
        if (!Analytics.isDebugMode()) {
            task.execute();
        }
    }

    /**
     * deviceId is sent as token_id, a separate value from the AppState device UUID under
     * device_id. All seven values are put even when null.
     */
    public static void updatePushSettings(Context context, String deviceId, String latestNews, String checkinPush, String cartPush, String wishPush, String couponPush, String orderPush,  RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token_id", deviceId);
        params.put("latest_news", latestNews);
        params.put("checkin_push", checkinPush);
        params.put("cart_depreciate", cartPush);
        params.put("wish_depreciate", wishPush);
        params.put("coupon_expired", couponPush);
        params.put("order_change", orderPush);
        params.put("device_id", AppState.getInstance().deviceUuid);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/settingPush/", params);
        task.setParser(new BeanParser<String>()).setShowError(false).setCallback(callback).execute();
    }

    /**
     * qty is sent as its decimal string next to cart_id, with the cart flag under
     * App.useSettingsHost.
     */
    public static void changeCartQty(Context context, String cart_id, int qty, RequestCallback<ShopcartBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cart_id", cart_id);
        params.put("qty", qty+"");
        if (App.useSettingsHost) {
            params.put("shopcartNew", "1");
        }
        ApiRequestTask<ShopcartBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/changeActionCartQty/", params);
        task.setParser(new BeanParser<ShopcartBean>(ShopcartBean.class)).setCallback(callback).execute();
    }
    /**
     * A CouponBean list is configured for the dispatcher.
     */
    public static RequestDispatcher getCoupons(Context context, HashMap<String, String> params, RequestCallback<? extends List<CouponBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<CouponBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/coupon/", params);
        task.setParser(new ListParser<>(CouponBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * listKey is set to recommandList, and the request uses GET.
     */
    public static void getCartRecommendations(Context context, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "recommandList";
        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/shopcartRecommandProducts/", params);
        task.setResponseKeys(responseKeys).setHttpMethod(HttpMethod.GET).setParser(new ListParser<HomeListBean>(HomeListBean.class)).setCallback(callback).execute();
    }
    /**
     * This uses the same path as updatePushSettings but sends every setting packed into one json
     * value.
     */
    public static void updatePushSettingsJson(Context context, String deviceId, String json, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", AppState.getInstance().deviceUuid);
        params.put("token_id", deviceId);
        params.put("json", json);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/settingPush/", params);
        task.setParser(new BeanParser<String>()).setShowError(false).setCallback(callback).execute();
    }

    /**
     * This sends an empty map with a String result.
     */
    public static void checkFlashDealsStock(Context context, RequestCallback<String> callback) {
        HashMap<String, String> arguments = new HashMap<>();
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/checkFlashDealsStock/", arguments);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * A PointHistoryBean list is configured for the dispatcher.
     */
    public static RequestDispatcher getPointHistory(Context context, HashMap<String, String> params, RequestCallback<? extends List<PointHistoryBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<PointHistoryBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/point/", params);
        task.setParser(new ListParser<>(PointHistoryBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }

    /**
     * A raw task parses the reply into ContactBean.
     */
    public static void getContactInfo(Context context, RequestCallback<ContactBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/article/getTopic/", params);
        task.setParser(new BeanParser<>(ContactBean.class)).setCallback(callback).execute();
    }
    /**
     * The three-argument constructor sends no parameter map. PairParser gets only
     * ShareLoginSuccessBean, with Object as the item type.
     */
    public static void shareLogin(Context context, RequestCallback<ShareLoginSuccessBean> callback) {
        ApiRequestTask task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/shareLoginSuccess/");
        task.setParser(new PairParser<ShareLoginSuccessBean, Object> (ShareLoginSuccessBean.class)).setCallback(callback).execute();
    }

    /**
     * The encrypt token is sent alone. resetPassword later sends the same token with the new
     * password.
     */
    public static void checkEncryptKey(Context context, String encrypt, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("encrypt", encrypt);

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/newpwd/checkEncryptKey/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * The two-argument RequestDispatcher constructor is used, so no ParamsProcessor is supplied,
     * and the task is not executed here.
     */
    public static RequestDispatcher getCurrencyList(Context context, RequestCallback<? extends List<CurrencyBean>> callback) {
        HashMap<String, String> params = new HashMap<>();

        ApiRequestTask<List<CurrencyBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getCurrencyList/", params);
        task.setParser(new ListParser<CurrencyBean>(CurrencyBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task);
        return dispatcher;
    }
    /**
     * An UnCommendProductBean result is configured for the dispatcher.
     */
    public static RequestDispatcher getUncommentedProducts(Context context, HashMap<String, String> params, RequestCallback<UnCommendProductBean> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<UnCommendProductBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/orderComment/", params);
        task.setParser(new BeanParser<>(UnCommendProductBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * shareFlag becomes has_callback "1" or "0", and the request uses GET.
     */
    public static void getShareCoupon(Context context, String productsId, String type, boolean shareFlag, RequestCallback<ShareLoginSuccessBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("products_id", productsId);
        params.put("share_type", type);
        params.put("has_callback", shareFlag ? "1" : "0");

        ApiRequestTask<ShareLoginSuccessBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/product/successShareProduct/", params);
        task.setParser(new BeanParser<>(ShareLoginSuccessBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }

    /**
     * url is the caller's path on apiBaseUrl. payCode is normalised the same way as in
     * payOrderAgain. arguments is merged afterwards and may override payCode.
     */
    public static void postWithPayCode(Context context, String url, String payCode, HashMap<String, String> arguments, RequestCallback<String> callback) {
        // The two pay-code helpers differ only in path source and in whether orders_id is pre-set.
        HashMap<String, String> params = new HashMap<>();
        params.put("payCode", payCode == null ? "" : payCode);
        if (arguments != null) {
            for (String key : arguments.keySet()) {
                params.put(key, arguments.get(key));
            }
        }
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, url, params);
        // As in payOrderAgain, the same map object is both the parameters and the extra fields.
        task.setExtraFields(params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * The base URL comes from the caller instead of ServerConfig.apiBaseUrl, with a fixed relative
     * path.
     */
    public static void getDynamicHome(Context context, String url, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<String> task = new ApiRequestTask(context, url, "dynamic/home", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The product id is sent as pid and the reply is parsed into WaterMarkImageBean.
     */
    public static void createWatermarkPicture(Context context, String pid, RequestCallback<WaterMarkImageBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pid);
        ApiRequestTask<WaterMarkImageBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/crontab/createWatermarkPicture/", params);
        task.setParser(new BeanParser<>(WaterMarkImageBean.class)).setCallback(callback).execute();
    }
    /**
     * PairParser gets only HomeSimilarBean. The caller's processor goes to the dispatcher.
     */
    public static RequestDispatcher getSimilarProducts(Context context, HashMap<String, String> params, RequestCallback<HomeSimilarBean> callback, RequestDispatcher.ParamsProcessor processor) {
        ApiRequestTask<HomeSimilarBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/index/showProductsImgSimilarPids/", params);
        task.setParser(new PairParser<HomeSimilarBean, Object>(HomeSimilarBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, processor);
        return dispatcher;
    }

    /**
     * The pay code, token, payer customer id and email are sent with utm_nooverride fixed to "1".
     */
    public static void handleShopcartCheckoutReturn(Context context, String payCode, String token, String customer, String email, RequestCallback<PayResultBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("payCode", payCode);
        params.put("token", token);
        params.put("utm_nooverride", "1");
        params.put("paypal_customer", customer);
        params.put("paypal_email", email);
        ApiRequestTask<PayResultBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/checkoutReturn/", params);
        task.setParser(new BeanParser<>(PayResultBean.class)).setCallback(callback).execute();
    }

    /**
     * api_version is a fixed literal. country_code is "us" when ServerConfig.debugFlag is set and
     * "" otherwise, so the key is always present.
     */
    public static void createEphemeralKey(Context context, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_version", "2020-03-02");
        params.put("country_code", ServerConfig.debugFlag ? "us" : "");

        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/createEphemeralKey/", params);
        task.setParser(new BeanParser<>()).setShowError(false).setCallback(callback).execute();
    }

    /**
     * A HomeListBean list is configured for the dispatcher.
     */
    public static RequestDispatcher getWishlist(Context context, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback, RequestDispatcher.ParamsProcessor processor) {
        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/wishlist/", params);
        task.setParser(new ListParser<HomeListBean>(HomeListBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, processor);
        return dispatcher;
    }
    /**
     * page becomes its decimal string, pageSize is fixed at "16", and tab_id is always put.
     * cat_str is added only when non-empty.
     */
    public static void getRecommendation(Context context, int page, String catNav, String tabId, RequestCallback<? extends List<HomeListBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page+"");
        params.put("pageSize", "16");
        params.put("device_id", AppState.getInstance().deviceUuid);
        params.put("tab_id", tabId);
        if (!TextUtils.isEmpty(catNav)) {
            params.put("cat_str", catNav);
        }
        ApiRequestTask task = new ApiRequestTask(context , ServerConfig.apiBaseUrl, "/api/index/showRecommendation/", params);
        task.setParser(new ListParser<>(HomeListBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }

    /**
     * The card id is sent as card_id. deleteSavedCards instead sends an id under customer to a
     * different path.
     */
    public static void unbindCard(Context context, String cardId, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("card_id", cardId);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/unBindcard/", params);
        task.setParser(new BeanParser<String>()).setCallback(callback).execute();
    }
    /**
     * A HomeListBean list is configured for the dispatcher.
     */
    public static RequestDispatcher getDealsDisplay(Context context, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<HomeListBean>> task =  new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/deals/display/", params);
        task.setParser(new ListParser<HomeListBean>(HomeListBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * listKey is set to datalist on a raw task.
     */
    public static RequestDispatcher getWithdrawReport(Context context, HashMap<String, String> params, RequestCallback<? extends List<WithDrawDataBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ResponseKeys responseKeys = new ResponseKeys();
        responseKeys.listKey = "datalist";
        ApiRequestTask task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/getWithdrawReprot/", params);
        task.setResponseKeys(responseKeys).setParser(new ListParser<WithDrawDataBean>(WithDrawDataBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * Six text fields are always put, even when null. source is added only for a non-empty
     * exceptionTopic.
     */
    public static void submitSupportArticle(Context context, String problem, String description, String phone, String email, String name, String account, List<String> imageNames, String exceptionTopic, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("topic", problem);
        params.put("questions_content", description);
        params.put("phone", phone);
        params.put("email", email);
        params.put("username", name);
        params.put("order_number", account);
        if (!TextUtils.isEmpty(exceptionTopic)) {
            params.put("source", exceptionTopic);
        }
        // Each image name gets an indexed key, so ["a.jpg","b.jpg"] yields imageNames[0]="a.jpg"
        // and imageNames[1]="b.jpg". A null list stops the loop at once.
        for (int i = 0; imageNames != null && i < imageNames.size(); i++) {
            String remove = imageNames.get(i);
            params.put("imageNames["+i+"]", remove);
        }
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/article/submit/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * orders_id is included only when orderId is non-empty.
     */
    public static void getBraintreeToken(Context context, String orderId, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orders_id", orderId);
        }
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/getBraintreeToken", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * This sends an empty map and parses the reply into FreeGiftBean.
     */
    public static void getFreeGiftBaseData(Context context, RequestCallback<FreeGiftBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<FreeGiftBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/getFreegiftReferfriendsBaseData/", params);
        task.setParser(new BeanParser<>(FreeGiftBean.class)).setCallback(callback).execute();
    }

    /**
     * The country id is sent and the request uses GET, returning a ZoneBean list.
     */
    public static void getZones(Context context, String countryId, RequestCallback<? extends List<ZoneBean>> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("country_id", countryId);
        ApiRequestTask<List<ZoneBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getZones/", params);
        task.setParser(new ListParser<ZoneBean>(ZoneBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }
    /**
     * questionId is sent under question and questionTxt under topic, next to the product id and
     * name.
     */
    public static void submitQuestion(Context context, String questionId, String questionTxt, String productId, String productName, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("question", questionId);
        params.put("topic", questionTxt);
        params.put("products_id", productId);
        params.put("name", productName);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/question/submitQuestion/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The payer id and token are sent to the same checkoutReturn path used by
     * handlePaypalPlaceOrder, which adds fixed flags and a different parser.
     */
    public static void handlePaypalCheckoutReturn(Context context, String playerID, String token, RequestCallback<PayResultBean> callback) {
        HashMap<String, String> arguments = new HashMap<>();
        arguments.put("PayerID", playerID);
        arguments.put("token", token);

        ApiRequestTask<PayResultBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/checkoutReturn/", arguments);
        task.setParser(new BeanParser<>(PayResultBean.class)).setCallback(callback).execute();
    }
    /**
     * A HomeListBean list is configured for the dispatcher.
     */
    public static RequestDispatcher getFreeGiftCategories(Context context, HashMap<String, String> params, RequestCallback<? extends List<HomeListBean>> callback, RequestDispatcher.ParamsProcessor paramsProcessor) {
        ApiRequestTask<List<HomeListBean>> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/gift/getFreegiftCateData/", params);
        task.setParser(new ListParser<HomeListBean>(HomeListBean.class)).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, paramsProcessor);
        return dispatcher;
    }
    /**
     * The credentials are packed by buildEncryptedData into one data value. The task is executed
     * and then returned, so the caller holds the running instance.
     */
    public static ApiRequestTask login(Context context, String email, String encrypt, RequestCallback<LoginBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        String privateParams = buildEncryptedData(context, email, encrypt);
        params.put("data", privateParams);
        ApiRequestTask<LoginBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/ajaxLogin/", params);
        task.setParser(new BeanParser<>(LoginBean.class)).setCallback(callback);
        task.execute();
        return task;
    }

    /**
     * The telephone and code are sent together to the submit path, after sendPhoneVerifyCode.
     */
    public static void verifyPhoneCode(Context context, String phone, String code, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("telephone", phone);
        params.put("code", code);
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/phoneVerifyCodeSubmit/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * payCode, usePPaddress and utm_nooverride are fixed. The reply is parsed into PlaceOrderBean,
     * unlike the PayResultBean used by the other checkoutReturn callers.
     */
    public static void handlePaypalPlaceOrder(Context context, String playId, String token, RequestCallback<PlaceOrderBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("PayerID", playId);
        params.put("token", token);
        params.put("payCode", "paypal");
        params.put("usePPaddress", "1");
        params.put("utm_nooverride", "1");
        ApiRequestTask<PlaceOrderBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/shopcart/checkoutReturn/", params);
        task.setParser(new BeanParser<>(PlaceOrderBean.class)).setCallback(callback).execute();
    }

    /**
     * The three-argument constructor sends no parameter map.
     */
    public static void getGdprPolicy(Context context, RequestCallback<PrivacyPolicyBean> callback){
        ApiRequestTask<PrivacyPolicyBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/getGdprContent/");
        task.setParser(new BeanParser<>(PrivacyPolicyBean.class)).setCallback(callback).execute();
    }
    /**
     * This sends an empty map with a String result.
     */
    public static void logout(Context context, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/logout/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    /**
     * The email is sent as paypalaccount together with the amount string.
     */
    public static void submitWithdrawal(Context context, String email, String amount, RequestCallback<SubmitWithDrawBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("paypalaccount", email);
        params.put("amount", amount);
        ApiRequestTask<SubmitWithDrawBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/submitWithdrawal/", params);
        task.setParser(new BeanParser<>(SubmitWithDrawBean.class)).setCallback(callback).execute();
    }

    /**
     * The three-argument constructor sends no map. PairParser gets only PaySuccessLotteryBean.
     */
    public static void getCheckoutSuccessLottery(Context context, RequestCallback<PaySuccessLotteryBean> callback) {
        ApiRequestTask<PaySuccessLotteryBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/lottery/checkoutSuccessLottery/");
        task.setParser(new PairParser<PaySuccessLotteryBean, Object>(PaySuccessLotteryBean.class)).setCallback(callback).execute();
    }

    /**
     * This sends an empty map and uses a null-class parser.
     */
    public static void getPrivacyPolicyArticle(Context context, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/article/privacyPolicy/", params);
        task.setParser(new BeanParser<>(null)).setCallback(callback).execute();
    }
    /**
     * type must not be null because type.equals is called on it. The stored system language is
     * read from DevicePrefs on each call.
     */
    public static void getGoogleAddress(Context context, String type, String placeId, String latlng, String address, RequestCallback<AddressBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        PrefsHelper prefsHelper = new DevicePrefs(context);
        String systemLanguage = prefsHelper.getString("device_system_language");
        // For the google type, address wins only when non-empty and the system language equals
        // Locale.ENGLISH's code "en". Otherwise place_id is used if present, then latlng. With
        // language "fr", an address and placeId "p1", only place_id="p1" is sent. Other types
        // always send latlng.
        if (type.equals("google")) {
            if (!TextUtils.isEmpty(address) && Locale.ENGLISH.getLanguage().equals(systemLanguage)) {
                params.put("address", address);
            } else if (!TextUtils.isEmpty(placeId)) {
                params.put("place_id", placeId);
            } else {
                params.put("latlng", latlng);
            }
        } else {
            params.put("latlng", latlng);
        }
        if (App.useSettingsHost) {

        }
        ApiRequestTask<AddressBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/ajax/googleAddress/", params);
        task.setParser(new BeanParser<AddressBean>(AddressBean.class)).setCallback(callback).execute();
    }

    /**
     * useless maps to choice_status "1" or "0", on a path without a leading slash.
     */
    public static void setPaypalCustomerChoice(Context context, boolean useless, RequestCallback<String> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("choice_status", useless ? "1" : "0");
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "api/shopcart/setPayPayCustomerChoose", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }

    /**
     * ordersId, date, score and feedback are always sent. option depends on the rating.
     */
    public static void submitShippedFeedback(Context context, String orderId, String date, float starNumber,  String option,  String feedback, RequestCallback<ConfirmResultBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ordersId", orderId);
        params.put("date", date);
        // option is sent only below five stars, so 4.5 includes it and 5 omits it.
        if (starNumber < 5) {
            params.put("option", option);
        }
        // The float is concatenated, so 5f becomes "5.0" and 4.5f becomes "4.5".
        params.put("score", starNumber+"");
        params.put("feedback", feedback);
        ApiRequestTask<ConfirmResultBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/subShippedFeedback/", params);
        task.setParser(new BeanParser<>(ConfirmResultBean.class)).setCallback(callback).execute();
    }

    /**
     * The device UUID is the only parameter, and the request uses GET.
     */
    public static void getRealIndexBanner(Context context, RequestCallback<RecommendBannerBean> callback) {
        Map<String, String> arguments = new HashMap<>();
        arguments.put("device_id", AppState.getInstance().deviceUuid);
        ApiRequestTask<RecommendBannerBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/index/realIndex/", arguments);
        task.setParser(new BeanParser<>(RecommendBannerBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback).execute();
    }

    /**
     * The same id is sent as both cart_ids and products_id, with the device UUID and the cart flag
     * under App.useSettingsHost.
     */
    public static void moveCartToWishlist(Context context, String cartId, RequestCallback<ShopcartBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("cart_ids", cartId);
        params.put("products_id", cartId);
        params.put("device_id", AppState.getInstance().deviceUuid);
        if (App.useSettingsHost) {
            params.put("shopcartNew", "1");
        }
        ApiRequestTask<ShopcartBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl,"/api/shopcart/moveActionCartToWishlist/", params);
        task.setParser(new BeanParser<>(ShopcartBean.class)).setCallback(callback).execute();
    }
    /**
     * email and userId are encrypted together into data, while name, type, token and avatar go in
     * plain.
     */
    public static void thirdPartyLogin(Context context, String token, String userId, String email, String avatar, String name, String type, boolean hasEmail, RequestCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        Logger.debug("thirdPartyLogin", "email=" + email + "&id=" + userId);
        String privateParams = buildEncryptedData(context, email, userId);
        params.put("data", privateParams);
        params.put("name", name);
        params.put("type", type);
        params.put("token", token);
        params.put("avatar", avatar);
        // Binding fields depend on hasEmail and type. The first two provider literals send the
        // email as bind_email, the third sends only bindEmail="1", and any other type adds
        // nothing.
        if (hasEmail) {
            if ("facebook".equals(type) || "vk".equals(type)) {
                params.put("bind_email", email);
            } else if ("huawei".equals(type)) {
                params.put("bindEmail", "1");
            }
        }
        ApiRequestTask<String> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/account/newThirdPartyLogin/", params);
        task.setParser(new BeanParser<>()).setCallback(callback).execute();
    }
    public static void submitShippedFeedbackToday(Context context, String ordersId, RequestCallback<ConfirmResultBean> callback) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Values are not zero-padded, so month index 2
        // and day 7 give "-3-7" after the year.
        String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        // A score of 5 makes submitShippedFeedback omit option, and feedback is sent as "".
        float score = 5;
        String option = "";
        String feedback= "";
        submitShippedFeedback(context, ordersId, date, score, option, feedback, callback);
    }
    /**
     * site comes from LibKit's config and version is a fixed literal. The request uses GET, and
     * the dispatcher gets a null processor.
     */
    public static RequestDispatcher getIndexNew(Context context, String tabFlag, RequestCallback<RecommendBannerBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tab_id", tabFlag);
        params.put("site", LibKit.getConfig().getSite());
        params.put("version", "6.31.8");
        ApiRequestTask<RecommendBannerBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/index/indexNew/", params);
        task.setParser(new BeanParser<>(RecommendBannerBean.class)).setHttpMethod(HttpMethod.GET).setCallback(callback);

        RequestDispatcher dispatcher = new RequestDispatcher(params, task, null);
        return dispatcher;
    }
    /**
     * local is added only when App.useSettingsHost is set and AppConstants.localId is non-zero.
     */
    public static void openGiftBox(Context context, String packageId, RequestCallback<GiftBoxBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("products_id", packageId);
        if (App.useSettingsHost && AppConstants.localId != 0) {
            params.put("local", AppConstants.localId+"");
        }
        ApiRequestTask<GiftBoxBean> task = new ApiRequestTask(context, ServerConfig.apiBaseUrl, "/api/lottery/anniversaryGiftBox/", params);
        task.setParser(new BeanParser<>(GiftBoxBean.class)).setCallback(callback).execute();
    }

    /**
     * zmkm is sent as a body parameter here, while the new-arrival calls carry it in the path
     * query.
     */
    public static void setSizeType(Context context, String type, RequestCallback<UpdateCountryBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("size_type_val", type);
        params.put("zmkm", "1");
        ApiRequestTask<UpdateCountryBean> task = new ApiRequestTask<UpdateCountryBean>(context, ServerConfig.apiBaseUrl, "/api/ajax/setSizeType/", params)
                .setParser(new BeanParser<UpdateCountryBean>(UpdateCountryBean.class)).setCallback(callback);
        task.execute();
    }

    /**
     * The plaintext joins email, id and the current time in milliseconds with "|||", as in
     * "<email>|||<id>|||<millis>", and CryptoUtils.encrypt produces the result. A null email or id
     * is concatenated as the text "null". The timestamp makes the plaintext differ on each call
     * for the same credentials.
     */
    public static String buildEncryptedData(Context context, String email, String id) {
        long current = System.currentTimeMillis();
        String plainText = email + "|||" + id + "|||" + current;
        return CryptoUtils.encrypt(context, plainText);
    }
}
