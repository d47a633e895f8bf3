/*
 * Shows promotions in a pull-to-refresh recycler page view. initView wires the list to a
 * PromotionAdapter. initData builds the activity-list request from the first page's parameters and
 * hands the dispatcher to the list view to load the first page. The params processor given to the
 * dispatcher fills page and pageSize from the list view's current page index, and each successful
 * page is appended to the adapter.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.module.promotion.bean.PromotionBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import apiresult.ApiResult;
import app.api.ApiRequests;
import app.network2.RequestDispatcher;
import callback.RequestCallback;
import promotion.PromotionAdapter;
import ui.fragment.BaseFragment;

/**
 * The list of the shop's promotions (activity/activityList/), page by page; a tap opens the
 * promotion's page.
 */
public class ActivityListFragment extends BaseFragment {

    private static final int PAGE_SIZE = 16;

    private PullToRefreshRecyclerPageView listView;
    private PromotionAdapter adapter;

    /** The arguments (the screen's extras, maybe null) are kept with the fragment. */
    public static ActivityListFragment newInstance(Bundle arguments) {
        ActivityListFragment fragment = new ActivityListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private final RequestCallback<List<PromotionBean>> listCallback = new RequestCallback<List<PromotionBean>>() {
        @Override
        public void onStart(ApiResult apiResult) {
        }

        @Override
        public void onSuccess(List<PromotionBean> data, ApiResult apiResult) {
            // Drops a result that arrives after the fragment is detached, and a null page; the
            // adapter is given its own copy of the page's list.
            if (!isAdded() || data == null) {
                return;
            }
            adapter.appendItems(new ArrayList<>(data));
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable error) {
        }
    };

    private final RequestDispatcher.ParamsProcessor paramsProcessor = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {
            return pageParams(params);
        }
    };

    /**
     * Works in place: the given map gets both keys and is returned, and a null map is replaced by
     * a new one.
     */
    private HashMap<String, String> pageParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The page index is read from the list view at call time, so each call reflects the list's
        // current page, while pageSize stays 16.
        params.put("page", String.valueOf(listView.getPageIndex()));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        return params;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_activity_list, container, false);
    }

    @Override
    protected void initView(View view) {
        listView = view.findViewById(R.id.ptrrPromotion);
        adapter = new PromotionAdapter(context);
        listView.getRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        listView.getRecyclerView().setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // pageParams reads listView, so this must run after initView has set listView and adapter.
        RequestDispatcher dispatcher = ApiRequests.getActivityList(context, pageParams(null), listCallback, paramsProcessor);
        listView.loadFirstPage(dispatcher);
    }
}
