/*
 * Shows a promotion page whose content is a card layout drawn by a TangramEngine, which
 * setupEngine builds and binds to the RecyclerView. At start, init builds the engine with no extra
 * types and feeds it the index.json asset. A swipe refresh fetches new card JSON from dynamicHost
 * and hands its "result" array to the engine. loadLayouts rebuilds the engine with the given
 * layout types, downloads each layout file, adds it on the main thread and refreshes the adapter
 * once every download has ended. The engine lives in a static field, so renderers such as
 * TangramTabView reach it through getEngine.
 */
package com.telmetix.client.module.promotion.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiRequests;
import component.ComponentRegistry;
import app.component.ComponentToastListener;
import app.util.ImageFileUtils;
import app.util.ToastUtils;

import apiresult.ApiResult;
import callback.RequestCallback;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.promotion.bean.DynamicLayoutBean;
import com.telmetix.client.module.promotion.view.TangramCornerImageView;
import com.telmetix.client.module.promotion.view.TangramCountDownView;
import com.telmetix.client.module.promotion.view.TangramLoadingView;
import com.telmetix.client.module.promotion.view.TangramPlaceHolderView;
import com.telmetix.client.module.promotion.view.TangramTabView;
import com.telmetix.client.module.promotion.view.TangramTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.logging.Logger;

import engine.AnalyticsHelper;
import engine.TangramEngine;

import image.ImageLoader2;

import imageloader.ImageLoaderAdapter;

import dynamic.CardActionListener;
import dynamic.FileDownloader;

import action.ActionHub;

import loader.CardLoadListener;
import loader.CardLoader;
import loader.PageLoadListener;

import card.Card;
import cell.BaseCell;
import adapter.CardAdapter;
import common.IndexResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renveno.visualanalytics.ClickTracker;

public class DynamicActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    /**
     * Main-looper handler, created in setupEngine. downloadLayout and the page loader post to it,
     * so setupEngine has to run before either of them.
     */
    private Handler handler;

    /**
     * Handles the home request started by a swipe refresh. On success the card array is read from
     * the "result" field of the JSON held in apiResult.tip and set as the engine's data, and a
     * parse failure is only logged. On failure a long toast shows apiResult.extraInfo.
     */
    RequestCallback<String> dynamicCallback = new RequestCallback<String>() {

        @Override
        public void onStart(ApiResult apiResult) {
            // The refresh spinner is cleared as soon as the request starts, not when it ends.
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void onSuccess(String json, ApiResult apiResult) {
            try {
                JSONObject jsonObject = new JSONObject(apiResult.tip);
                String result = jsonObject.optString("result");
                loadJsonLayouts(result);
            } catch (Exception ex) {
                Logger.error(ex.toString());
            }
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable error) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }

    };

    /**
     * On success the layout list goes to loadLayouts, which rebuilds the engine and downloads each
     * layout file. On failure a long toast shows apiResult.extraInfo.
     */
    RequestCallback<ArrayList<DynamicLayoutBean>> layoutCallback = new RequestCallback<ArrayList<DynamicLayoutBean>>() {

        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onSuccess(ArrayList<DynamicLayoutBean> layouts, ApiResult apiResult) {
            loadLayouts(layouts);
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable error) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }

    };

    /**
     * Static so the cell renderers can reach it through getEngine; each setupEngine call replaces
     * the previous engine.
     */
    private static TangramEngine engine;

    /**
     * The server of the home data. A setting (the system property "telmetix.dynamic.base") names
     * it; the address below is its default.
     */
    static String dynamicHost() {
        return System.getProperty("telmetix.dynamic.base", "http://localhost:8090/");
    }

    /**
     * Number of layout downloads that have not yet ended. It is null until loadLayouts first runs,
     * and onDownloadDone does nothing while it is null.
     */
    private AtomicInteger pendingCount;

    /**
     * The counter is set and the engine rebuilt before any download starts, because downloadLayout
     * posts to the handler made in setupEngine. Example: three layouts give a count of 3, and
     * after the third success or failure it reaches 0 and the adapter is refreshed once. An empty
     * list starts the count at 0 and starts no download, so no refresh comes from here.
     */
    private void loadLayouts(ArrayList<DynamicLayoutBean> layouts) {
        pendingCount = new AtomicInteger(layouts.size());
        setupEngine(layouts);
        for (DynamicLayoutBean layout : layouts) {
            downloadLayout(layout.url);
        }
    }

    /**
     * Builds a new engine, setting image loading, the renderer class for each cell type, the extra
     * layout types, toast, components, action listener and the card and page loaders. It then
     * binds the engine to recyclerView, so initListeners must already have assigned that field.
     */
    private void setupEngine(ArrayList<DynamicLayoutBean> layouts) {
        handler = new Handler(getMainLooper());
        // Image loads for ImageView targets go through ImageLoader2, with the bg_skeleton drawable
        // passed along.
        AnalyticsHelper.setImageLoader(this, new ImageLoaderAdapter() {
            @Override
            public <IMAGE extends ImageView> void load(@NonNull IMAGE view, String url) {
                ImageLoader2.loadWithSize(view.getContext(), url, view, R.drawable.bg_skeleton);
            }
        }, ImageView.class);
        final AnalyticsHelper.Builder builder = AnalyticsHelper.newBuilder(mContext);
        // Each name is the "type" value that a cell's JSON uses to pick its renderer; for example,
        // the page loader below makes "CornerImage" cells, which TangramCornerImageView draws.
        builder.registerView("CornerImage", TangramCornerImageView.class);
        builder.registerView("Title", TangramTitleView.class);
        builder.registerView("CountDown", TangramCountDownView.class);
        builder.registerView("Tab", TangramTabView.class);
        builder.registerView("Loading", TangramLoadingView.class);
        builder.registerView("PlaceHolder", TangramPlaceHolderView.class);
        // Each downloaded layout's type is registered before build; init passes an empty list, so
        // it adds no types here.
        for (DynamicLayoutBean layout : layouts) {
            builder.addType(layout.type);
        }
        engine = builder.build();
        engine.setToastListener(new ComponentToastListener(engine));
        engine.setComponents(new ComponentRegistry());
        engine.getService(ActionHub.class).setActionListener(new CardActionListener(this));
        // Card loads are only logged; page loads are answered by the page listener below.
        engine.setLoader(new CardLoader(new CardLoadListener() {
            @Override
            public void onCardLoaded(Card card, @NonNull LoadInfo loadInfo) {
                Logger.debug("Load Card", card.name);
            }
        }, new PageLoadListener() {
            @Override
            public void onLoadPage(final int page, @NonNull final Card card, @NonNull final Callback callback) {
                // Fills the target container with nine demo image cells after a short delay
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("Load page", card.name + " page " + page);
                        final CardAdapter<Card, ?> adapter = getEngine().getAdapter();
                        // The new cells go into the card whose id is the requesting card's
                        // "containerId" param, not into the requesting card itself.
                        Card container = adapter.findCard(card.getStringParam("containerId"));

                        JSONArray array = new JSONArray();
                        for (int i = 0; i < 9; i++) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("type", "CornerImage");
                                object.put("imgUrl", "https://cdn.example/os/201905/20190514221716_934.jpg");
                                object.put("msg", "async page loaded, params: " + card.getParams().toString());
                                array.put(object);
                            } catch (JSONException e) {
                                Logger.error(e.toString());
                            }
                        }

                        // parseCells turns the JSON objects into cells of the registered types.
                        List<BaseCell> cells = engine.parseCells(array);
                        // With loadState 1 the container's cells are replaced, and the adapter is
                        // told that the item at the container's index was removed and cells.size()
                        // items were inserted there. Any other state appends the new cells to the
                        // container.
                        if (card.loadState == 1) {
                            container.setCells(cells);
                            adapter.refresh();
                            IndexResult<Integer> result = adapter.getCardPosition(container);
                            adapter.notifyItemRemoved(result.getIndex());
                            adapter.notifyItemRangeInserted(result.getIndex(), cells.size());
                        } else {
                            container.addCells(cells);
                        }

                        // Any loadState but 6 reports more pages. With 6, the requesting card's
                        // beginUpdate is called before callback.finish receives the flag.
                        boolean mHasMore = card.loadState != 6;
                        if (!mHasMore) {
                            card.beginUpdate();
                        }
                        callback.finish(mHasMore);
                        // The container's update is closed only after the callback has been told
                        // whether more pages exist.
                        container.endUpdate();
                    }
                }, 1400);
            }
        }));
        engine.setLoadMoreEnabled(true);
        engine.bindRecyclerView(recyclerView);

        // Forwards every scroll of the list to the engine.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                engine.onScrollChanged();
            }
        });
    }

    /**
     * A string that does not parse as a JSON array is logged and leaves the engine's data as it
     * was, because setData is never reached.
     */
    private void loadJsonLayouts(String layouts) {
        try {
            JSONArray array = new JSONArray(layouts);
            engine.setData(array);
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
    }

    /**
     * Called once per download: on success after addLayout, and on failure directly. When the
     * count reaches 0, the whole adapter is refreshed once.
     */
    private void onDownloadDone() {
        if (pendingCount != null) {
            int count = pendingCount.decrementAndGet();
            Logger.debug("onDownloadSuccess", "count " + count);
            if (count == 0) {
                engine.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.title_promotion));
        recyclerView = (RecyclerView) findViewById(R.id.rvList);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.layoutSwipeRefresh);
        // Each pull to refresh asks dynamicHost for the home data; dynamicCallback then passes the
        // result to the engine.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ApiRequests.getDynamicHome(mContext, dynamicHost(), dynamicCallback);
            }
        });
    }

    @Override
    protected void init() {
        ArrayList<DynamicLayoutBean> layouts = new ArrayList<>();
        setupEngine(layouts);
        String content = ImageFileUtils.readAssetAsString(this, "index.json", "utf-8");
        loadJsonLayouts(content);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The superclass handles the click first, then ClickTracker records it.
        super.onClick(view);
        ClickTracker.trackClick(view);
    }

    @Override
    protected void initData() {
        // Uses toolbar, so it relies on initListeners having assigned it; the navigation button
        // closes the activity, then the click is tracked.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_dynamic);
    }

    /**
     * Returns null until setupEngine has run once.
     */
    public static TangramEngine getEngine() {
        return engine;
    }

    /**
     * Saves the file under "DynamicDirectory". On success it posts to the main handler, so the
     * engine is changed on the main looper. On failure it only counts the download as done, and
     * progress is only logged.
     */
    private void downloadLayout(String url) {
        FileDownloader.download(url, "DynamicDirectory", new FileDownloader.DownloadCallback() {
            @Override
            public void onDownloaded(final File file) {
                Logger.debug("onDownloadSuccess", "onDownloadSuccess " + file.getAbsolutePath());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The layout is added before the counter drops, so the refresh at 0
                        // includes every layout that was added.
                        engine.addLayout(FileDownloader.readContent(file));
                        onDownloadDone();
                    }
                });
            }

            @Override
            public void onFailed() {
                onDownloadDone();
            }

            @Override
            public void onProgress(int progress) {
                Logger.debug("onDownloading", "onDownloading:" + progress);
            }
        });
    }

}
