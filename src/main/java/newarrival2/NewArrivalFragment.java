/*
 * Shows a paged, two-column staggered grid of new-arrival products for one category and keeps
 * their wishlist state in step with events. initListeners reads the category, sets up the adapter
 * and RecyclerView, and starts the first page through a RequestDispatcher. dataCallback appends
 * each page's items, and paramsCallback rewrites the page and category parameters before each page
 * request. EventBus events update wishlist flags, reconnect the list on a currency change, or
 * scroll back to the top.
 */
package newarrival2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.api.ApiRequests;
import apiresult.ApiResult;
import callback.RequestCallback;
import app.decoration.HalfSpacingDecoration;
import exposure2.ExposureTracker;
import app.feed.WishButtonUpdater;
import ui.fragment.BaseFragment;
import org.greenrobot.eventbus.Subscribe;
import app.logging.Logger;
import app.network2.RequestDispatcher;

import com.telmetix.client.R;
import com.telmetix.client.eventbus.NewArrivalToTopEvent;
import com.telmetix.client.module.category.adapter.ProductCategoryAdapter;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.settings.bean.CurrencyBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class NewArrivalFragment extends BaseFragment {

    private PullToRefreshRecyclerPageView listView;
    private ProductCategoryAdapter adapter;
    /**
     * Comes from the "category_type" argument and is 0 when that is absent. It is sent as cat_id
     * and given to the adapter as a string.
     */
    private int categoryType;

    private RequestCallback<List<HomeListBean>> dataCallback = new RequestCallback<List<HomeListBean>>() {
        @Override
        public void onSuccess(List<HomeListBean> data, ApiResult apiResult) {
            // A page may arrive after the fragment has been detached; returning then leaves the
            // adapter untouched. A null page is appended as an empty list.
            if (!isAdded()) return;
            if (null == data) {
                data = new ArrayList<>();
            }
            adapter.appendItems(new ArrayList<Object>(data));
        }

        @Override
        public void onStart(ApiResult apiResult) {
            Logger.log(apiResult.extraInfo);
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable error) {
            Logger.log(error.getMessage());
        }
    };
    //分页加载数据回调
    public RequestDispatcher.ParamsProcessor paramsCallback = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {
            // Refills the dispatcher's map in place. putPageParams clears it first, so old keys
            // never reach the next page request.
            putPageParams(params);
            return params;
        }
    };

    private WishButtonUpdater wishHelper;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_new_arrival, container, false);
    }

    @Override
    protected void initView(View root) {
        listView = root.findViewById(R.id.ptrr_new_arrival);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // Everything below uses listView, so initView must have run before this.
        if (getArguments() != null) {
            Bundle args = getArguments();
            categoryType = args.getInt("category_type", 0);
        } else {
            categoryType = 0;
        }
        adapter = new ProductCategoryAdapter(context);

        int space = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
        adapter.setSpanCount(space);
        // page type of the new arrival product list
        adapter.setPageType(109);
        adapter.setCategoryId(categoryType + "");

        HalfSpacingDecoration spaceDecoration = new HalfSpacingDecoration(
                context,
                ContextCompat.getColor(context, R.color.white),
                context.getResources().getDimensionPixelSize(R.dimen.dp_12));
        listView.getRecyclerView().addItemDecoration(spaceDecoration);
        StaggeredGridLayoutManager sgLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        listView.getRecyclerView().setLayoutManager(sgLayoutManager);
        listView.getRecyclerView().setAdapter(adapter);
        listView.getLayoutSwipeRefresh().setEnabled(false);

        // Set up once here and reused by onWishlistUpdated to refresh the btnWish buttons in this
        // RecyclerView.
        wishHelper = new WishButtonUpdater<>();
        wishHelper.setWishButtonId(R.id.btnWish);
        wishHelper.setRecyclerView(listView.getRecyclerView());

        listView.getLayoutSwipeRefresh().setEnabled(false);
        // Builds the first request's parameters. For example, if getPageIndex returns 1 and the
        // category is 5, the map is {page=1, cat_id=5}.
        HashMap<String, String> params = putPageParams(null);
        RequestDispatcher call = ApiRequests.getNewArrivalList(context, params, dataCallback, paramsCallback);
        listView.loadFirstPage(call);

        ExposureTracker.track(listView.getRecyclerView(), getRequestManager(), "NewArrivalProductList");
    }

    private HashMap<String, String> putPageParams(HashMap<String, String> params) {
        // A null map gets a fresh HashMap, while a given map is cleared and reused, so the
        // caller's own map object is returned.
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("page", "" + listView.getPageIndex());
        params.put("cat_id", categoryType + "");
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Both product types carry products_id and wishlist, so either one updates the matching
        // grid item. Any other event type is ignored.
        if (event instanceof HomeListBean) {
            HomeListBean productDetailBean = (HomeListBean) event;
            updateWishlist(productDetailBean.products_id, productDetailBean.wishlist);
        } else if (event instanceof ProductInfoBean.ProductDetailBean) {
            ProductInfoBean.ProductDetailBean productDetailBean = (ProductInfoBean.ProductDetailBean) event;
            updateWishlist(productDetailBean.products_id, productDetailBean.wishlist);
        } else if (event instanceof CurrencyBean) {
            listView.reconnect();
        } else if (event instanceof NewArrivalToTopEvent) {
            listView.getRecyclerView().scrollToPosition(0);
        }
    }

    private void updateWishlist(String productsId, String wishlist) {
        // An empty or null id can't match any item, so nothing is scheduled.
        if (TextUtils.isEmpty(productsId)) {
            return;
        }
        // Subscribes and observes on the main thread, so adapter items are read and written on the
        // UI thread. The Disposable is kept in the base class's disposables.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Observable.just(productsId)
                .map(productId -> findPosition(wishlist, productId))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(position -> onWishlistUpdated(position));
        disposables.add(disposable);
    }

    private Integer findPosition(String wishlist, String productsId) throws Exception {
        int index = 0;
        // Scans linearly and compares only HomeListBean rows. The first row with the same id gets
        // the new wishlist value and its index is returned; if none matches, the result is -1. For
        // example, ids [A, B, C] searched for B give 1.
        while (adapter != null && adapter.getItems() != null && index < adapter.getItems().size()) {
            if (adapter.getItems().get(index) instanceof HomeListBean) {
                HomeListBean productInfo = (HomeListBean) adapter.getItems().get(index);
                if (!TextUtils.isEmpty(productInfo.products_id) && productInfo.products_id.equals(productsId)) {
                    productInfo.wishlist = wishlist;
                    return index;
                }
            }
            index++;
        }
        return -1;
    }

    private void onWishlistUpdated(Integer index) throws Exception {
        // -1 means no row matched, so the buttons are left alone. Otherwise the helper gets the
        // whole item list, not just the matched row.
        if (index >= 0) {
            wishHelper.setItems(adapter.getItems());
            wishHelper.updateWishButtons();
        }
    }
}
