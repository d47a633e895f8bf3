/*
 * Lists the currencies from ApiRequests.getCurrencyList, marking the one whose symbol matches
 * AppState's currency sign, and on a tap asks the server to switch. Only when the server accepts
 * are the symbol, key and change time saved to UserPrefs, the chosen CurrencyBean posted on the
 * default EventBus and the screen closed. Setup is split over the base class hooks: initViews sets
 * the layout, initListeners finds the views, init configures the toolbar and list and starts
 * loading, and initData wires the back button.
 */
package com.telmetix.client.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.account.UserPrefs;
import app.adapter.CurrencyAdapter;
import app.api.ApiRequests;
import app.config.AppState;
import app.network2.RequestDispatcher;
import app.tracking4.GaEventTracker;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import prefs.PrefsHelper;

import java.util.List;

public class CurrencyActivity extends BaseActivity {

    private Toolbar toolbar;

    private PullToRefreshRecyclerView refreshList;

    private CurrencyAdapter currencyAdapter;

    /**
     * Only looks up views; init depends on toolbar and refreshList being set here, so this hook
     * has to run before init.
     */
    @Override
    protected void initListeners() {
        toolbar = findViewById(R.id.toolbar);
        refreshList = findViewById(R.id.ptrrCurrency);
    }

    @Override
    protected void init() {
        setSupportActionBar(toolbar);
        // mutate gives this screen its own copy of the back icon's state, so the black color
        // filter does not tint the same icon elsewhere.
        Drawable close = ContextCompat.getDrawable(this, R.drawable.ico_back).mutate();
        close.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(close);
        getSupportActionBar().setTitle(getString(R.string.title_currency));

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        refreshList.getRecyclerView().setLayoutManager(layoutManager);
        currencyAdapter = new CurrencyAdapter(mContext);
        currencyAdapter.setOnCurrencySelectListener(itemClickListener);
        // Highlights the current currency by its symbol, before the list arrives.
        currencyAdapter.setSelectedSymbols(AppState.getInstance().getCurrencySign());
        refreshList.getRecyclerView().setAdapter(currencyAdapter);
        // Pull-to-refresh is switched off; the list is fetched once, by loadCurrencies below.
        refreshList.getLayoutSwipeRefresh().setEnabled(false);

        loadCurrencies();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_currency);
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                ClickTracker.trackViewOnClick(v);
            }
        });

    }

    private CurrencyAdapter.OnCurrencySelectListener itemClickListener = new CurrencyAdapter.OnCurrencySelectListener() {
        @Override
        public void onCurrencySelected(View itemView, CurrencyBean currency) {
            selectCurrency(currency);
        }
    };

    /**
     * The dispatcher returned by getCurrencyList is handed to refreshList.startLoading, which ties
     * the list's loading state to that request; onSuccess replaces the adapter's items with the
     * server list.
     */
    private void loadCurrencies() {
        RequestDispatcher dispatcher = ApiRequests.getCurrencyList(mContext, new RequestCallback<List<CurrencyBean>>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(List<CurrencyBean> currencyBeans, ApiResult result) {
                currencyAdapter.setItems(currencyBeans);
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {
            }
        });

        refreshList.startLoading(dispatcher);
    }

    /**
     * Prefs and the selection change only in onSuccess; on failure nothing is saved and the screen
     * stays open with the old currency.
     */
    private void selectCurrency(final CurrencyBean currency) {
        mDialogHelper.show();
        ApiRequests.changeCurrency(mContext, currency.key, new RequestCallback<String>() {
            @Override
            public void onStart(ApiResult result) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String s, ApiResult result) {
                PrefsHelper prefs = new UserPrefs(mContext);
                // Symbol, key and a millisecond timestamp are written together and committed in
                // one step.
                prefs.putString("user_currency_sign", currency.symbols);
                prefs.putString("user_currency", currency.key);
                prefs.putLong("user_currency_time", System.currentTimeMillis());
                prefs.commit();
                // Reads the sign back through AppState rather than from currency, then redraws the
                // rows.
                currencyAdapter.setSelectedSymbols(AppState.getInstance().getCurrencySign());
                currencyAdapter.notifyDataSetChanged();
                // Posts the CurrencyBean itself as the event, so subscribers to CurrencyBean
                // receive the new key and symbol.
                org.greenrobot.eventbus.EventBus.getDefault().post(currency);
                finish();
                GaEventTracker.trackChangeCurrencySuccess();
            }

            @Override
            public void onFailure(ApiResult result, Throwable throwable) {

            }
        });
    }

    /**
     * Plain launcher with no extras; the screen needs nothing from the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CurrencyActivity.class);
        context.startActivity(intent);
    }
}
