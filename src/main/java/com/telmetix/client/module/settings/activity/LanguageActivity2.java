/*
 * Flutter-backed language picker at the route "change-language", wired like the currency picker.
 * The parent handles each channel call first, then a listener claims the "action" action with a
 * "click_change_language" event. The event data becomes a LanguageItem. From it, changeLanguage
 * builds a HostBean that may also carry a matching currency and ship-to country and hands it to
 * the language switcher with the API base URL. It then records that a switch happened and restarts
 * the main tab activity in a fresh task.
 */
package com.telmetix.client.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telmetix.client.base.activity.CustomFlutterActivity;
import com.telmetix.client.flutter.HandlerUtils;
import com.telmetix.client.flutter.handler.HandlerListener;
import com.telmetix.client.flutter.listener.HttpResultListener;
import com.telmetix.client.flutter.model.ActionArguments;
import com.telmetix.client.flutter.model.ChannelResult;
import com.telmetix.client.flutter.model.HttpArguments;
import com.telmetix.client.flutter.utils.ResultUtils;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.settings.bean.HostBean;
import com.telmetix.client.module.settings.bean.LanguageItem;


import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.config.AppState;
import app.config.ServerConfig;
import app.context.LibKit;
import app.feed.LocaleConfig;
import app.locale.LanguageSwitcher;
import app.logging.Logger;
import app.tracking4.GaEventTracker;
import app.util.JsonUtils;

import java.util.Map;

public class LanguageActivity2 extends CustomFlutterActivity {


    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, LanguageActivity2.class));
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        super.onMethodCall(call, result);
        HandlerUtils.handleFlutterRequest(mContext, call, result, new HandlerListener() {
            @Override
            public ChannelResult handlerMyself(String action, Object params) {
                if ("action".equals(action)) {
                    String json = "";
                    if (params != null) {
                        json = JsonUtils.toJson(params);
                    }
                    // A null or unparsable payload returns null, the same answer given for
                    // unclaimed actions and events.
                    ActionArguments arguments = JsonUtils.fromJson(json, ActionArguments.class);
                    Logger.debug("handleFlutterRequest", json);
                    if (arguments == null) {
                        return null;
                    }
                    switch (arguments.event){
                        case "click_change_language":
                            if (arguments.data instanceof Map) {
                                // The map is converted to a LanguageItem by serialising it back to
                                // JSON and parsing it; non-map data skips the switch but still
                                // returns the intercepting success result.
                                LanguageItem item = JsonUtils.fromJson(JsonUtils.toJson(arguments.data),LanguageItem.class);
                                changeLanguage(item);
                            }
                            ChannelResult result = ResultUtils.success();
                            result.isIntercept = true;
                            return result;
                    }
                }
                return null;
            }
        }, new HttpResultListener() {
            @Override
            public void success(HttpArguments arguments, Object data) {

            }

            @Override
            public void fail(HttpArguments arguments, Object error) {

            }
        });
    }


    /**
     * The two currency rules cannot both fire, since the target tag is either en-IN or ja-JP.
     * Example: a user on "en-US" choosing "en-IN" gets INR with symbol Rs. The same choice made
     * from "hi-IN" gets no currency set by this code. Choosing "ja-JP" from any locale gets JPY
     * and ship-to country "107".
     */
    private void changeLanguage(LanguageItem languageItem) {
        String url = ServerConfig.apiBaseUrl;
        // The result of buildBaseUrl for the target tag and "nc" is passed to the switcher right
        // after the API base URL.
        String version = LocaleConfig.buildBaseUrl(languageItem.languageCountry, "nc");
        HostBean bean = new HostBean();
        if (!"hi-IN".equals(AppState.getInstance().locale)
                && "en-IN".equals(languageItem.languageCountry)) {
            bean.toCurrencyBean = new CurrencyBean();
            bean.toCurrencyBean.key = "INR";
            bean.toCurrencyBean.symbols = "Rs";
        }
        if ("ja-JP".equals(languageItem.languageCountry)) {
            bean.toCurrencyBean = new CurrencyBean();
            bean.toCurrencyBean.key = "JPY";
            bean.toCurrencyBean.symbols = "JPY";
            bean.shipToCountry = "107";
        }
        bean.languageCountry = languageItem.languageCountry;
        LanguageSwitcher.switchLanguage(mContext, url,version, bean.languageCountry, bean.shipToCountry, bean.toCurrencyBean);

        // The flag is stored before the restart. NEW_TASK with CLEAR_TASK clears the existing
        // task, this screen included, so the main tabs start as the only activity.
        LibKit.getPrefsStore().putBoolean("settings_has_switch_language",true);
        MainTabActivity.startWithFlags(LanguageActivity2.this,Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        GaEventTracker.trackChangeLanguageSuccess();
    }

    @Override
    protected String getRoutePath() {
        return "change-language";
    }
}
