/*
 * Shows a paged two-column grid of free-gift items for one category in a lazily loaded fragment.
 * initView builds the list view, adapter and loading view. initListeners then reads the category
 * from the arguments and starts the first page request, and the callback fills the adapter.
 * Request parameters come from buildParams; paramsBuilder hands it to the dispatcher so the page
 * number is re-read from the list view each time it is called. A third-party sign-in event on the
 * bus reconnects the list.
 */
package app.coupons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.api.ApiRequests;
import app.decoration.HalfSpacingDecoration;
import app.gift.FreeGiftRecommendAdapter;
import app.logging.Logger;
import refresh.LoadingStatusProvider;
import app.model.holder.ThirdPartySignedInEvent;
import app.network2.RequestDispatcher;
import app.util.ResourceUtils;

import apiresult.ApiResult;
import callback.RequestCallback;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.fragment.LazyLoadFragment;

public class CouponsFragment extends LazyLoadFragment {

    private PullToRefreshRecyclerPageView recyclerPageView;
    private FreeGiftRecommendAdapter couponAdapter;
    /**
     * Read from the "categoryId" argument and sent as cate_id. If the argument is missing, the
     * string concatenation sends the text "null".
     */
    private String categoryId;
    /**
     * Stays 0 when there are no arguments; it is passed to the adapter as its page index.
     */
    private int categoryPosition;


    @Override
    protected void initView(View root) {
        recyclerPageView = (PullToRefreshRecyclerPageView) root.findViewById(R.id.ptrrCoupons);
        recyclerPageView.applyLoadingView(new LoadingStatusProvider() {
            @Override
            public int getMessageId() {
                return R.id.tvMessage;
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_loading_top;
            }
        }, context.getString(R.string.telmetix_loading));

        // initListeners uses this adapter and the list view, so initView must run before it.
        couponAdapter = new FreeGiftRecommendAdapter(context);

        // 每一项之间的间距
        int dividerHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.dp_8);
        HalfSpacingDecoration decoration = new HalfSpacingDecoration(context, ContextCompat.getColor(context, R.color.white), dividerHeight);
        recyclerPageView.getRecyclerView().addItemDecoration(decoration);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerPageView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerPageView.getRecyclerView().setAdapter(couponAdapter);
        // Pull-to-refresh is switched off, so a swipe does not reload the list.
        recyclerPageView.getLayoutSwipeRefresh().setEnabled(false);
    }

    @Override
    protected void initListeners() {

        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            categoryPosition = getArguments().getInt("categoryPosition");
        }
        couponAdapter.setPageIndex(categoryPosition);
        HashMap<String, String> args = buildParams(null);
        // The first-page map is built here, and the processor is passed along as well so requests
        // through this dispatcher can rebuild the parameters.
        RequestDispatcher dispatcher = ApiRequests.getFreeGiftCategories(context, args, couponsCallback,
                paramsBuilder);
        recyclerPageView.loadFirstPage(dispatcher);
    }

    private RequestCallback<List<HomeListBean>> couponsCallback = new RequestCallback<List<HomeListBean>>() {

        @Override
        public void onSuccess(List<HomeListBean> dataList, ApiResult res) {
            // Skips the update if the fragment is no longer attached when the response arrives.
            if (!isAdded()) {
                return;
            }
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            // A null result is treated as an empty list, and the adapter gets its own copy of the
            // list.
            couponAdapter.setItems(new ArrayList<>(dataList));
        }

        @Override
        public void onStart(ApiResult res) {
            Logger.log(res.extraInfo);
        }

        @Override
        public void onFailure(ApiResult res, Throwable exception) {
            Logger.log(exception.getMessage());
        }
    };

    public RequestDispatcher.ParamsProcessor paramsBuilder = new RequestDispatcher.ParamsProcessor() {

        @Override
        public HashMap<String, String> process(HashMap<String, String> args) {
            buildParams(args);
            return args;
        }
    };

    /**
     * Given null, it creates a new map; otherwise it clears the caller's map and refills it in
     * place. page comes from the list view's current index, for example "1" when getPageIndex
     * returns 1.
     */
    private HashMap<String, String> buildParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("page", "" + recyclerPageView.getPageIndex());
        params.put("cate_id", "" + categoryId);
        return params;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_coupons, container, false);
    }

    @Override
    protected void initData() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Only ThirdPartySignedInEvent triggers a reload; every other event on the bus is ignored.
        if (event instanceof ThirdPartySignedInEvent) {
            recyclerPageView.reconnect();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Runs after the superclass handling, so each click that reaches this method is also
        // reported to the click tracker.
        ClickTracker.trackClick(v);
    }
}
