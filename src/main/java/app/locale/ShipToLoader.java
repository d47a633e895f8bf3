/*
 * Asks the server to select a ship-to country and applies the reply. A blank code returns before
 * any request is made. Otherwise the callback stores the returned default country in AppState and
 * announces it with UpdateShipToEvent. Separately, it turns the returned currency into a
 * CurrencyBean that is saved, posted on the EventBus and tracked.
 */
package app.locale;

import android.content.Context;

import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.eventbus.UpdateShipToEvent;
import com.telmetix.client.module.address.bean.CountryBean;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.module.settings.bean.SelectCountryResultBean;
import com.telmetix.client.module.settings.bean.SelectCurrencyBean;

import app.logging.Logger;

import app.config.AppState;

import org.greenrobot.eventbus.EventBus;

import app.util.StringUtils2;
import app.util.ToastUtils;

import app.tracking4.GaEventTracker;

import app.account.UserPrefs;

import prefs.PrefsHelper;

import app.api.ApiRequests;

import callback.RequestCallback;

import apiresult.ApiResult;

public class ShipToLoader {
    public static void loadShipTo(Context context, String shipTo) {
        if (StringUtils2.isBlank(shipTo)) {
            return;
        }

        // The request uses the application context, while the callback keeps the caller's context
        // for the error toast and for UserPrefs.
        ApiRequests.selectCountry(App.getInstance().getApplicationContext(), shipTo, new RequestCallback<SelectCountryResultBean>() {
            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showLongToastApp(context.getString(R.string.settings_net_error));
                Logger.error(e.getMessage());
            }

            @Override
            public void onStart(ApiResult result) {
            }

            @Override
            public void onSuccess(SelectCountryResultBean bean, ApiResult result) {
                // A null body does nothing; country and currency are each applied only when
                // present.
                if (bean == null) {
                    return;
                }

                CountryBean country = bean.defaultCountry;
                SelectCurrencyBean currency = bean.currency;

                if (country != null) {
                    AppState.getInstance().country = country;
                    EventBus.getDefault().post(new UpdateShipToEvent());
                }
                if (currency != null) {
                    CurrencyBean currencyBean = new CurrencyBean();
                    // currencyName becomes the key and currencyTag the symbols, the same fields
                    // LanguageSwitcher reads when it stores a currency and sets the currency
                    // cookie.
                    currencyBean.key = currency.currencyName;
                    currencyBean.symbols = currency.currencyTag;

                    final PrefsHelper prefs = new UserPrefs(context);
                    prefs.putString("user_currency_sign", currencyBean.symbols);
                    prefs.putString("user_currency", currencyBean.key);
                    prefs.putLong("user_currency_time", System.currentTimeMillis());

                    // The CurrencyBean object itself is the EventBus event, posted after the
                    // preferences are written.
                    EventBus.getDefault().post(currencyBean);

                    GaEventTracker.trackChangeCurrencySuccess();
                }
            }
        });

    }
}
