/*
 * Runs a search screen that shows suggestions as the user types and, when the input is empty,
 * shows hot keywords and stored history in one list adapter. Each text change updates the shared
 * keyword field and schedules a delayed request. loadRecommend builds the rows off the main
 * thread, and saveSearchResult hands them to the adapter unless the input has since been cleared.
 * Submitting text, tapping a row or picking a hot key all lead to handleSearchAction. It first
 * checks a series of command prefixes and links, and otherwise opens a result screen or returns a
 * result to the caller. The layout must be set in initViews and the views looked up in
 * initListeners before init and initData use them.
 */
package com.telmetix.client.module.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import renveno.cube.internal.searchstatistics.model.AssSearchData;
import renveno.ghms.util.PushHelper;
import renveno.visualanalytics.ClickTracker;

import com.google.firebase.messaging.FirebaseMessaging;
import com.telmetix.client.App;
import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.database.dao.SearchHistoryDao;
import com.telmetix.client.database.model.SearchHistoryBean;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.search.bean.SearchBean;
import com.telmetix.client.module.search.bean.SearchHotKeyBean;
import com.telmetix.client.module.search.bean.SearchRecommendBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.onesignal.OneSignal;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.search.recommend.SearchAdapter;

import org.greenrobot.eventbus.Subscribe;

import app.util.DeepLinkUtils;
import app.util.ClipboardUtils;
import app.util.ToastUtils;
import app.util.PushUtils;
import app.support.PrefsStore;
import app.util.ImageFileUtils;
import app.util.DeviceInfoUtil;
import app.util.KeyboardUtils;

import app.account.SatisfactionPrefs;
import app.account.UserPrefs;
import app.config.AppState;
import app.config.ServerConfig;
import app.context.LibKit;
import app.pushsettings.DevicePrefs;
import app.pushsettings.PushSettingsStore;
import app.feed.SearchHistorySaver;
import events.CartBadgeEvent;
import events.CartRefreshEvent;
import event.SearchResultEvent;
import app.tracking4.AppsFlyerHelper;
import app.tracking4.EventTracker;
import app.tracking4.GaEventTracker;
import app.deeplink.DeepLinkRequest;
import app.deeplink.DeepLinkRouter;
import app.deeplink.UrlLauncher;
import app.api.ApiRequests;
import callback.RequestCallback;
import apiresult.ApiResult;
import exposure.ExposureTracker;
import app.logging.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索界面
 *
 */

public class SearchActivity extends BaseActivity {

    /**
     * keyword holds the trimmed current input; the text watcher and the editor action write it,
     * while the delayed runnable and saveSearchResult read it when they run, not when they were
     * scheduled. hintKeyword is a randomly chosen hot word that is searched when the field is
     * submitted empty.
     */
    public String keyword, hintKeyword;

    /**
     * No keyword is preset, so init loads hot keywords and history, and needToCategory falls back
     * to true.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * With a preset keyword, init fills the field and requests suggestions for it at once instead
     * of loading hot keywords.
     */
    public static void startWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchKeyword", keyword);

        context.startActivity(intent);
    }

    /**
     * With needToCategory false, a plain search closes the screen with RESULT_OK instead of
     * opening the result screen, while command keywords close it with RESULT_CANCELED.
     */
    public static void startForResult(Activity context, int requestCode, String keyword,
                                      boolean needToCategory) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchKeyword", keyword);
        intent.putExtra("needToCategory", needToCategory);

        context.startActivityForResult(intent, requestCode);
    }

    private EditText searchInput;
    private ImageView clearButton, visionCameraButton;
    private UltimateRecyclerView searchRecyclerView;

    private SearchAdapter searchAdapter;

    private SearchHistoryDao searchHistoryDao;
    private SearchBean searchBean = null;

    /**
     * Pause in milliseconds between the last text change and the suggestion request.
     */
    long searchDelay = 500;
    private boolean needToCategory;
    /**
     * Holds the supplement words of the latest response; a click on a suggestion row adds the
     * typed input and the clicked word before it is put into the router.
     */
    private final AssSearchData assSearchData = new AssSearchData();
    /**
     * The field keeps a strong reference to the handler, so handlerRef.get() stays non-null while
     * the activity exists; the handler is only used to post and cancel searchRunnable.
     */
    private SearchHandler handler = new SearchHandler();
    private WeakReference<SearchHandler> handlerRef;

    @Override
    protected void init() {

        handlerRef = new WeakReference<>(handler);
        String searchKeyword = getIntent().getStringExtra("searchKeyword");
        // Defaults to true when the extra is absent, as with start and startWithKeyword.
        needToCategory = getIntent().getBooleanExtra("needToCategory", true);
        searchHistoryDao = App.getInstance().daoSession.getSearchHistoryDao();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                ClickTracker.trackViewOnClick(v);
            }
        });

        // The hot keyword request and the list build finish independently; if buildSearchItems
        // runs before searchBean is stored, it shows history only, and the hot keyword callback
        // delivers its row later through setHotKeys.
        if (TextUtils.isEmpty(searchKeyword)) {
            loadHotKeywords();
            loadSearchItems();
        } else {
            keyword = searchKeyword;
            // searchInput and clearButton are assigned in initListeners, which must have run
            // before this point. Setting the text can also fire the text watcher if it is already
            // attached, but the suggestions are requested directly below either way.
            searchInput.setText(searchKeyword);
            searchInput.setSelection(searchKeyword.length());
            clearButton.setVisibility(View.VISIBLE);
            fetchSearchResult(searchKeyword);
        }
    }

    public void loadSearchItems() {
        // Because map comes after observeOn, buildSearchItems and its database query run on the
        // main thread; only the emission of the constant happens on the new thread, and
        // buildSearchItems ignores that value.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.just(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(i -> buildSearchItems(i))
                .subscribe(items -> submitItems(items));
        mCompositeDisposable.add(disposable);
    }

    @Override
    protected void initData() {
        // These listeners use views that initListeners looks up, so that method must run first.
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        searchInput.setOnFocusChangeListener((view, hasFocus) -> onSearchFocusChanged(view, hasFocus));
        clearButton.setOnClickListener(this);
        visionCameraButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initListeners() {
        searchInput = findViewById(R.id.etSearch);
        searchInput.setOnClickListener(this);
        // Replaces the tracker created by the field initializer; onSearchTouch and onResume use
        // this one.
        exposureCollector = new ExposureTracker();
        searchInput.setOnTouchListener((view1, motionEvent1) -> onSearchTouch(view1, motionEvent1));
        clearButton = findViewById(R.id.ivClear);
        visionCameraButton = findViewById(R.id.ivVisionCamera);
        // The photo search button is shown only when the app channel equals one fixed value.
        if ("AppGallery".equals(AppState.getInstance().getChannel())) {
            visionCameraButton.setVisibility(View.VISIBLE);
        } else {
            visionCameraButton.setVisibility(View.GONE);
        }
        searchRecyclerView = findViewById(R.id.rvSearch);
        searchRecyclerView.setFooterStatus(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        searchRecyclerView.setLayoutManager(layoutManager);
        // A click on the list itself reaches onClick, which clears the input because the list is
        // not the camera button.
        searchRecyclerView.setOnClickListener(this);
        // Touching the list moves focus off the input, which hides the keyboard.
        searchRecyclerView.setOnTouchListener((view, motionEvent) -> onListTouch(view, motionEvent));
        searchAdapter = new SearchAdapter(this);
        searchAdapter.setOnItemClickListener(itemClickListener);
        // Shares the adapter's exposure tracker through the inherited field.
        mExposureClickCollect = searchAdapter.getExposureTracker();
        searchRecyclerView.setAdapter(searchAdapter);
    }

    private void fetchSearchResult(String keyword) {
        // The response arrives in recommendCallback, which ignores failures and null bodies.
        ApiRequests.getSearchRecommend(mContext, keyword, recommendCallback);
    }

    public void loadRecommend(SearchRecommendBean recommendBean) {
        // map comes before subscribeOn, so buildRecommendItems runs on the new thread and
        // saveSearchResult runs on the main thread. The bean is both captured and emitted, so both
        // arguments refer to the same object.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.just(recommendBean)
                .map(bean -> buildRecommendItems(recommendBean, bean))
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(searchItems -> saveSearchResult(searchItems));
        mCompositeDisposable.add(disposable);
    }

    RequestCallback<SearchRecommendBean> recommendCallback = new RequestCallback<SearchRecommendBean>() {

        @Override
        public void onStart(ApiResult apiResult) {

        }

        @Override
        public void onSuccess(SearchRecommendBean recommendBean, ApiResult apiResult) {
            // Drops the response if the activity is no longer alive, so no rows are built for a
            // closed screen.
            if (!DeviceInfoUtil.isActivityAlive(SearchActivity.this)) {
                return;
            }
            if (recommendBean != null) {
                loadRecommend(recommendBean);
            }
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable throwable) {
        }
    };

    public void loadHotKeywords() {
        // On success, replaces searchBean, the input hint and the hot key row; failures leave the
        // current list unchanged.
        ApiRequests.getWebKeywords(mContext, 8, new RequestCallback<SearchBean>() {

            @Override
            public void onStart(ApiResult apiResult) {
            }

            @Override
            public void onSuccess(SearchBean searchBean, ApiResult apiResult) {
                if (!DeviceInfoUtil.isActivityAlive(SearchActivity.this)) {
                    return;
                }
                if (searchBean == null) {
                    return;
                }
                SearchActivity.this.searchBean = searchBean;
                // 更新提示文字
                hintKeyword = "";
                if (searchBean.hotKeyWord != null && searchBean.hotKeyWord.size() > 0) {
                    // nextInt(size) returns 0 to size-1; with 5 hot words, any of indexes 0 to 4
                    // can be picked.
                    int index = new Random().nextInt(searchBean.hotKeyWord.size());
                    hintKeyword = searchBean.hotKeyWord.get(index);
                    SearchActivity.this.searchInput.setHint(hintKeyword);
                }
                SearchAdapter.HotKeysItem item = searchAdapter.new HotKeysItem();
                item.hotKeys = searchBean.list;
                item.bid = searchBean.hotKeyWordBid;
                item.timestamp = String.valueOf(System.currentTimeMillis());
                searchAdapter.setHotKeys(item);
                // Scrolls back to the first row after the hot key row is replaced.
                searchRecyclerView.smoothScrollToPosition(0);
            }

            @Override
            public void onFailure(ApiResult apiResult, Throwable throwable) {
                // ignore
            }
        });
    }

    /**
     * Builds the empty-input list: a hot key row if a stored hot keyword response has a non-empty
     * list, then a divider, a history subtitle and one keyword row per stored entry. For example,
     * hot keys plus two history entries give five rows: hot keys, divider, subtitle and two
     * keywords. Without hot keys the divider is skipped and there are three rows.
     */
    private ArrayList buildSearchItems(Integer value) throws Exception {

        ArrayList<Object> list = new ArrayList<>();
        String timestamp = String.valueOf(System.currentTimeMillis());

        if (searchBean != null && searchBean.list != null && searchBean.list.size() > 0) {
            SearchAdapter.HotKeysItem item = searchAdapter.new HotKeysItem();
            item.hotKeys = searchBean.list;
            item.bid = searchBean.hotKeyWordBid;
            item.timestamp = timestamp;
            list.add(item);
        }

        // Stored entries are sorted by the DATA property in descending order.
        List<SearchHistoryBean> searchHistories = searchHistoryDao
                .queryBuilder()
                .orderDesc(SearchHistoryDao.Properties.DATA)
                .build()
                .list();

        if (searchHistories != null && searchHistories.size() > 0) {
            appendDivider(list);
            SearchAdapter.SubtitleItem item = searchAdapter.new SubtitleItem();
            item.title = getString(R.string.search_history);
            // TYPE_HISTORY marks the history subtitle. Clicking a subtitle with this type deletes all
            // history.
            item.type = SearchAdapter.SubtitleItem.TYPE_HISTORY;
            item.visible = true;
            item.bid = "98769";
            item.timestamp = timestamp;
            list.add(item);

            for (SearchHistoryBean history : searchHistories) {
                SearchAdapter.KeywordItem keywordItem = searchAdapter.new KeywordItem();
                keywordItem.keyword = history.content;
                keywordItem.bid = "98769";
                list.add(keywordItem);
            }
        }

        return list;
    }

    /**
     * A divider is added only after existing rows, so the first section of a list never starts
     * with one.
     */
    private void appendDivider(ArrayList<Object> list) {
        if (list.size() > 0) {
            list.add(searchAdapter.new DividerItem());
        }
    }

    /**
     * Builds up to three sections: recommended categories, associated categories under a subtitle
     * of type 3, and suggestion words plus supplement words under a subtitle of type 4. Every
     * section that follows an earlier one gets a divider first. It runs off the main thread and
     * writes recommendTimestamp, the last-state fields and assSearchData.
     */
    private ArrayList buildRecommendItems(SearchRecommendBean recommendBean,
                                          SearchRecommendBean recommendBeanHolder) throws Exception {

        ArrayList<Object> list = new ArrayList<>();

        // The timestamp is renewed only when the mix of sections changes. For example, a response
        // with associated categories and no words gives state (1,0); if the previous response also
        // gave (1,0), the stored timestamp is reused, otherwise a new one is stamped and stored.
        if (isSameRecommendState(recommendBean)) {
            recommendBean.timestamp = recommendTimestamp;
        } else {
            recommendBean.timestamp = recommendTimestamp = String.valueOf(System.currentTimeMillis());
        }

        SearchAdapter.RecommendItem recommendItem = searchAdapter.new RecommendItem();
        // Without recommended categories, the associated-category section becomes the first
        // section and gets no divider.
        if (recommendBean.recommendCategory != null && recommendBean.recommendCategory.size() > 0) {
            recommendItem.categories = recommendBean.recommendCategory;
            recommendItem.title = recommendBean.title;
            list.add(recommendItem);
        }

        if (recommendBean.mAssociateCat != null && recommendBean.mAssociateCat.size() > 0) {
            appendDivider(list);
            SearchAdapter.SubtitleItem associateTitleItem = searchAdapter.new SubtitleItem();
            associateTitleItem.title = TextUtils.isEmpty(recommendBean.category) ?
                    getString(R.string.title_category) : recommendBean.category;
            associateTitleItem.visible = true;
            associateTitleItem.bid = recommendBean.categoryBid;
            associateTitleItem.timestamp = recommendBean.timestamp;
            associateTitleItem.type = 3;
            list.add(associateTitleItem);

            for (SearchRecommendBean.AssociateCat cat : recommendBean.mAssociateCat) {
                cat.mBid = recommendBean.categoryBid;
                list.add(cat);
            }
        }

        // mSuggestWordModels is read without a null check, so the response must carry a list,
        // possibly empty. The subtitle appears when either suggestion words or supplement words
        // exist.
        if (recommendBean.mSuggestWordModels.size() > 0 || (recommendBean.supplement != null && recommendBean.supplement.size() > 0)) {
            appendDivider(list);
            SearchAdapter.SubtitleItem fillTitleItem = searchAdapter.new SubtitleItem();
            fillTitleItem.title = TextUtils.isEmpty(recommendBean.popular) ?
                    getString(R.string.search_result) : recommendBean.popular;
            fillTitleItem.visible = true;
            fillTitleItem.bid = recommendBean.popularBid;
            fillTitleItem.type = 4;
            fillTitleItem.timestamp = recommendBean.timestamp;
            list.add(fillTitleItem);
        }

        if (recommendBean.mSuggestWordModels.size() > 0) {
            for (SearchRecommendBean.SuggestWordModel fillItem : recommendBean.mSuggestWordModels) {
                SearchAdapter.FillItem item = searchAdapter.new FillItem();
                // A suggestion row keeps its category id as link, which a click passes to
                // handleSearchAction as suggestWord.
                item.link = fillItem.categoriesId;
                item.text = fillItem.suggestWord;
                item.categoryName = fillItem.formatCategoriesName;
                list.add(item);
            }
        }

        if (recommendBean.supplement != null && recommendBean.supplement.size() > 0) {
            for (String supplement : recommendBean.supplement) {
                // Supplement rows get the section bid but no link.
                SearchAdapter.FillItem item = searchAdapter.new FillItem();
                item.text = supplement;
                item.bid = recommendBean.popularBid;
                list.add(item);
            }
            // Only supplement words are stored as associative words; suggestion words are not.
            assSearchData.setAssociativeWords(recommendBean.supplement);
        }
        return list;
    }

    private void submitItems(ArrayList items) throws Exception {
        searchAdapter.setItems(items);
    }

    /**
     * Runs on the main thread after a suggestion response. An empty keyword means the input was
     * cleared while the request was pending, so the result is dropped and the history list stays.
     */
    private void saveSearchResult(ArrayList recommend) throws Exception {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        boolean isRecommendEmpty = recommend.size() <= 0;
        boolean isHot_empty = searchAdapter.isOnlyHotKeysShown();
        // A non-empty result always replaces the list. An empty result replaces the list and
        // reloads hot keywords when rows other than hot keys are showing. An empty result leaves
        // the list untouched when only hot keys are shown.
        if (!isRecommendEmpty || isRecommendEmpty && !isHot_empty) {
            searchAdapter.setKeyword(keyword);
            searchAdapter.setItems(recommend);
        }
        if (isRecommendEmpty && !isHot_empty) {
            loadHotKeywords();
        }
    }

    private boolean handleClearCache(String keyword) {
        // The result is true for the exact text "#clear_cache" even when the settings-host flag is
        // off. In that case nothing is cleared, but the caller still stops, so the text is neither
        // searched nor recorded.
        boolean isHadleClear = "#clear_cache".equals(keyword);

        if (isHadleClear && App.useSettingsHost) {
            new SatisfactionPrefs(mContext).clear();
            new PushSettingsStore(mContext).clear();
            // Blanks the coupon date kept for the current host and the coupon list date kept under
            // the logged-in customer's id.
            PrefsStore.putString(mContext, "user_new_coupon_date" + ServerConfig.host, "");
            String listDateKey = new UserPrefs(mContext).loadUser().customers_id + "user_new_coupon_list_date";
            PrefsStore.putString(mContext, listDateKey, "");
            ToastUtils.showLongToastApp("clear cache success");
        }
        return isHadleClear;
    }

    private void handleSearchAction(String keyword, String suggestWord) {

        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        boolean isHandle = handleClearCache(keyword);

        if (isHandle) {
            Logger.print("handle clear cache");
            return;
        }

        // Copies the Android id and returns without recording the keyword or closing the screen.
        if (keyword.startsWith("#deviceId")) {
            String deviceUuid = DeviceInfoUtil.getAndroidId(LibKit.getContext());

            if (!TextUtils.isEmpty(deviceUuid)) {
                ClipboardUtils.copyText(mContext, "deviceId", deviceUuid);
                ToastUtils.showLongToastApp("deviceId have copy to clipboard");
            } else {
                ToastUtils.showLongToastApp("cannot get deviceId");
            }
            return;
        }

        if (keyword.startsWith("#fone")) {
            String deviceUuid = PushUtils.getPushUserId();

            if (!TextUtils.isEmpty(deviceUuid)) {
                ClipboardUtils.copyText(mContext, "pushId", deviceUuid);
                ToastUtils.showLongToastApp("token have copy to clipboard");
            } else {
                ToastUtils.showLongToastApp("cannot get token");
            }
        } else if (keyword.startsWith("#uuid")) {
            String UUID = new DevicePrefs(mContext).getDeviceUuid();
            String deviceId = DeviceInfoUtil.getAndroidId(LibKit.getContext());
            // For example, a stored uuid "u1" and an Android id "a2" are copied as "u1$a2".
            String uuid = UUID + "$" + deviceId;
            ClipboardUtils.copyText(mContext, "uuid", uuid);
            ToastUtils.showLongToastApp("uuid have copy to clipboard");
        } else if (keyword.startsWith("#onesignal")) {
            String userId = PushUtils.getPushUserId();

            if (!TextUtils.isEmpty(userId)) {
                ClipboardUtils.copyText(mContext, "playerid", userId);
                ToastUtils.showLongToastApp("playerId have copy to clipboard");
            } else {
                ToastUtils.showLongToastApp("cannot get playerId");
            }
        } else if (keyword.startsWith("#afid")) {
            String afid = AppsFlyerHelper.getAppsFlyerUid();

            if (!TextUtils.isEmpty(afid)) {
                ClipboardUtils.copyText(mContext, "afId", afid);
                ToastUtils.showLongToastApp("afId have copy to clipboard");
            } else {
                ToastUtils.showLongToastApp("cannot get afId");
            }
        } else if (keyword.startsWith("#clearwebcache")) {
            // A failure while deleting the two WebView databases is logged, and the cache folder
            // is still deleted afterwards.
            try {
                deleteDatabase("webview.db");
                deleteDatabase("webviewCache.db");
            } catch (Exception e) {
                Logger.error(e);
            }
            File cacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
            if (cacheDir.exists()) {
                ImageFileUtils.deleteFileOrContents(cacheDir);
            }
        } else if (keyword.startsWith("#devtool") && App.useSettingsHost) {
            // nothing to run for #devtool, it is only recorded below
        } else if (keyword.startsWith("https://") || keyword.startsWith("http://") || keyword.startsWith("telmetix://") || keyword.startsWith("android-app")) {
            // The router fills in the request; its version, path, intent and uri then pick the
            // branch below.
            Uri uri = Uri.parse(keyword);
            DeepLinkRequest request = new DeepLinkRequest(uri);
            DeepLinkRouter.getInstance().dispatch(LibKit.getContext(), request);

            // Version 3 requests are posted on the default EventBus, but only when they carry a
            // non-empty path.
            if (request.version == 3) {

                if (!TextUtils.isEmpty(request.path)) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(request);
                }
            } else if (request.intent != null && getPackageManager().resolveActivity(request.intent, 0) != null) {
                request.attachOriginalLink();
                DeepLinkUtils.trackDeepLink(LibKit.getContext(), uri);
                startActivity(request.intent);
                ToastUtils.showLongToastApp("解析完成");
            } else if (request.uri.toString().startsWith("telmetix://refreshappshopcart")) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new CartRefreshEvent());
                org.greenrobot.eventbus.EventBus.getDefault().post(new CartBadgeEvent());
                ToastUtils.showLongToastApp("刷新购物车");
            } else {
                ToastUtils.showLongToastApp("无法解析");
            }
        } else if (keyword.startsWith("#beta") && App.useSettingsHost) {
            // Switches the server configuration to the dev set and restarts the main tab in a new
            // task that clears the existing one.
            ServerConfig.init(mContext, "dev");
            MainTabActivity.startWithFlags(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ToastUtils.showLongToastApp("切换beta环境");
        } else if (keyword.startsWith("@cat") && App.useSettingsHost) {
            // For example, "@cat123" opens the category with bid "123".
            String bid = keyword.substring(4);
            TabContentActivity.startTabContentSimple(mContext, bid, "Category");
        } else if (keyword.startsWith("@") && App.useSettingsHost) {
            // For example, "@456" opens the product detail for "456".
            String goodsId = keyword.substring(1);
            ProductDetailActivity.start(mContext, goodsId);
        } else if ("#pushfortest".equals(keyword)) {
            // Tags the device for test pushes in OneSignal, subscribes Firebase messaging to the
            // same topic and syncs the attribute to the server.
            OneSignal.sendTag("pushForTest", "1");
            FirebaseMessaging.getInstance().subscribeToTopic("pushForTest");
            ToastUtils.showLongToastApp("add test to topic");
            HashMap<String, String> attributesMap = new HashMap<>();
            attributesMap.put("pushForTest", "1");

            ApiRequests.syncEmarsysCustomers(mContext, attributesMap, null);
        } else if ("#playerid".equals(keyword)) {
            String playerId = PushUtils.getPushUserId();
            if (!TextUtils.isEmpty(playerId)) {
                ClipboardUtils.copyText(mContext, "pushId", playerId);
            }
            // The toast is shown even without an id; a null id appears as "playerid:null".
            ToastUtils.showLongToastApp("playerid:" + playerId);

        } else if ("#hwid".equals(keyword)) {
            String hardwareId = PushHelper.getInstance().getHardwareId();
            if (!TextUtils.isEmpty(hardwareId)) {
                ClipboardUtils.copyText(mContext, "hardwareId", hardwareId);
            }
            ToastUtils.showLongToastApp("hardwareId:" + hardwareId);
        } else {
            // A plain search: with needToCategory, the result screen opens and this screen stays
            // open, and the keyword is not recorded here. Without it, RESULT_OK is set with no
            // data and the screen closes.
            if (this.needToCategory) {
                TabContentActivity.startSearchResult(mContext, suggestWord, keyword);
                return;
            }
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Only command branches that do not return reach this point; they record the keyword and
        // close the screen with RESULT_CANCELED.
        SearchHistorySaver.recordSearch(keyword);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void openHotKey(SearchHotKeyBean item) {
        String url = item.url;
        // A hot key whose url is "keyword" or empty is searched as text; any other url is opened
        // through UrlLauncher.
        if ("keyword".equals(url) || TextUtils.isEmpty(url)) {
            String keyword = item.keyword;
            handleSearchAction(keyword, "");
            return;
        }
        UrlLauncher.openUrlWithCallback(mContext, url, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        super.onClick(view);

        // Any view except the camera button clears the input: the clear button, the list, and the
        // input itself whenever its click listener is attached.
        if (view.getId() != R.id.ivVisionCamera) {
            searchInput.setText("");
        } else {
            com.telmetix.client.module.scanner.activity.VisionTakePhotoActivity.start(mContext);
        }
        ClickTracker.trackViewOnClick(view);
    }

    /**
     * Gaining focus shows the keyboard; losing it, for example through focusList, hides it.
     */
    private void onSearchFocusChanged(View view, boolean isFocus) {
        if (isFocus) {
            KeyboardUtils.showKeyboard(mContext, searchInput);
        } else {
            KeyboardUtils.hideKeyboardForView(mContext, searchInput);
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            View view = SearchActivity.this.getCurrentFocus();
            // The keyboard is hidden only when some view has focus.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // For example, a blank input with hint "shoes" searches "shoes". The method returns
            // true to consume every editor action.
            SearchActivity.this.keyword = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                handleSearchAction(keyword, "");
            } else if (!TextUtils.isEmpty(hintKeyword)) {
                handleSearchAction(hintKeyword, "");
            }
            return true;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            // Follows the raw text, so a single space shows the clear button even though the
            // trimmed keyword is empty.
            if (s.toString().length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The previous value is captured before it is overwritten, so clearing a non-empty
            // field can be detected.
            String lastKeyword = SearchActivity.this.keyword;// value string before change
            SearchActivity.this.keyword = s.toString().trim();
            if (SearchActivity.this.keyword.length() > 0) {// requesting data
                // Each change cancels the pending request and reschedules it. Typing "a", "ab" and
                // "abc" less than 500 ms apart sends one request, for "abc", 500 ms after the last
                // change.
                if (!TextUtils.isEmpty(keyword) && handlerRef.get() != null) {
                    handlerRef.get().removeCallbacksAndMessages(null);
                    handlerRef.get().postDelayed(searchRunnable, searchDelay);
                }
            } else {// request Hot serch data
                // The reset makes the next suggestion response get a new timestamp. Cancelling
                // stops a pending request for text that is now empty.
                resetRecommendState();
                if (handlerRef.get() != null) {
                    handlerRef.get().removeCallbacksAndMessages(null);
                }
                // Need to reload recommended data when the user deletes the
                // input box from the non-empty status
                if (!TextUtils.isEmpty(lastKeyword)) {
                    // The list is rebuilt only on the change from non-empty to empty, not on
                    // repeated empty changes.
                    loadSearchItems();
                }
            }
        }

    };

    private Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            // Uses the keyword field as it is when the delay ends.
            fetchSearchResult(keyword);
            Logger.debug("textWatcher", "textWatcher...getmatch///" + keyword);
        }
    };

    private SearchAdapter.OnItemClickListener itemClickListener = new SearchAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, Object object) {
            if (object instanceof SearchAdapter.KeywordItem) {
                SearchAdapter.KeywordItem item = (SearchAdapter.KeywordItem) object;
                handleSearchAction(item.keyword, "");
                GaEventTracker.trackRecentlySearchClick(item.keyword);
                return;
            }

            // 点击分类
            if (object instanceof SearchAdapter.FillItem) {
                SearchAdapter.FillItem fillItem = (SearchAdapter.FillItem) object;
                if (fillItem.text != null) {
                    // Only rows with text update the shared associative search data before the
                    // search runs.
                    assSearchData.setSearchInput(keyword).setClickedAssWord(fillItem.text);
                    getRouter().put("ass_search_data", assSearchData);
                }
                // The row's link goes on as suggestWord, so supplement rows pass whatever link
                // they hold.
                handleSearchAction(fillItem.text, fillItem.link);
                GaEventTracker.trackRecentlyCategoryClick(fillItem.text);
                return;
            }

            // 删除搜索历史
            if (object instanceof SearchAdapter.SubtitleItem) {
                SearchAdapter.SubtitleItem item = (SearchAdapter.SubtitleItem) object;
                // Only the history subtitle, TYPE_HISTORY, acts on a click. It wipes the whole history
                // table and the adapter rows.
                if (item.type == SearchAdapter.SubtitleItem.TYPE_HISTORY) {
                    searchHistoryDao.deleteAll();
                    searchAdapter.clearItems();
                    searchAdapter.notifyDataSetChanged();
                    GaEventTracker.trackDeleteRecentlySearchClick();
                }
                return;
            }

            // 点击热搜词
            if (object instanceof SearchHotKeyBean) {
                SearchHotKeyBean item = (SearchHotKeyBean) object;
                openHotKey(item);
                GaEventTracker.trackHotWordsClick(item.keyword);
                // Hot key clicks are tracked after openHotKey has already dispatched the search or
                // url.
                EventTracker.trackSearchKeyword(item.keyword, getRouter());
                return;
            }

            // 点击 associateCat item
            if (object instanceof SearchRecommendBean.AssociateCat) {
                Logger.info("SearchActivity", "onClick AssociateCat");
                SearchRecommendBean.AssociateCat item = (SearchRecommendBean.AssociateCat) object;
                String url = item.url;
                // Category rows without a url only log the click.
                if (!TextUtils.isEmpty(url)) {
                    UrlLauncher.openUrlWithCallback(mContext, url, null);
                }
                return;
            }
        }

    };

    /**
     * -1 never equals a computed state, which is always 0 or 1, so the first response after
     * creation or a reset always gets a new timestamp.
     */
    private int lastSuggestState = -1;
    private int lastCategoryState = -1;
    private String recommendTimestamp = String.valueOf(System.currentTimeMillis());

    /**
     * A press on an unfocused field focuses it and attaches the click listener, so the click that
     * follows runs onClick and clears the input. A press while focused detaches the listener, so
     * taps that move the cursor keep the text. Returning false lets the EditText still handle the
     * touch.
     */
    private boolean onSearchTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!searchInput.hasFocus()) {
                    searchInput.requestFocus();
                    searchInput.setOnClickListener(this);
                    exposureCollector.trackClick(searchInput, "98772", "", getRouter());
                } else {
                    searchInput.setOnClickListener(null);
                }
                break;
        }
        return false;
    }

    private void focusList() {
        searchRecyclerView.requestFocus();
        // Focus moves to the list, which hides the keyboard through the focus listener; the click
        // listener is removed until the next press on an unfocused field.
        searchInput.setOnClickListener(null);
    }

    private boolean onListTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                focusList();
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per resume, because the listener removes itself on the first pre-draw. It
        // focuses the input, which shows the keyboard, and records an exposure and a click.
        // Returning false cancels that drawing pass.
        searchInput.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                searchInput.getViewTreeObserver().removeOnPreDrawListener(this);
                searchInput.requestFocus();
                new ExposureTracker().trackExposure(searchInput, "98772", "", getRouter());
                exposureCollector.trackClick(searchInput, "98772", "", getRouter());
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // A SearchResultEvent rebuilds the list from scratch: hot keys, if already loaded, and history.
        if (event instanceof SearchResultEvent) {
            searchAdapter.clearItems();
            loadSearchItems();
        }
    }

    /**
     * The category state is 1 when associated categories exist; the word state is 1 when
     * suggestion or supplement words exist. The stored pair is overwritten when it differs, so
     * this must be called once per response.
     */
    private boolean isSameRecommendState(SearchRecommendBean recommend) {
        int recommendState = -1;

        // recommend category
        if (recommend.mAssociateCat != null && recommend.mAssociateCat.size() > 0) {
            recommendState = 1;
        } else {
            recommendState = 0;
        }

        // query associated words
        int associateState = -1;
        if (recommend.mSuggestWordModels.size() > 0 || (recommend.supplement != null && recommend.supplement.size() > 0)) {
            associateState = 1;
        } else {
            associateState = 0;
        }

        boolean isSameState = (lastCategoryState == recommendState && lastSuggestState == associateState);

        if (!isSameState) {
            lastSuggestState = associateState;
            lastCategoryState = recommendState;
        }
        return isSameState;
    }

    private void resetRecommendState() {
        // Called when the input becomes empty, so the next response is stamped anew.
        lastCategoryState = -1;
        lastSuggestState = -1;
    }

    /**
     * Replaced in initListeners before any use in touch handling or onResume.
     */
    private ExposureTracker exposureCollector = new ExposureTracker();

    /**
     * Created with the activity on the main thread, so posted runnables run there; it defines no
     * message handling of its own.
     */
    static class SearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
