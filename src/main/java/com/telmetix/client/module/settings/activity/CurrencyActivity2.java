/*
 * Flutter-backed currency picker opened at the route "change-currency". Each channel call goes to
 * the parent first, then to the shared request handler. The handler's listener claims only the
 * "action" action carrying a "click_change_currency" event. That event's name and tag become a
 * currency whose key and symbol are stored in user preferences with a save time and posted on the
 * default EventBus, and then the screen closes. HTTP results are ignored.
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
import com.telmetix.client.module.settings.bean.CurrencyBean;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.account.UserPrefs;
import app.logging.Logger;
import app.tracking4.GaEventTracker;
import app.util.JsonUtils;
import prefs.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class CurrencyActivity2 extends CustomFlutterActivity {


    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, CurrencyActivity2.class));
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        super.onMethodCall(call, result);
        HandlerUtils.handleFlutterRequest(mContext, call, result, new HandlerListener() {
            @Override
            public ChannelResult handlerMyself(String action, Object params) {
                if ("action".equals(action)) {
                    // Params are round-tripped through JSON to turn the channel's map into
                    // ActionArguments. Null params leave an empty string, and an unparsed result
                    // returns null, the same answer given for unclaimed actions and events.
                    String json = "";
                    if (params != null) {
                        json = JsonUtils.toJson(params);
                    }
                    ActionArguments arguments = JsonUtils.fromJson(json, ActionArguments.class);
                    Logger.debug("handleFlutterRequest", json);
                    if (arguments == null) {
                        return null;
                    }
                    switch (arguments.event){
                        case "click_change_currency":
                            // Data that is not a map skips the save but still returns the same
                            // intercepting success result; a missing name or tag reaches
                            // saveCurrency as null.
                            if (arguments.data instanceof Map) {
                                Map map = (Map) arguments.data;
                                String name = (String) map.get("name");
                                String tag = (String) map.get("tag");
                                saveCurrency(name, tag);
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
     * The name becomes the key and the sign becomes the symbols field. For example, name "INR" and
     * sign "Rs" store "Rs" under user_currency_sign, "INR" under user_currency, and the current
     * epoch milliseconds under user_currency_time.
     */
    private void saveCurrency(String name, String sign) {
        CurrencyBean currencyBean = new CurrencyBean();
        currencyBean.key = name;
        currencyBean.symbols = sign;

        PrefsHelper accountPreferences = new UserPrefs(mContext);
        accountPreferences.putString("user_currency_sign", currencyBean.symbols);
        accountPreferences.putString("user_currency", currencyBean.key);
        accountPreferences.putLong("user_currency_time", System.currentTimeMillis());
        accountPreferences.commit();

        // Listeners receive the new currency bean only after the commit; finish() then closes the
        // picker, and the change is tracked as a success.
        EventBus.getDefault().post(currencyBean);
        finish();
        GaEventTracker.trackChangeCurrencySuccess();
    }


    @Override
    protected String getRoutePath() {
        return "change-currency";
    }
}
