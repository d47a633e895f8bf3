/*
 * Shows one clearance category as a two-column staggered product grid that is loaded page by page
 * from the clearance endpoint. initListeners reads the category id, page type and optional
 * pre-fetched JSON from the arguments, then builds the adapter and the dispatcher. If embedded
 * items exist it shows them; otherwise it asks the pager view to load the first page. The
 * dispatcher rebuilds its query through paramsBuilder, so page and cat_id follow the pager's
 * current index, and listCallback appends each returned page. Main-thread bus events patch
 * wishlist flags in place, reload after a currency change and scroll back to the top.
 */
package app.clearance;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.decoration.HalfSpacingDecoration;
import app.feed.WishButtonUpdater;
import app.util.JsonUtils;
import app.util.ResourceUtils;
import app.network2.RequestDispatcher;
import app.api.ApiRequests;
import callback.RequestCallback;
import apiresult.ApiResult;
import ui.fragment.BaseFragment;

import com.telmetix.client.R;
import com.telmetix.client.eventbus.ClearanceToTopEvent;
import com.telmetix.client.module.category.adapter.ProductCategoryAdapter;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;

import app.logging.Logger;

import exposure2.ExposureTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClearanceListFragment extends BaseFragment {

    private PullToRefreshRecyclerPageView recyclerPage;
    private ProductCategoryAdapter adapter;
    private WishButtonUpdater wishHelper;
    private int categoryId;
    private int type;
    /**
     * Receives each page from the dispatcher; a successful page is appended to the items the
     * adapter already holds, never swapped in for them.
     */
    private RequestCallback<List<HomeListBean>> listCallback = new RequestCallback<List<HomeListBean>>() {
        @Override
        public void onStart(ApiResult result) {
            Logger.error(result.extraInfo);
        }

        @Override
        public void onSuccess(List<HomeListBean> out, final ApiResult result) {
            // Drops responses that arrive after the fragment has been detached from its activity.
            if (!isAdded()) {
                return;
            }

            List<HomeListBean> beanList;
            // A null body becomes an empty list, so appendItems never receives null.
            if (out == null) {
                beanList = new ArrayList<>();
            } else {
                beanList = out;
            }
            // Appends a fresh copy, so the adapter does not share the list object handed to the
            // callback.
            adapter.appendItems(new ArrayList<>(beanList));
        }

        @Override
        public void onFailure(ApiResult result, Throwable error) {
            Logger.error(error.getMessage());
        }
    };

    @Override
    protected void initData() {

    }

    /**
     * Handed to the dispatcher as its parameter processor; it refills the very map it is given and
     * returns it, so each page request carries the current page index and category.
     */
    public RequestDispatcher.ParamsProcessor paramsBuilder = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> inOut) {
            HashMap<String, String> params = inOut;
            buildParams(params);
            return params;
        }
    };

    @Override
    protected void initView(View contentView) {
        recyclerPage = contentView.findViewById(R.id.pull_recycler);
    }

    /**
     * Clears an existing map before filling it, so keys from an earlier request are dropped; null
     * input yields a new map. Example: on page index 3 of category 42 the map becomes page=3,
     * cat_id=42.
     */
    private HashMap<String, String> buildParams(HashMap<String, String> inOut) {
        HashMap<String, String> params = inOut;
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("page", recyclerPage.getPageIndex()+"");
        params.put("cat_id", categoryId+"");
        return params;
    }

    @Override
    protected void initListeners() {
        // Stays null unless the arguments carry a json key, which ClearanceTabFragment.setupTabs
        // adds only for the category that came with the first response.
        List<HomeListBean> listBeans = null;
        if (getArguments() != null) {
            // A missing id or type defaults to 0, and categoryId must be set here before
            // buildParams runs below.
            categoryId = getArguments().getInt("id", 0);
            type = getArguments().getInt("type", 0);

            if (getArguments().containsKey("json")) {
                String jsonText =  getArguments().getString("json");
                listBeans = JsonUtils.fromJsonList(jsonText, HomeListBean.class);
            }
        }
        // The swipe-to-refresh gesture is turned off for this list.
        recyclerPage.getLayoutSwipeRefresh().setEnabled(false);
        RecyclerView recyclerView = recyclerPage.getRecyclerView();
        adapter = new ProductCategoryAdapter(context);
        adapter.setSpanCount(ResourceUtils.getDimensionPixelSize2(R.dimen.dp_12));
        adapter.setPageType(type);
        int spacing = ResourceUtils.getDimensionPixelSize2(R.dimen.dp_12);
        recyclerView.addItemDecoration(new HalfSpacingDecoration(context, ContextCompat.getColor(context, R.color.white), spacing));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The wish helper needs the button id and the RecyclerView before refreshWishItem can
        // update buttons.
        wishHelper = new WishButtonUpdater<>();
        wishHelper.setWishButtonId(R.id.btnWish);
        wishHelper.setRecyclerView(recyclerView);
        HashMap<String, String> params = buildParams(null);
        RequestDispatcher dispatcher = ApiRequests
                .requestHomeList(context, "/api/clearance/clearance/", params, listCallback, paramsBuilder);
        // With embedded items the loader is bound in the LOAD_SUCCESS state and the items are
        // shown directly instead of calling loadFirstPage; with none, or an empty list, the pager
        // loads the first page itself.
        if (listBeans != null && listBeans.size() > 0) {
            recyclerPage.bindLoader(dispatcher, PullToRefreshResultType.LOAD_SUCCESS);
            adapter.appendItems(new ArrayList<>(listBeans));
        } else {
            recyclerPage.loadFirstPage(dispatcher);
        }
        ExposureTracker.bind(recyclerView, getRequestManager(), "clearanceproduct");

    }

    /**
     * Handles bus events on the main thread: wishlist changes from a list item or a product
     * detail, a currency change that reloads through reconnect, and ClearanceToTopEvent posted by
     * the tab fragment's go-to-top button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object action) {

        if (action instanceof HomeListBean) {
            HomeListBean bean = (HomeListBean) action;
            updateWishlist(bean.products_id, bean.wishlist);

        } else if (action instanceof ProductInfoBean.ProductDetailBean) {
            ProductInfoBean.ProductDetailBean bean = (ProductInfoBean.ProductDetailBean) action;
            updateWishlist(bean.products_id, bean.wishlist);
        } else if (action instanceof CurrencyBean) {
            recyclerPage.reconnect();
        } else if (action instanceof ClearanceToTopEvent) {
            recyclerPage.getRecyclerView().scrollToPosition(0);
        }
    }

    /**
     * Empty ids are ignored. The lookup and the refresh both run on the main thread because
     * findProductPosition writes into adapter items, and the subscription joins the fragment's
     * disposables.
     */
    private void updateWishlist(String products_id, String wishlist) {
        if (TextUtils.isEmpty(products_id)) {
            return;
        }
        Disposable disposable = Observable.just(products_id)
                .map((out) -> findProductPosition(wishlist, out))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshWishItem, throwable -> Logger.error(throwable.getMessage()));
        disposables.add(disposable);
    }

    /**
     * Linear search for the first HomeListBean whose products_id matches; it also writes the new
     * wishlist value onto that bean. It returns -1 when the adapter or its items are null or
     * nothing matches. Example: items [other, A(id 7), B(id 9)] with id 9 set B.wishlist and
     * return 2.
     */
    private Integer findProductPosition(String wishlist, String products_id) throws Exception {
        int pos = 0;
        while (adapter != null && adapter.getItems() != null && pos < adapter.getItems().size()) {
            if (adapter.getItems().get(pos) instanceof HomeListBean) {
                HomeListBean bean = (HomeListBean) adapter.getItems().get(pos);
                if (!TextUtils.isEmpty(bean.products_id) && bean.products_id.equals(products_id)) {
                    bean.wishlist = wishlist;
                    return pos;
                }
            }
            pos++;
        }
        return -1;
    }

    /**
     * Any non-negative position refreshes the wish buttons from the whole item list, not only the
     * one at pos.
     */
    private void refreshWishItem(Integer pos) throws Exception {
        if (pos >= 0) {
            wishHelper.setItems(adapter.getItems());
            wishHelper.updateWishButtons();
        }
    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.layout_common_pull_recycler_page, parent, false);
    }
}
