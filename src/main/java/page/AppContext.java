package page;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.tracking2.Analytics;

/**
 * The analytics record of one page (an activity, or a fragment bound to it): what the page is,
 * where the user came from, and what they clicked to get here. Tracking events, exposure and
 * attribution read it; screens fill it. appcontext.AppContextProvider keeps one per activity and
 * makes the page in view current.
 */
public class AppContext {

    /**
     * The page in view. The three names are kept the same by AppContextProvider.
     */
    public static AppContext current;
    public static AppContext instance;
    public static AppContext context;

    /**
     * Pages that the A/B-test reports are sent for.
     */
    public static final AppContext TEST_VERSION = new AppContext().setPageName("ApiTestVersion");
    public static final AppContext AB_TEST_URL = new AppContext().setPageName("PaypalAbTest");

    // The page itself
    private String pageName = "";
    private String pageId = "";
    private String visitPage = "";
    private String pageGroup = "";
    private String pageType = "";
    private int pageLevel;
    private int tabIndex;
    private String module = "";
    private String pageTag = "";
    private String activityName = "";
    private String className = "";
    private String screenName = "";
    private String screenId = "";
    private String currentPage = "";
    private String previousPage = "";
    private String contentId = "";
    private String position = "";
    private boolean pageScoped;
    private boolean backNavigation;
    private boolean shown;

    // Where the user came from
    private String prevPage = "";
    private String prevPageName = "";
    private String lastPageId = "";
    private String referer = "";
    private String originUrl = "";
    private String defaultUrl = "";
    private String pageSource = "";
    private String sourceName = "";
    private String sourceModule = "";
    private String pageFrom = "";
    private String clickSource = "";
    private String recommendSource = "";
    private String prevPosition = "";
    private String pendingDeeplink = "";

    // What the page shows
    private String productsId = "";
    private String categoriesId = "";
    private String brandId = "";
    private String bannerId = "";
    private String keyword = "";
    private String siteKeywords = "";
    private String searchId = "";
    private String detailLevel = "";
    private String poa = "";
    private String poaSet = "";

    // The recommendation the page was reached from
    private String rBid = "";
    private String rCid = "";
    private String rPid = "";
    private String rBrandId = "";
    private String rKeywords = "";
    private String rPosition = "";

    private final HashMap<String, String> params = new HashMap<>();
    private final HashMap<String, Object> data = new HashMap<>();
    private final BidRecorder bidRecorder = new BidRecorder();

    public AppContext() {
    }

    /**
     * The record of an activity page.
     */
    public AppContext(Activity activity) {
        activityName = activity.getClass().getSimpleName();
        className = activity.getClass().getName();
        pageName = activityName;
        screenName = activityName;
        screenId = String.valueOf(activity.hashCode());
    }

    /**
     * A copy to hand to a part of the page (a list, a tab) that then names itself.
     */
    public AppContext copy() {
        AppContext copy = new AppContext();
        copy.pageName = pageName;
        copy.pageId = pageId;
        copy.visitPage = visitPage;
        copy.pageGroup = pageGroup;
        copy.pageType = pageType;
        copy.pageLevel = pageLevel;
        copy.tabIndex = tabIndex;
        copy.module = module;
        copy.pageTag = pageTag;
        copy.activityName = activityName;
        copy.className = className;
        copy.screenName = screenName;
        copy.screenId = screenId;
        copy.currentPage = currentPage;
        copy.previousPage = previousPage;
        copy.contentId = contentId;
        copy.position = position;
        copy.pageScoped = pageScoped;
        copy.backNavigation = backNavigation;
        copy.prevPage = prevPage;
        copy.prevPageName = prevPageName;
        copy.lastPageId = lastPageId;
        copy.referer = referer;
        copy.originUrl = originUrl;
        copy.defaultUrl = defaultUrl;
        copy.pageSource = pageSource;
        copy.sourceName = sourceName;
        copy.sourceModule = sourceModule;
        copy.pageFrom = pageFrom;
        copy.clickSource = clickSource;
        copy.recommendSource = recommendSource;
        copy.prevPosition = prevPosition;
        copy.pendingDeeplink = pendingDeeplink;
        copy.productsId = productsId;
        copy.categoriesId = categoriesId;
        copy.brandId = brandId;
        copy.bannerId = bannerId;
        copy.keyword = keyword;
        copy.siteKeywords = siteKeywords;
        copy.searchId = searchId;
        copy.detailLevel = detailLevel;
        copy.poa = poa;
        copy.poaSet = poaSet;
        copy.rBid = rBid;
        copy.rCid = rCid;
        copy.rPid = rPid;
        copy.rBrandId = rBrandId;
        copy.rKeywords = rKeywords;
        copy.rPosition = rPosition;
        copy.params.putAll(params);
        copy.data.putAll(data);
        return copy;
    }

    /**
     * Makes this record the page in view; the previous page becomes where the user came from. A
     * page shown again is a return to it.
     */
    public void becomeCurrent() {
        backNavigation = shown;
        shown = true;
        AppContext previous = current;
        if (previous != null && previous != this) {
            prevPage = previous.visitPage.isEmpty() ? previous.pageName : previous.visitPage;
            prevPageName = previous.pageName;
            lastPageId = previous.pageId;
            if (referer.isEmpty()) {
                referer = prevPage;
            }
        }
        current = this;
        instance = this;
        context = this;
    }

    // The page itself

    public String getPageName() {
        return pageName;
    }

    public AppContext setPageName(String pageName) {
        this.pageName = pageName == null ? "" : pageName;
        return this;
    }

    public AppContext setPageNameText(String pageName) {
        return setPageName(pageName);
    }

    public String getPageId() {
        return pageId;
    }

    public AppContext setPageId(String pageId) {
        this.pageId = pageId == null ? "" : pageId;
        return this;
    }

    /**
     * Readies the page for its cart requests: a page without an id gets one of its own, which its
     * cart requests then carry as their position.
     */
    public AppContext loadCartData() {
        if (pageId.isEmpty()) {
            pageId = UUID.randomUUID().toString().replace("-", "");
        }
        return this;
    }

    /**
     * The page's address for the analytics: the visit page when set, else its name.
     */
    public String getVisitPage() {
        return visitPage.isEmpty() ? pageName : visitPage;
    }

    public AppContext setVisitPage(String visitPage) {
        this.visitPage = visitPage == null ? "" : visitPage;
        return this;
    }

    public String getPageGroup() {
        return pageGroup.isEmpty() ? pageName : pageGroup;
    }

    public AppContext setPageType(String pageType) {
        this.pageType = pageType == null ? "" : pageType;
        return this;
    }

    public AppContext setPageType(int pageType) {
        return setPageType(String.valueOf(pageType));
    }

    public String getPageType() {
        return pageType;
    }

    public AppContext setPageLevel(int pageLevel) {
        this.pageLevel = pageLevel;
        return this;
    }

    public AppContext setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    /**
     * The analytics module that reports the page, e.g. "cube".
     */
    public AppContext setModule(String module) {
        this.module = module == null ? "" : module;
        return this;
    }

    public AppContext setModuleName(String module) {
        return setModule(module);
    }

    public AppContext setPageModule(String module) {
        return setModule(module);
    }

    public AppContext setTag(String module) {
        return setModule(module);
    }

    public AppContext setNavTransformer(String module) {
        return setModule(module);
    }

    /**
     * The fragment of the page in view, e.g. "SignInFragment".
     */
    public AppContext setPageTag(String pageTag) {
        this.pageTag = pageTag == null ? "" : pageTag;
        setCurrentPage(this.pageTag);
        return this;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getClassName() {
        return className;
    }

    public String getScreenName() {
        return screenName;
    }

    public AppContext setScreenName(String screenName) {
        this.screenName = screenName == null ? "" : screenName;
        return this;
    }

    public String getScreenId() {
        return screenId;
    }

    /**
     * The part of the page in view (a tab's fragment); the one before becomes the previous page.
     */
    public String getCurrentPage() {
        return currentPage;
    }

    public AppContext setCurrentPage(String page) {
        page = page == null ? "" : page;
        if (!page.equals(currentPage)) {
            previousPage = currentPage;
            currentPage = page;
        }
        return this;
    }

    public String getPreviousPage() {
        return previousPage;
    }

    public AppContext setLastPage(String page) {
        previousPage = page == null ? "" : page;
        return this;
    }

    /**
     * Binds a part of the page (a fragment or another object) to this record as its current part.
     */
    public AppContext attach(Object page) {
        if (page instanceof Fragment) {
            pageScoped = true;
        }
        return setCurrentPage(page == null ? "" : page.getClass().getSimpleName());
    }

    public AppContext bindPage(Object page) {
        return attach(page);
    }

    public boolean isPageScoped() {
        return pageScoped;
    }

    /**
     * True once the user came back to this page from another.
     */
    public boolean isBackNavigation() {
        return backNavigation;
    }

    public AppContext setContentId(String contentId) {
        this.contentId = contentId == null ? "" : contentId;
        return this;
    }

    public String getPosition() {
        return position.isEmpty() ? pageName : position;
    }

    public AppContext setPageParam(String position) {
        this.position = position == null ? "" : position;
        return this;
    }

    // Where the user came from

    public String getPrevPage() {
        return prevPage;
    }

    public String getPrevPageName() {
        return prevPageName;
    }

    public String getLastPageId() {
        return lastPageId;
    }

    public String getReferer() {
        return referer;
    }

    public AppContext setReferer(String referer) {
        this.referer = referer == null ? "" : referer;
        return this;
    }

    /**
     * The link that opened the page.
     */
    public String getOriginUrl() {
        return originUrl;
    }

    public String getDefaultUrl() {
        return defaultUrl.isEmpty() ? originUrl : defaultUrl;
    }

    public AppContext openDeepLink(String url) {
        originUrl = url == null ? "" : url;
        defaultUrl = originUrl;
        return this;
    }

    /**
     * A page this one hands the user on to, remembered until it is handled.
     */
    public AppContext storeDeeplink(String page) {
        pendingDeeplink = page == null ? "" : page;
        return this;
    }

    public AppContext storeNcDeeplink(String page) {
        return storeDeeplink(page);
    }

    public String getPendingDeeplink() {
        return pendingDeeplink;
    }

    public AppContext handleDeeplink(String page) {
        pendingDeeplink = "";
        return setPageSource(page);
    }

    public String getPageSource() {
        return pageSource;
    }

    public AppContext setPageSource(String source) {
        this.pageSource = source == null ? "" : source;
        return this;
    }

    public AppContext setSource(String source) {
        return setPageSource(source);
    }

    public AppContext setCurrentSource(String source) {
        return setPageSource(source);
    }

    public AppContext setTrackingSource(String source) {
        return setPageSource(source);
    }

    public String getTrackingSource() {
        return pageSource;
    }

    public AppContext setSourcePage(String source) {
        return setPageSource(source);
    }

    public String getSourcePage() {
        return pageSource;
    }

    public AppContext setSourceModule(String sourceModule) {
        this.sourceModule = sourceModule == null ? "" : sourceModule;
        return this;
    }

    public AppContext setSourceName(String sourceName) {
        this.sourceName = sourceName == null ? "" : sourceName;
        return this;
    }

    public AppContext setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom == null ? "" : pageFrom;
        return this;
    }

    public AppContext setClickSource(String clickSource) {
        this.clickSource = clickSource == null ? "" : clickSource;
        return this;
    }

    public AppContext setRecommendSource(String recommendSource) {
        this.recommendSource = recommendSource == null ? "" : recommendSource;
        return this;
    }

    public AppContext setPrevPosition(String prevPosition) {
        this.prevPosition = prevPosition == null ? "" : prevPosition;
        return this;
    }

    /**
     * Forgets where the user came from, before the page is reported again.
     */
    public AppContext resetTracking() {
        pageSource = "";
        pendingDeeplink = "";
        clickSource = "";
        return this;
    }

    /**
     * Reports a view of this page.
     */
    public void trackPageView() {
        Analytics.getTracker().trackPage("", this);
    }

    // What the page shows

    public String getProductsId() {
        return productsId;
    }

    public String getProdId() {
        return productsId;
    }

    public AppContext setProductId(String productId) {
        this.productsId = productId == null ? "" : productId;
        return this;
    }

    public String getCategoriesId() {
        return categoriesId;
    }

    public String getCategoryId() {
        return categoriesId;
    }

    public AppContext setCategoryId(String categoryId) {
        this.categoriesId = categoryId == null ? "" : categoryId;
        return this;
    }

    public String getBrandId() {
        return brandId;
    }

    public AppContext setBrandId(String brandId) {
        this.brandId = brandId == null ? "" : brandId;
        return this;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getKeyword() {
        return keyword;
    }

    public AppContext setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        siteKeywords = this.keyword;
        return this;
    }

    public String getSiteKeywords() {
        return siteKeywords;
    }

    public String getSearchId() {
        return searchId;
    }

    public String getDetailLevel() {
        return detailLevel;
    }

    public String getPoa() {
        return poa;
    }

    public String getPoaSet() {
        return poaSet;
    }

    // The recommendation the page was reached from

    public String getRBid() {
        return rBid;
    }

    public String getBidId() {
        return rBid;
    }

    public String getRCid() {
        return rCid;
    }

    public String getRPid() {
        return rPid;
    }

    public String getRBrandId() {
        return rBrandId;
    }

    public String getRKeywords() {
        return rKeywords;
    }

    public String getRPosition() {
        return rPosition;
    }

    public String getRk() {
        return rKeywords;
    }

    public String getRp() {
        return rPid;
    }

    public String getRpo() {
        return rPosition;
    }

    /**
     * Records the banner the user clicked on this page (its bid), under the names the screens use.
     */
    public BidRecorder getTracker() {
        return bidRecorder;
    }

    public BidRecorder getSession() {
        return bidRecorder;
    }

    public BidRecorder getPageInfo() {
        return bidRecorder;
    }

    public AppContext setPageInfo(BidRecorder pageInfo) {
        rBid = pageInfo.owner().rBid;
        return this;
    }

    public BidRecorder getRecorder() {
        return bidRecorder;
    }

    public BidRecorder bannerTracker() {
        return bidRecorder;
    }

    public BidRecorder getExposureTracker() {
        return bidRecorder;
    }

    public BidRecorder getWishList() {
        return bidRecorder;
    }

    public class BidRecorder {

        AppContext owner() {
            return AppContext.this;
        }

        private void record(String bid) {
            if (!TextUtils.isEmpty(bid)) {
                rBid = bid;
                bannerId = bid;
            }
        }

        public void setBannerId(String bid) {
            record(bid);
        }

        public void setToken(String bid) {
            record(bid);
        }

        public void setBid(String bid) {
            record(bid);
        }

        public void recordBid(String bid) {
            record(bid);
        }

        public void onBannerClick(String bid) {
            record(bid);
        }

        public void trackExposure(String bid) {
            record(bid);
        }

        public void trackListRemoveWishClick(String bid) {
            record(bid);
        }

        public void removeFromWishList(String bid) {
            record(bid);
        }
    }

    // Extra parameters and data

    /**
     * A parameter reported with the page, e.g. deep_link_id or a web page's url.
     */
    public AppContext put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public AppContext putExtra(String key, String value) {
        return put(key, value);
    }

    public AppContext addParam(String key, String value) {
        return put(key, value);
    }

    public AppContext clearParam(String key) {
        params.remove(key);
        return this;
    }

    public String getWebViewUrl() {
        String url = params.get("url");
        return url == null ? "" : url;
    }

    /**
     * The utm_ parameters of the page, or null without any.
     */
    public HashMap<String, String> getUtmParams() {
        HashMap<String, String> utm = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().startsWith("utm_")) {
                utm.put(entry.getKey(), entry.getValue());
            }
        }
        return utm.isEmpty() ? null : utm;
    }

    /**
     * Data a screen keeps with the page for the reports, e.g. the search that led to it.
     */
    public AppContext put(String key, Object value) {
        data.put(key, value);
        return this;
    }

    public Object getData(String key) {
        return data.get(key);
    }
}
