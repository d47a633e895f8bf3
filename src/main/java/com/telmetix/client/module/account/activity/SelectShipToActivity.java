/*
 * Shows a one-level country picker built from CountryDataCache and returns the choice to the
 * caller with setResult. The initial selection comes from the "select_country_id" extra, falling
 * back to AppState's current country. If neither id matches a cached region, a blank Country is
 * used. Picking a row returns RESULT_OK with the picked id under the same key and finishes.
 */
package com.telmetix.client.module.account.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.library.areaselectview.AreaSelectView;
import com.library.areaselectview.AreaUtils;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.address.bean.AreaBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config.AppState;
import app.feed.CountryDataCache;
import renveno.visualanalytics.ClickTracker;
import data.country.Country;
import data.country.Region;
import image.ImageLoader2;

public class SelectShipToActivity extends BaseActivity {

    AreaSelectView areaSelectView;


    @Override
    protected void initListeners() {
        super.initListeners();
        areaSelectView = findViewById(R.id.area_select_view);
        // The id is "" when AppState has no country, which the isEmpty check below treats as no
        // selection.
        String selectCountryId = AppState.getInstance().country != null ? AppState.getInstance().country.countries_id : "";

        // Check if there's a selected country ID passed from intent
        if (getIntent().hasExtra("select_country_id")) {
            // An extra present in the intent wins over the AppState value. A null extra counts as
            // empty.
            selectCountryId = getIntent().getStringExtra("select_country_id");
        }

        // This runs before either read of getCurrentAreas below.
        CountryDataCache.ensureCountriesLoaded();
        AreaUtils.clearCache();
        
        // Set initial selected country
        Country selectedCountry = new AreaBean.Country();
        
        if (!TextUtils.isEmpty(selectCountryId)) {
            // The linear scan stops at the first region whose id matches. The matching region is
            // cast to Country.
            for (Region region : CountryDataCache.getCurrentAreas()) {
                if (region != null && region.getId().equals(selectCountryId)) {
                    selectedCountry = (Country) region;
                    break;
                }
            }
        }

        areaSelectView.setLevelData(0, CountryDataCache.getCurrentAreas())
                .setSelectedItem(0, selectedCountry)
                .setTabsVisible(false)
                .setCallback(new ShipToSelectListener());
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
        // mutate() gives this drawable its own state, so the black tint does not spread to other
        // users of ico_back.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ico_back).mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        getSupportActionBar().setTitle(getString(R.string.title_select_country));
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ship_to);

    }

    class ShipToSelectListener implements AreaSelectView.AreaCallback {

        @Override
        public void loadLevel(int level, AreaSelectView.LevelDataListener callback) {
        }

        @Override
        public void onItemSelected(int level, Region selectedRegion) {


            // Return the selected country to the calling activity
            Intent resultIntent = new Intent();
            // Only the id is returned. The caller has to resolve any other country details from
            // it.
            resultIntent.putExtra("select_country_id", selectedRegion.getId());
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        @Override
        public void onSelectionComplete(Region[] selectedItems) {
            // Not implemented for simple country selection
        }

        @Override
        public void loadImage(ImageView imageView, String imageUrl) {
            // Not implemented for simple country selection
        }

        @Override
        public void loadThumbnail(ImageView imageView, String imageUrl) {
            ImageLoader2.loadWithSizes(mContext, CountryDataCache.getFlagUrl(imageUrl), imageView, 0, R.drawable.bg_empty);
        }

        @Override
        public View createFooterView(int level, View.OnClickListener confirmListener) {
            return null;
        }
    }
}
