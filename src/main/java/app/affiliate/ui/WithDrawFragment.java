/*
 * Lists withdrawal records page by page in a pull-to-refresh recycler view and spaces the rows
 * with a colored divider decoration. initView must run before initListeners, which sets up the
 * layout, adapter and decoration and then calls loadData. loadData fetches the first page through
 * getWithdrawReport with listCallback and paramsBuilder, and the view's loadFirstPage receives the
 * dispatcher. Unlike the commission lists, these requests carry no type key.
 */
package app.affiliate.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.module.affiliate.bean.WithDrawDataBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;

import app.logging.Logger;

import adapters.WithDrawAdapter;

import ui.fragment.BaseFragment;

import app.api.ApiRequests;

import app.network2.RequestDispatcher;

import apiresult.ApiResult;

import callback.RequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提现记录
 **/
public class WithDrawFragment extends BaseFragment {
    private PullToRefreshRecyclerPageView pullRefreshView;
    private WithDrawAdapter adapter;

    @Override
    protected void initListeners() {
        adapter = new WithDrawAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        pullRefreshView.getRecyclerView().setLayoutManager(manager);
        pullRefreshView.getRecyclerView().setAdapter(adapter);
        // dp_8, resolved to whole pixels, gives the spacing, which the decoration paints in
        // activity_bg_color. It is added once here; each further addItemDecoration call would
        // stack another.
        final int width = getResources().getDimensionPixelSize(R.dimen.dp_8);
        GridDividerDecoration analysDecoration = new HalfSpacingDecoration(context,
                ContextCompat.getColor(context, R.color.activity_bg_color), width);
        analysDecoration.setOrientation(LinearLayoutManager.VERTICAL);
        pullRefreshView.getLayoutSwipeRefresh().setEnabled(false);
        pullRefreshView.getRecyclerView().addItemDecoration(analysDecoration);

        loadData();
    }

    /**
     * Refills the map it is given in place and returns it, so page follows the view's current
     * index. It reads pullRefreshView and so needs initView to have run.
     */
    public RequestDispatcher.ParamsProcessor paramsBuilder = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> map) {
            fillRequestParams(map);
            return map;
        }
    };

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map = fillRequestParams(map);
        RequestDispatcher dispatcher = ApiRequests.getWithdrawReport(context, map, listCallback, paramsBuilder);
        pullRefreshView.loadFirstPage(dispatcher);
    }

    private RequestCallback<ArrayList<WithDrawDataBean>> listCallback = new RequestCallback<ArrayList<WithDrawDataBean>>() {
        @Override
        public void onStart(ApiResult result) {
        }

        @Override
        public void onFailure(ApiResult result, Throwable error) {
            // Failures are logged; the adapter is left as it is.
            Logger.log(error.getMessage());
        }

        @Override
        public void onSuccess(ArrayList<WithDrawDataBean> data, ApiResult result) {
            // Only a non-null list reaches bindData; a null result changes nothing.
            if (data != null) {
                adapter.bindData(data);
            }
        }
    };

    private HashMap<String, String> fillRequestParams(HashMap<String, String> map) {
        // Clearing or creating the map leaves exactly page and pageSize, with page as the view's
        // index in decimal.
        if (map == null) {
            map = new HashMap<>();
        } else {
            map.clear();
        }
        map.put("page", pullRefreshView.getPageIndex() + "");
        map.put("pageSize", "20");
        return map;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        pullRefreshView = (PullToRefreshRecyclerPageView) view.findViewById(R.id.ptrWithDraw);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_with_draw, container, false);
    }
}
