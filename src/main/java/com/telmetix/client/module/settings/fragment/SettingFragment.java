package com.telmetix.client.module.settings.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import login.LoginManager2;

import com.facebook.login.LoginManager;
import com.telmetix.client.R;
import com.telmetix.client.eventbus.UpdateShipToEvent;
import com.telmetix.client.module.account.activity.SelectShipToActivity;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.address.bean.CountryBean;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.common.adapter.PreferenceAdapter;
import com.telmetix.client.module.common.bean.PreferenceItem;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.bean.HomeBaseSettingsBean;
import com.telmetix.client.module.home.bean.HomeVersionBean;
import com.telmetix.client.module.password.ChangePasswordActivity;
import com.telmetix.client.module.rate.activity.AppRateActivity;
import com.telmetix.client.module.rate.activity.AppSuggestionActivity;
import com.telmetix.client.module.settings.activity.CurrencyActivity;
import com.telmetix.client.module.settings.activity.LanguageActivity;
import com.telmetix.client.module.settings.activity.NotifySettingActivity;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.settings.bean.HostBean;
import com.telmetix.client.module.settings.bean.LanguageItem;
import com.telmetix.client.module.settings.bean.SelectCountryResultBean;
import com.telmetix.client.module.settings.bean.SelectCurrencyBean;
import com.telmetix.client.module.webview.utils.WebType;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.vk.sdk.VKSdk;

import app.config.AppState;
import app.config.ServerConfig;

import app.util.DialogUtils;
import app.util.RateUtils;
import app.util.ToastUtils;
import app.util.StringUtils2;
import app.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.locale.LanguageSwitcher;

import app.tracking4.GaEventTracker;

import app.model.holder.LogoutEvent;
import app.model.holder.SettingsChangedEvent;
import event.StoreParameters;

import app.feed.LocaleConfig;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.logging.Logger;

import chat.ContactIntent;
import chat.ChatErrorHandler;

import renveno.visualanalytics.ClickTracker;
import download.DownloadDialogFragment;
import prefs.PrefsHelper;
import app.account.UserPrefs;
import app.context.LibKit;
import app.api.ApiRequests;
import apiresult.ApiResult;
import callback.RequestCallback;
import ui.fragment.BaseFragment;

public class SettingFragment extends BaseFragment {

    private Toolbar toolbar;
    private UltimateRecyclerView recyclerView;
    private PreferenceAdapter adapter;
    /**
     * Ship-to country shown in the list and sent to the picker; it is seeded from AppState in
     * initListeners, replaced by a default United States bean in refreshSettings when null, and
     * updated after a successful country selection.
     */
    private CountryBean selectedCountry;
    private TextView versionText;
    private TextView copyrightText;
    /**
     * Version name from the last check that found a newer build; it stays empty until then and is
     * shown on the check-version row only when non-empty.
     */
    private String latestVersion = "";

    public SettingFragment() {
    }

    /**
     * Only looks up views; all setup that needs them happens in initListeners.
     */
    @Override
    protected void initView(View contentView) {
        toolbar = contentView.findViewById(R.id.toolbar);
        versionText = contentView.findViewById(R.id.tv_setting_version);
        recyclerView = contentView.findViewById(R.id.rvSettings);
        copyrightText = contentView.findViewById(R.id.tvCopyright);

    }

    @Override
    protected void initListeners() {
        setHasOptionsMenu(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setTitle(getString(R.string.menu_help_settings));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter must exist before refreshSettings below, which creates the adapter's inner
        // SpaceItem and DividerItem objects and calls setItems on it.
        adapter = new PreferenceAdapter(getHostActivity());

        recyclerView.setAdapter(adapter);

        // With no version in AppState, the version text keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(AppState.getInstance().appVersion)) {
            versionText.setText(getString(R.string.settings_version, AppState.getInstance().appVersion));
        }

        int year = Calendar.getInstance().get(Calendar.YEAR);
        copyrightText.setText(getString(R.string.settings_copyright, "" + year));

        // Seeded before the first refresh so the ship-to row shows the app-wide country;
        // refreshSettings falls back to United States only if this is still null.
        selectedCountry = AppState.getInstance().country;

        refreshSettings();

        getRequestManager().attach(this).setTag("cube");
    }

    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }
    /**
     * Sends the logout request; the local session is cleared only when the server call succeeds,
     * and a failure leaves the user signed in and shows the server's extraInfo text.
     */
    private void signOut() {
        loader.show();

        ApiRequests.logout( context, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                // The progress loader shown above is dismissed as soon as the request starts, not
                // when it finishes.
                loader.dismiss();
            }

            @Override
            public void onSuccess(String response, ApiResult result) {
                // The response can arrive after the fragment is detached; refreshSettings calls
                // getString, which throws when the fragment is not attached, so the handler
                // returns early.
                if (!isAdded()) {
                    return;
                }

                // Keeps the rest of the stored user but clears the login flag and token before
                // saving, then rebuilds the list from that saved user.
                UserPrefs userPrefs = new UserPrefs(context);
                UserBean bean = userPrefs.loadUser();
                bean.isLogin = false;
                bean.loginUserToken = "";
                userPrefs.saveUser(bean);
                refreshSettings();

                // Also signs out of each third-party login: the Facebook LoginManager,
                // LoginManager2, and VK only when its SDK reports a session.
                LoginManager.getInstance().logOut();
                LoginManager2.getInstance().logout();
                if (VKSdk.isLoggedIn()) {
                    VKSdk.logout();
                }

                // Resets the cart count and broadcasts LogoutEvent and StoreParameters so other
                // subscribers can reset; this fragment's onEventMainThread also reacts to
                // StoreParameters.
                AppState.getInstance().setCartCount(0);
                EventBus.getDefault().post(new LogoutEvent());
                EventBus.getDefault().post(new StoreParameters());

                // The stored "customers_id:emarsys" value is blanked so no customer id remains
                // after logout.
                LibKit.getPrefsStore().putString("customers_id:emarsys", "");

                // The host activity is closed last, after all session state is cleared.
                getHostActivity().finish();
            }

            @Override
            public void onFailure(ApiResult result, Throwable error) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }
        });
    }

    /**
     * Maps the row type set in refreshSettings to its action, so each case number must match a
     * PreferenceItem type created there; types with no case do nothing. Most cases also log a
     * tracking event after launching.
     */
    private PreferenceAdapter.ItemClickListener itemClickListener = new PreferenceAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View itemView, PreferenceItem item) {
            switch (item.type) {
                case 1: // currency
                    CurrencyActivity.start(context);
                    GaEventTracker.trackChangeCurrencyClick();
                    break;
                case 11: // language
                    LanguageActivity.Launcher.start(context);
                    GaEventTracker.trackChangeLanguageButtonClick();
                    break;
                case 2: // notification
                    NotifySettingActivity.start(context);
                    GaEventTracker.trackNotificationButtonClick();
                    break;
                case 12: // log out
                    confirmSignOut();
                    GaEventTracker.trackLogoutClick();
                    break;
                case 7: // change password
                    // Change password is handed to LoginManager2.login as a ContactIntent holding
                    // ChangePasswordActivity's class name, with ChatErrorHandler for errors; no
                    // activity is started here directly.
                    LoginManager2.getInstance().login(new ContactIntent(context, ChangePasswordActivity.class.getCanonicalName()), new ChatErrorHandler(context));
                    break;
                case 18: // check new version
                    // The response goes to versionCallback, which shows either a download dialog
                    // or an up-to-date toast.
                    ApiRequests.getBaseSettings(getHostActivity(), versionCallback);
                    break;
                case 19: // ship to
                    GaEventTracker.trackShipToClick();
                    // Passes the current country id so the picker can mark it; request code 2 and
                    // the extra key "select_country_id" must match onActivityResult, which reads
                    // the same key back.
                    Intent intent = new Intent(context, SelectShipToActivity.class);
                    if (selectedCountry != null) {
                        intent.putExtra("select_country_id", selectedCountry.countries_id);
                    }
                    startActivityForResult(intent, 2);
                    break;
                case 13: // shipping method
                    String title = getString(R.string.settings_shipping_method);
                    // Help pages are built from relative paths by ServerConfig.buildMobileUrl and
                    // opened in WebViewActivity; only the privacy page uses launchWithType with
                    // WebType.GDPR.
                    String url = ServerConfig.buildMobileUrl("/index.php?com=help&t=help_shipping");
                    WebViewActivity.launchWeb(context, title, url, "");
                    GaEventTracker.trackShippingMethodClick();
                    break;
                case 14: // payment method
                    title = getString(R.string.settings_payment_method);
                    url = ServerConfig.buildMobileUrl("/index.php?com=help&t=help_payment_app");
                    WebViewActivity.launchWeb(context, title, url, "");
                    GaEventTracker.trackPaymentMethodClick();
                    break;
                case 15: // return policy
                    title = getString(R.string.settings_return_policy);
                    url = ServerConfig.buildMobileUrl("/index.php?com=help&t=help_retpolicy");
                    WebViewActivity.launchWeb(context, title, url, "");
                    GaEventTracker.trackReturnPolicyClick();
                    break;
                case 16: // FAQ
                    title = getString(R.string.settings_faq);
                    url = ServerConfig.buildMobileUrl("/index.php?com=help&t=help_faq");
                    WebViewActivity.launchWeb(context, title, url, "");
                    GaEventTracker.trackFaqClick();
                    break;
                case 17: // privacy policy
                    title = getString(R.string.settings_privacy_policy);
                    url = ServerConfig.buildMobileUrl("/index.php?com=help&t=help_policy_app");
                    WebViewActivity.launchWithType(context, title, url, "", WebType.GDPR);
                    GaEventTracker.trackPrivacyPolicyClick();
                    break;
                case 20: { // free shipping policy
                    title = getString(R.string.settings_free_shipping_policy);
                    url = ServerConfig.buildMobileUrl("/free-shipping-policy-hc161.html");
                    WebViewActivity.launchWeb(context, title, url, "");
                    GaEventTracker.trackFreeShippingPolicyClick();
                }
                break;
                case 21: // rate app
                    AppRateActivity.start(context);
                    GaEventTracker.trackRateAppAction("SettingsRateNcClick");
                    break;
                case 22: // app suggestion
                    AppSuggestionActivity.start(context);
                    GaEventTracker.trackRateAppAction("SettingsAppSuggestionClick");
                    break;
                case 10: // rate in market
                    RateUtils.openMarket(context);
                    GaEventTracker.trackRateAppClick();
                    break;
                case 23: { // international site
                    String szMsg = getString(R.string.dialog_international_site);
                    // Nothing changes unless the dialog is confirmed; the app is then switched to
                    // en-GB with ship-to country 223, the id refreshSettings uses for United
                    // States, against the current API base URL. MainTabActivity is restarted in a
                    // new, cleared task, which removes this fragment's activity.
                    DialogUtils.showConfirmDialogWithButtons(context, getString(R.string.dialog_info), szMsg, getString(R.string.dialog_ok), getString(R.string.dialog_cancel), new Runnable() {
                        @Override
                        public void run() {
                            final String apiBaseUrl = ServerConfig.apiBaseUrl;
                            final String baseUrl = LocaleConfig.buildBaseUrl("en-GB", "nc");
                            // The no-argument HostBean leaves toCurrencyBean null, and that null
                            // is what switchLanguage receives as the currency.
                            HostBean hostBean = new HostBean();
                            hostBean.languageCountry = "en-GB";
                            hostBean.shipToCountry = "223";
                            LanguageSwitcher.switchLanguage(context, apiBaseUrl, baseUrl, hostBean.languageCountry, hostBean.shipToCountry, hostBean.toCurrencyBean);
                            MainTabActivity.startWithFlags(getHostActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                    }, null);
                }
                break;
            }
        }
    };

    /**
     * Handles the base-settings response for the check-version row; nothing happens on failure, or
     * when the result or its versionInfo is missing.
     */
    private RequestCallback<HomeBaseSettingsBean> versionCallback = new RequestCallback<HomeBaseSettingsBean>() {

        @Override
        public void onSuccess(HomeBaseSettingsBean result, ApiResult response) {
            if (result == null) {
                return;
            }

            HomeVersionBean versionInfo = result.versionInfo;
            if (versionInfo != null) {
                String version = versionInfo.status;
                // Continues only when status is the string "1"; any other status is ignored
                // without feedback.
                if ("1".equals(version)) {

                    // The destroyed flag stops a dialog or toast from being shown after the
                    // fragment is gone.
                    if (!destroyed) {
                        DownloadDialogFragment fragment = new DownloadDialogFragment();
                        int version_code = StringUtils2.objectToInt(result.versionInfo.versionCode);
                        // Compares the server build number with the installed one: e.g. server 120
                        // against installed 118 shows the download dialog and records versionName,
                        // while a server value of 118 or lower shows the up-to-date toast instead.
                        if (version_code > DeviceInfoUtil.getVersionCode(context)) {
                            fragment.setMessage(getString(R.string.dialog_download_message, "V" + result.versionInfo.versionName))
                                    .setApkName(getString(R.string.app_name))
                                    .setDownloadUrl(result.versionInfo.downloadUrl)
                                    .showIfNeeded(getFragmentManager(), context, version_code);

                            // Stored so the following refresh shows the newer version name on the
                            // check-version row.
                            latestVersion = result.versionInfo.versionName;
                            refreshSettings();
                        } else {
                            Toast.makeText(context, getString(R.string.dialog_latest_version), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }

        @Override
        public void onStart(ApiResult result) {
        }

        @Override
        public void onFailure(ApiResult result, Throwable error) {
        }
    };

    //刷新设置列表
    private void refreshSettings() {
        // Rebuilds the full list on every call, reloading the user from prefs so login changes
        // show up. Rows come in a fixed order, and several depend on locale, login state, rate
        // rules or build channel.
        UserBean user = new UserPrefs(context).loadUser();

        // Defaults to United States (id 223, ISO US) when no country is known; after the first
        // refresh selectedCountry is non-null, so the ship-to click passes an id.
        if (selectedCountry == null) {
            selectedCountry = new CountryBean();
            selectedCountry.countries_id = "223";
            selectedCountry.countries_iso_code_2 = "US";
            selectedCountry.countries_name = "United States";
        }

        // getDimension returns pixels as a float and the cast truncates, e.g. 15.75 becomes 15.
        int divideHeight = (int) context.getResources().getDimension(R.dimen.dp_6);

        List<Object> items = new ArrayList<>();

        //Ship to 1
        if (!"hi-IN".equals(AppState.getInstance().locale) && !"en-IN".equals(AppState.getInstance().locale)) {
            PreferenceItem shipToItem = new PreferenceItem(19, getString(R.string.settings_ship_to), 0);
            shipToItem.showBottomLine = false;
            if (selectedCountry != null && !TextUtils.isEmpty(selectedCountry.countries_name)) {
                shipToItem.des = selectedCountry.countries_name;
            }
            items.add(shipToItem);
        }


        //Language 2
        PreferenceItem languageItem = new PreferenceItem(11, getString(R.string.title_language), 0);
        // The description comes from LanguageItem.getLanguage, so an empty or unlisted locale
        // reads "English".
        String language = new LanguageItem(AppState.getInstance().locale).getLanguage();
        languageItem.des = language;
        languageItem.showBottomLine = false;
        items.add(languageItem);

        //Currency 3
        PreferenceItem currencyItem = new PreferenceItem(1, getString(R.string.settings_currency), 0);
        // The description is name, space, sign, e.g. name "EUR" and sign "€" give "EUR €"; with no
        // currency name the row has no description.
        final String currToShow = AppState.getInstance().getCurrency();
        final String currSig = AppState.getInstance().getCurrencySign();
        if (!TextUtils.isEmpty(currToShow)) {
            currencyItem.des = currToShow + " " + currSig;
        }
        currencyItem.showBottomLine = false;
        items.add(currencyItem);

        // The international-site row (type 23) appears only for the hi-IN, en-IN and en-SEA
        // locales, which is the reverse of the ship-to rule above for the two Indian locales.
        if (ArrayUtils.contains(new String[]{"hi-IN", "en-IN", "en-SEA"}, AppState.getInstance().locale)) {
            PreferenceItem interItem = new PreferenceItem(23, getString(R.string.menu_international_site), 0);
            interItem.showBottomLine = false;
            items.add(interItem);
        }

        // SpaceItem is an inner class of PreferenceAdapter, so it is created through the adapter
        // instance; each divider below is a fresh object with the dp_6 height.
        PreferenceAdapter.SpaceItem dividerItem = adapter.new SpaceItem();
        dividerItem.height = divideHeight;
        dividerItem.backgroundColor = R.color.activity_bg_color;
        items.add(dividerItem);

        //notification 4
        PreferenceItem notificationItem = new PreferenceItem(2, getString(R.string.settings_notification), 0);
        notificationItem.showBottomLine = false;
        notificationItem.arrowRes = R.drawable.ico_arrow;
        items.add(notificationItem);

        // Login-only rows are change password here, plus app suggestion and the final divider
        // further down.
        if (user.isLoginIn()) {
            //change password, 5
            PreferenceItem changePasswordItem = new PreferenceItem(7, getString(R.string.settings_change_password), 0);
            changePasswordItem.showBottomLine = true;
            changePasswordItem.arrowRes = R.drawable.ico_arrow;
            items.add(changePasswordItem);
        }

        dividerItem = adapter.new SpaceItem();
        dividerItem.height = divideHeight;
        dividerItem.backgroundColor = R.color.activity_bg_color;
        items.add(dividerItem);

        //shipping 6
        PreferenceItem shippingMethod = new PreferenceItem(13, getString(R.string.settings_shipping_method), 0);
        shippingMethod.showBottomLine = false;
        shippingMethod.arrowRes = R.drawable.ico_arrow;
        items.add(shippingMethod);

        //payment 7
        PreferenceItem payment = new PreferenceItem(14, getString(R.string.settings_payment_method), 0);
        payment.showBottomLine = false;
        payment.arrowRes = R.drawable.ico_arrow;
        items.add(payment);

        //return policy 8
        PreferenceItem policy = new PreferenceItem(15, getString(R.string.settings_return_policy), 0);
        policy.showBottomLine = false;
        policy.arrowRes = R.drawable.ico_arrow;
        items.add(policy);

        //Privacy policy 9
        PreferenceItem privacyPolicy = new PreferenceItem(17, getString(R.string.settings_privacy_policy), 0);
        privacyPolicy.showBottomLine = false;
        privacyPolicy.arrowRes = R.drawable.ico_arrow;
        items.add(privacyPolicy);

        //FAQ 10
        PreferenceItem faqItem = new PreferenceItem(16, getString(R.string.settings_faq), 0);
        faqItem.showBottomLine = true;
        faqItem.arrowRes = R.drawable.ico_arrow;
        items.add(faqItem);


        dividerItem = adapter.new SpaceItem();
        dividerItem.height = divideHeight;
        dividerItem.backgroundColor = R.color.activity_bg_color;
        items.add(dividerItem);


        //rate concerning 11
        if (RateUtils.shouldShowRate(context)) {
            PreferenceItem rateApp = new PreferenceItem(21, getString(R.string.title_rate_app), 0);
            rateApp.showBottomLine = false;
            rateApp.arrowRes = R.drawable.ico_arrow;
            items.add(rateApp);
        }

        if (user.isLoginIn()) {
            //rate concerning 12
            PreferenceItem rateApp = new PreferenceItem(22, getString(R.string.title_app_suggest), 0);
            rateApp.showBottomLine = false;
            rateApp.arrowRes = R.drawable.ico_arrow;
            items.add(rateApp);
        }

        //check new version 13
        if ("NCStore".equals(DeviceInfoUtil.getMetaDataString(context, "telmetix_channel"))) {
            // The version check appears only when the manifest meta-data "telmetix_channel" is
            // "NCStore".
            PreferenceItem versionItem = new PreferenceItem(18, getString(R.string.settings_check_new_version), 0);
            versionItem.showBottomLine = true;
            versionItem.arrowRes = R.drawable.ico_arrow;
            // latestVersion is set only by versionCallback after it finds a newer build.
            if (!TextUtils.isEmpty(latestVersion)) {
                versionItem.des = latestVersion;
            }
            items.add(versionItem);
        }

        dividerItem = adapter.new SpaceItem();
        dividerItem.height = divideHeight;
        dividerItem.backgroundColor = R.color.activity_bg_color;
        items.add(dividerItem);

        // For a signed-in user a DividerItem ends the list.
        if (user.isLoginIn()) {
            //logout 14
            PreferenceAdapter.DividerItem di = adapter.new DividerItem();
            PreferenceItem logoutItem = new PreferenceItem(12, getString(R.string.settings_log_out), 0);
            logoutItem.showBottomLine = false;
            items.add(di);
        }
        // setItems replaces the previous list wholesale, so each refresh reflects the current
        // state.
        adapter.setItems(items);
    }

    //send the selected country id and load the currency for it
    private void updateShipToCountry(String countryId) {
        // A blank id sends no request and keeps the current country.
        if (StringUtils2.isBlank(countryId)) {
            return;
        }
        loader.show();
        // The response may carry a country, a currency, both or neither; each part is applied on
        // its own, and one refresh follows.
        ApiRequests.selectCountry(context, countryId, new RequestCallback<SelectCountryResultBean>() {

            @Override
            public void onStart(ApiResult apiResult) {
                loader.dismiss();
            }

            @Override
            public void onSuccess(SelectCountryResultBean result, ApiResult apiResult) {
                if (result != null) {
                    CountryBean countryBean = result.defaultCountry;
                    SelectCurrencyBean currencyBean = result.currency;

                    // loadShipIsEu runs for every non-null response, before the country is stored.
                    AppState.getInstance().loadShipIsEu();
                    if (countryBean != null) {
                        AppState.getInstance().country = countryBean;
                        // UpdateShipToEvent is posted only when a country arrives without a
                        // currency; a currency change is announced by posting the CurrencyBean
                        // further down.
                        if (currencyBean == null) {
                            //未换货币, 即当前存储的货币符号, 在本次选择收货国家后的新货币符号, 货币类型一样, 发全局更新事件
                            EventBus.getDefault().post(new UpdateShipToEvent());
                        }
                        //否则发送货币更新事件, 同样更新界面, 与下面同步
                        selectedCountry = countryBean;
                    }

                    if (currencyBean != null) {
                        // Copies the response's currency into a CurrencyBean, saves sign, name and
                        // the current time under the user_currency keys, then posts the bean on
                        // the bus; this fragment's onEventMainThread also refreshes on a
                        // CurrencyBean.
                        CurrencyBean updateBean = new CurrencyBean();
                        updateBean.key = currencyBean.currencyName;
                        updateBean.symbols = currencyBean.currencyTag;
                        PrefsHelper prefs = new UserPrefs(context);
                        prefs.putString("user_currency_sign", updateBean.symbols);
                        prefs.putString("user_currency", updateBean.key);
                        prefs.putLong("user_currency_time", System.currentTimeMillis());
                        EventBus.getDefault().post(updateBean);
                        GaEventTracker.trackChangeCurrencySuccess();
                    }

                    // The refresh runs for any non-null result, so the ship-to and currency rows
                    // show the new values.
                    refreshSettings();
                }
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
                // A failure shows a generic network-error toast rather than the server message,
                // and logs the exception message.
                ToastUtils.showLongToastApp(context.getString(R.string.settings_net_error));
                Logger.error(throwable.getMessage());
            }
        });
    }
    @SensorsDataInstrumented
    private void onNavigationClick(View v) {
        getHostActivity().finish();
        ClickTracker.trackViewOnClick(v);
    }
    /**
     * signOut runs only if the user confirms; the cancel action is null, so cancelling does
     * nothing.
     */
    private void confirmSignOut() {
        String szMsg = getString(R.string.dialog_sign_out);
        DialogUtils.showConfirmDialog(context, getString(R.string.dialog_info), szMsg, new Runnable() {
            @Override
            public void run() {
                signOut();
            }
        }, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        if (event instanceof CurrencyBean) {//更新
            refreshSettings();
        }else if(event instanceof SettingsChangedEvent ||event instanceof StoreParameters){
            refreshSettings();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflaters, ViewGroup containers) {



        // Inflated without attaching to the container, as a fragment's view is attached by its
        // parent.
        return inflaters.inflate(R.layout.fragment_setting, containers, false);
    }

    @Override
    protected void initData() {

        // Depends on initListeners having created the adapter; until this runs, row clicks have no
        // listener.
        adapter.setItemClickListener(itemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, the ship-to picker, is handled; on RESULT_OK the chosen id is read
        // back under the key it was sent with and applied through updateShipToCountry, while any
        // other result changes nothing.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    String selectCountryId = data.getStringExtra("select_country_id");
                    updateShipToCountry(selectCountryId);
                }

                break;
        }
    }
}
