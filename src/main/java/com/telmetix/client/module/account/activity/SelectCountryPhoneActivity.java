/*
 * Shows a one-level country picker for phone codes and reports the chosen country through
 * EventBus. initListeners reads the preselected id from the intent, shows a loading state, clears
 * the AreaUtils cache and requests the list. onSuccess builds the regions, flags the major ones
 * and preselects the matching country. It then hands the regions to the AreaSelectView together
 * with a CountrySelectListener. Picking a row posts a PaymentResultEvent with the id, phone code
 * and ISO code, and closes the screen.
 */
package com.telmetix.client.module.account.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.library.areaselectview.AreaSelectView;
import com.library.areaselectview.AreaUtils;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.CountryPhoneCodeBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import apiresult.ApiResult;
import callback.RequestCallback;
import app.feed.CountryDataCache;
import app.model.holder.PaymentResultEvent;
import renveno.visualanalytics.ClickTracker;
import data.country.Country;
import data.country.Region;
import app.logging.Logger;
import org.greenrobot.eventbus.EventBus;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashSet;

public class SelectCountryPhoneActivity extends BaseActivity {

    private AreaSelectView areaSelectView;

    /**
     * Stays null when the intent has no extra. equals(null) is then false for every country, so
     * the blank placeholder bean is preselected.
     */
    private String selectedCountryId;

    private PullToRefreshStatusView statusView;

    /**
     * Puts the id under the same "select_country_id" key that initListeners reads back. A null id
     * is allowed and means no preselection.
     */
    public static void start(Context context, String country_id) {
        Intent intent = new Intent(context, SelectCountryPhoneActivity.class);
        intent.putExtra("select_country_id", country_id);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // findViewById here depends on the layout that initViews sets with setContentView.
        areaSelectView = findViewById(R.id.area_select_view);
        statusView = findViewById(R.id.ptrStatus);
        if (getIntent().hasExtra("select_country_id")) {
            selectedCountryId = getIntent().getStringExtra("select_country_id");
        }
        // The loading state stays until the request callback switches it to failure or success.
        statusView.updateState(PullToRefreshResultType.LOADING);
        // The address pickers' major countries are areas with levels below them, not phone codes.
        AreaUtils.clearCache();
        loadCountries();
    }



    @Override
    protected void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackViewOnClick(v);
            }
        });
        getSupportActionBar().setTitle(getString(R.string.title_select_country_phone));
    }

    private void loadCountries() {
        ApiRequests.getCountryPhoneList(mContext, new RequestCallback<CountryPhoneCodeData>() {
            @Override
            public void onStart(ApiResult apiResult) {}

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
                // The server's extraInfo text becomes the failure message. The picker gets no data
                // on this path.
                statusView.setFailureMessage(apiResult.extraInfo);
                statusView.updateState(PullToRefreshResultType.LOAD_FAILURE);
            }

            @Override
            public void onSuccess(CountryPhoneCodeData countryPhoneCodeData, ApiResult apiResult) {
                Region selectRegion;
                if (countryPhoneCodeData != null) {
                    ArrayList<Region> regions = new ArrayList<>();
                    // A blank bean is the fallback so that setSelectedItem always gets a non-null
                    // region, even when no id matches.
                    selectRegion = new CountryPhoneCodeBean();
                    try {
                        // Major ids go into a set so that each country needs only one lookup. Null
                        // beans and null ids are skipped.
                        HashSet<String> majorSet = new HashSet<>();
                        if (countryPhoneCodeData.majorCountries != null) {
                            for (CountryPhoneCodeBean codeBean : countryPhoneCodeData.majorCountries) {
                                if (codeBean != null && codeBean.getId() != null) {
                                    majorSet.add(codeBean.getId());
                                }
                            }
                        }
                        if (countryPhoneCodeData.countries != null) {
                            // Countries keep the server's order. For example, majorCountries [CN]
                            // with countries [US, CN] gives regions US, then CN flagged as major.
                            for (CountryPhoneCodeBean codeBean : countryPhoneCodeData.countries) {
                                if (codeBean != null && codeBean.getId() != null) {
                                    if (majorSet.contains(codeBean.getId())) {
                                        codeBean.isMajorCountry = true;
                                    }
                                    regions.add(codeBean);
                                    // There is no break, so if the list repeats the id, the last
                                    // matching bean becomes the selection.
                                    if (codeBean.getId().equals(selectedCountryId)) {
                                        selectRegion = codeBean;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.logError(e.getMessage());
                    }
                    // Only level 0 is filled, so the tabs are hidden.
                    areaSelectView.setShowArrow(true)
                            .setLevelData(0, regions)
                            .setSelectedItem(0, selectRegion)
                            .setTabsVisible(false)
                            .setCallback(new CountrySelectListener());
                }
                // Success is shown even when the response is null, which leaves the picker empty.
                statusView.updateState(PullToRefreshResultType.LOAD_SUCCESS);
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_country_phone);

    }

    class CountrySelectListener implements AreaSelectView.AreaCallback {

        /**
         * Left empty because every country sits in the single level 0 and nothing is loaded
         * lazily.
         */
        @Override
        public void loadLevel(int level, AreaSelectView.LevelDataListener callback) {
        }

        @Override
        public void onItemSelected(int level, Region selectedRegion) {
            // A region that is not a Country is posted with empty phone and ISO strings rather
            // than null.
            String phoneCode = "";
            String countryIsoCode = "";
            if (selectedRegion instanceof Country) {
                Country country = (Country) selectedRegion;
                phoneCode = country.getPhoneCode();
                countryIsoCode = country.getCountriesIsoCode();
            }
            // The result goes to any EventBus subscriber of PaymentResultEvent, not through
            // setResult. The screen finishes right after posting.
            EventBus.getDefault().post(new PaymentResultEvent(selectedRegion.getId(), phoneCode, countryIsoCode));
            finish();
        }

        @Override
        public void onSelectionComplete(Region[] selectedItems) {
            // Not implemented for simple country selection
        }

        @Override
        public void loadImage(ImageView imageView, String imageUrl) {
            ImageLoader2.loadWithSizes(mContext, imageUrl, imageView, R.drawable.bg_empty, R.drawable.bg_empty);
        }

        @Override
        public void loadThumbnail(ImageView imageView, String imageUrl) {
            // Thumbnail urls are first mapped through CountryDataCache.getFlagUrl, while loadImage
            // above uses the url as given.
            ImageLoader2.loadWithSizes(mContext, CountryDataCache.getFlagUrl(imageUrl), imageView, 0, R.drawable.bg_empty);
        }

        @Override
        public View createFooterView(int level, View.OnClickListener confirmListener) {
            return null;
        }
    }

    /**
     * Response model for the phone-code request. Either list may be null, and onSuccess handles
     * both cases.
     */
    public static class CountryPhoneCodeData {

        public ArrayList<CountryPhoneCodeBean> countries;
        public ArrayList<CountryPhoneCodeBean> majorCountries;

    }
}
