/*
 * Lets the user pick a location at four levels (country, zone, city and block) through an
 * AreaSelectView, then posts the choices on the event bus. initListeners seeds the view with the
 * country list from CountryDataCache and preselects a country, from the country_id extra or else
 * the app's current country. It also applies any zone, city or block passed as serializable extras
 * and records each pick in selectedAreas. As the user moves down, AreaSelectCallback.loadLevel
 * fetches the next level from the ids already in selectedAreas. Zones come straight from the
 * cache, while cities and blocks are looked up in the cache first and otherwise requested from the
 * server and then cached. On completion the chosen regions are copied into a SlotArrayHolder and
 * posted, and the screen closes with RESULT_OK.
 */
package com.telmetix.client.module.account.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.api.ApiRequests;
import app.config.AppState;
import app.feed.CountryDataCache;
import app.model.holder.SlotArrayHolder;
import app.util.StringUtils2;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import data.country.Country;
import data.country.Region;
import org.greenrobot.eventbus.EventBus;
import image.ImageLoader2;

import com.library.areaselectview.AreaSelectView;
import com.library.areaselectview.AreaUtils;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.address.bean.AreaBean;
import com.telmetix.client.module.address.bean.BlockBean;
import com.telmetix.client.module.address.bean.CityBean;
import com.telmetix.client.module.address.bean.ZoneBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends BaseActivity {

    AreaSelectView areaSelectView;
    /**
     * Extra keys indexed by level, 0 to 3, in the same order as selectedAreas.
     */
    private final String[] extraKeys = {"country_id", "zone", "city", "block"};
    /**
     * Index equals level. onItemSelected writes here, and the loaders read the ids of the levels
     * above the one they fill.
     */
    Region[] selectedAreas = new Region[4];

    /**
     * Copies every entry of areas into the holder's slots. slots must be at least areas.length
     * long, or arraycopy throws.
     */
    private void publishResult(Region[] areas) {
        SlotArrayHolder events = new SlotArrayHolder();
        System.arraycopy(areas, 0, events.slots, 0, areas.length);
        EventBus.getDefault().post(events);
        setResult(RESULT_OK);
        finish();
    }

    class AreaSelectCallback implements AreaSelectView.AreaCallback {

        @Override
        public void loadLevel(int level, AreaSelectView.LevelDataListener listener) {
            // Level 0 is never loaded here because initListeners fills it up front, and levels
            // outside 1 to 3 are ignored. Levels 2 and 3 pass their number on, and it becomes the
            // cache key level.
            switch (level) {
                case 1:
                    SelectAreaActivity.this.loadZones(listener);
                    break;
                case 2:
                    SelectAreaActivity.this.loadCities(level, listener);
                    break;
                case 3:
                    SelectAreaActivity.this.loadBlocks(level, listener);
                    break;
                default:
                    break;
            }
        }

        @Override
        public View createFooterView(int level, View.OnClickListener listener) {
            // Inflates the failure layout as a footer and wires its reconnect button to the view's
            // retry listener.
            View footerView = LayoutInflater.from(SelectAreaActivity.this.mContext).inflate(R.layout.layout_failure, null);
            footerView.findViewById(R.id.btnReconnect).setOnClickListener(listener);
            return footerView;
        }

        @Override
        public void onSelectionComplete(Region[] areas) {
            SelectAreaActivity.this.publishResult(areas);
        }

        @Override
        public void loadThumbnail(ImageView iv, String url) {
            // The incoming value goes through CountryDataCache.getFlagUrl before loading, so the
            // thumbnail shown is the flag derived from that value.
            ImageLoader2.loadWithSizes(SelectAreaActivity.this.mContext, CountryDataCache.getFlagUrl(url), iv, 0, R.drawable.bg_empty);
        }

        @Override
        public void loadImage(ImageView iv, String url) {

        }

        @Override
        public void onItemSelected(int level, Region latestSelectedItem) {
            // Records the latest choice at its level, so a later loadLevel call uses the new
            // parent id.
            SelectAreaActivity.this.selectedAreas[level] = latestSelectedItem;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_area);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        areaSelectView = (AreaSelectView) findViewById(R.id.area_select_view);

        String countryId;
        // The app's current country is the default, or an empty id when none is set. A country_id
        // extra overrides it.
        if (AppState.getInstance().countryInfo != null) {
            countryId = AppState.getInstance().countryInfo.countries_id;
        } else {
            countryId = "";
        }
        if (getIntent().hasExtra(extraKeys[0])) {
            countryId = getIntent().getStringExtra(extraKeys[0]);
        }
        // Makes sure the country list is loaded before getCurrentAreas is scanned below.
        CountryDataCache.ensureCountriesLoaded();
        CityBean city = null;
        AreaUtils.clearCache();
        // An empty country is the fallback, so setSelectedItem gets a value even when no id
        // matches.
        Country selectedCountry = new AreaBean.Country();
        if (StringUtils2.isNotBlank(countryId)) {
            // Linear scan of the cached countries; the first one whose id equals countryId is
            // selected.
            for (Region area : CountryDataCache.getCurrentAreas()) {
                if (area.getId().equals(countryId)) {
                    selectedCountry = (Country) area;
                    break;
                }
            }
        }
        if (getIntent().hasExtra(extraKeys[2])) {
            city = (CityBean) getIntent().getSerializableExtra(extraKeys[2]);
        }
        areaSelectView.setLevelData(0, CountryDataCache.getCurrentAreas()).setSelectedItem(0, selectedCountry).enableSearch(true).setCallback(new SelectAreaActivity.AreaSelectCallback());
        if (StringUtils2.isNotBlank(countryId)) {
            // Zones for the country come from the cache immediately, and the country is read back
            // from the view into slot 0 so that loadZones and the later loaders can use its id.
            areaSelectView.setLevelData(1, CountryDataCache.getChildAreas(countryId));
            selectedAreas[0] = areaSelectView.getSelectedItem(0);
        }
        if (getIntent().hasExtra(extraKeys[1])) {
            // The zone, city and block extras are each applied and then read back from the view,
            // keeping selectedAreas in step with what the view shows.
            areaSelectView.setSelectedItem(1, (ZoneBean) getIntent().getSerializableExtra(extraKeys[1]));
            selectedAreas[1] = areaSelectView.getSelectedItem(1);
        }
        if (city != null) {
            areaSelectView.setSelectedItem(2, city);
            selectedAreas[2] = areaSelectView.getSelectedItem(2);
        }
        if (getIntent().hasExtra(extraKeys[3])) {
            areaSelectView.setSelectedItem(3, (BlockBean) getIntent().getSerializableExtra(extraKeys[3]));
            selectedAreas[3] = areaSelectView.getSelectedItem(3);
        }

        // Opens the page given by select_index, or the country page when the extra is absent.
        areaSelectView.selectPage(getIntent().getIntExtra("select_index", 0));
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
                ClickTracker.trackViewClick(v);
            }
        });
        // mutate gives this screen its own copy of the drawable, so the black tint doesn't change
        // the shared back icon elsewhere.
        Drawable backbutton = ContextCompat.getDrawable(this, R.drawable.ico_back).mutate();
        backbutton.setColorFilter(ContextCompat.getColor(this, R.color.black), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(backbutton);
        getSupportActionBar().setTitle(getString(R.string.address_please_select));
    }

    void loadBlocks(final int level, final AreaSelectView.LevelDataListener listener) {
        // Returns without notifying the listener when any parent level is still unset.
        if (selectedAreas[0] == null || selectedAreas[1] == null || selectedAreas[2] == null) {
            return;
        }
        final String countryId = selectedAreas[0].getId();
        final String zoneId = selectedAreas[1].getId();
        final String cityId = selectedAreas[2].getId();
        // Keyed by level and city id. When the cache can serve the level, no request or progress
        // dialog follows.
        if (loadFromCache(level, cityId, listener)) return;
        mDialogHelper.show();
        ApiRequests.getBlocks(mContext, countryId, zoneId, cityId, new RequestCallback<List<BlockBean>>() {
            @Override
            public void onStart(ApiResult original) {
                // The progress dialog is dismissed as soon as the request starts, not when it
                // finishes.
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(List<BlockBean> res, ApiResult original) {
                List<Region> areaList = toAreaList(res);
                listener.onDataLoaded(areaList);
                // Stored under level 3 and the city id after the list has been delivered, so the
                // next visit to this city is served by loadFromCache.
                CountryDataCache.cacheAreas(3, cityId, areaList);
            }

            @Override
            public void onFailure(ApiResult original, Throwable error) {
                // Shows the server's extraInfo and switches the level to its empty view.
                ToastUtils.showLongToastApp(original.extraInfo);
                listener.showEmptyView();
            }
        });
    }

    void loadCities(final int level, final AreaSelectView.LevelDataListener listener) {
        if (this.selectedAreas[1] == null) {
            return;
        }
        // Cities are keyed by zone only. For example, with zone "Z" cached at level 2,
        // loadFromCache delivers the list without a request.
        final String zoneId = selectedAreas[1].getId();

        if (loadFromCache(level, zoneId, listener)) return;
        mDialogHelper.show();
        ApiRequests.getCities(mContext, zoneId, new RequestCallback<List<CityBean>>() {
            @Override
            public void onStart(ApiResult original) {
                mDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(List<CityBean> res, ApiResult original) {
                List<Region> areaList = toAreaList(res);
                listener.onDataLoaded(areaList);
                // The literal 2 matches the level passed in by loadLevel, so reads and writes use
                // the same cache key.
                CountryDataCache.cacheAreas(2, zoneId, areaList);
            }

            @Override
            public void onFailure(ApiResult original, Throwable error) {
                ToastUtils.showLongToastApp(original.extraInfo);
                listener.showEmptyView();
            }
        });
    }

    /**
     * Needs no network because zones come from the country data already loaded in the cache.
     */
    void loadZones(final AreaSelectView.LevelDataListener listener) {
        if (this.selectedAreas[0] == null) {
            return;
        }
        final String countryId = this.selectedAreas[0].getId();
        List<Region> areaList = CountryDataCache.getChildAreas(countryId);
        listener.onDataLoaded(areaList);
    }

    /**
     * A null or empty response closes the screen, and an empty list is still returned and
     * delivered. Otherwise the elements are copied unchecked into a new list of regions.
     */
    List<Region> toAreaList(List res) {
        if (res == null || res.isEmpty()) {
            finish();
            return new ArrayList<>();
        }
        return new ArrayList(res);
    }

    /**
     * The second argument is the parent's id: a zone id for cities, a city id for blocks. Returns
     * true when CountryDataCache answered from its cache, and in that case the cached areas are
     * forwarded to the view's listener.
     */
    private boolean loadFromCache(int level, String zoneId, final AreaSelectView.LevelDataListener listener) {
        return CountryDataCache.fillCachedAreas(level, zoneId, new CountryDataCache.AreasLoadedListener() {
            @Override
            public void onAreasLoaded(List<Region> areas) {
                listener.onDataLoaded(areas);
            }
        });
    }
}
