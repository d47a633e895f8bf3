/*
 * Lists the user's questions in pages, together with their related products. init builds the first
 * page's parameters and starts loading through a RequestDispatcher. For each later page, the
 * dispatcher calls paramsProvider, which rebuilds the map for the view's current page. When the
 * first page loads, topic tags are also parsed from the raw response and given to the adapter. As
 * the list view's state listener, the activity paints a plain background behind every state except
 * a loaded list. initListeners assigns recyclerPageView and backgroundColor, which init,
 * buildParams and onStateChanged all read, so it must run first.
 */
package com.telmetix.client.module.account.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.QuestionAdapter;
import app.api.ApiRequests;
import app.network2.RequestDispatcher;
import app.recommend.RecManager;
import app.util.JsonUtils;
import app.util.ToastUtils;
import apiresult.ApiResult;
import renveno.visualanalytics.ClickTracker;
import callback.RequestCallback;
import app.logging.Logger;
import exposure2.ExposureTracker;
import refresh.EmptyViewConfig;
import refresh.ReconnectListener;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.account.bean.MyQuestionProductBean;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.views.pulltorefresh.PullToRefreshBaseView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshResultType;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyQuestionsActivity extends BaseActivity implements PullToRefreshBaseView.StateListener {

    private PullToRefreshRecyclerPageView recyclerPageView;

    private QuestionAdapter questionAdapter;

    /**
     * Cached once in initListeners and used for every state except a loaded list.
     */
    private int backgroundColor;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_questions);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        backgroundColor = getResources().getColor(R.color.activity_bg_color);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                ClickTracker.trackClick(view);
            }
        });
        getSupportActionBar().setTitle(R.string.title_my_questions);

        recyclerPageView = (PullToRefreshRecyclerPageView) findViewById(R.id.ptrrQuestion);
        recyclerPageView.applyEmptyView(new EmptyViewConfig() {
            @Override
            public int getMessageId() {
                return R.id.tvMessage;
            }

            @Override
            public int getButtonId() {
                return R.id.btnRefresh;
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_question_empty;
            }
        }, getString(R.string.ask_question_empty), new ReconnectListener() {
            @Override
            public void onReconnect() {
                MainTabActivity.start(mContext);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerPageView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerPageView.setStateListener(MyQuestionsActivity.this);
        questionAdapter = new QuestionAdapter(this);
        recyclerPageView.getRecyclerView().setAdapter(questionAdapter);
    }


    /**
     * Empty, failed, loading and pull-to-refresh states all get the plain background; only a
     * successful load turns it transparent. Other states keep their current colour.
     */
    @Override
    public void onStateChanged(PullToRefreshResultType type) {
        switch (type) {
            case EMPTY:
                recyclerPageView.setBackgroundColor(backgroundColor);
                break;
            case LOAD_FAILURE:
                recyclerPageView.setBackgroundColor(backgroundColor);
                break;

            case LOAD_SUCCESS:
                recyclerPageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                break;

            case LOADING:
                recyclerPageView.setBackgroundColor(backgroundColor);
                break;
            case PULL_TO_REFRESH:
                recyclerPageView.setBackgroundColor(backgroundColor);
                break;
            default:
                break;
        }
    }


    @Override
    protected void init() {
        HashMap<String, String> params = buildParams(null);
        RequestDispatcher dispatcher = ApiRequests.getMyQuestions(mContext, params, listCallback, paramsProvider);
        recyclerPageView.loadFirstPage(dispatcher);
        ExposureTracker.attachExposure(recyclerPageView.getRecyclerView(), getRouter(), "MyQuestionsRelateProduct");

    }

    /**
     * Shared by every page request. A null body is ignored and nothing is added.
     */
    RequestCallback<ArrayList<MyQuestionProductBean>> listCallback = new RequestCallback<ArrayList<MyQuestionProductBean>>() {
        @Override
        public void onStart(ApiResult result) {

        }

        @Override
        public void onSuccess(ArrayList<MyQuestionProductBean> data, ApiResult result) {
            if (data == null) {
                return;
            }
            // Tags are read only for page 1, from the raw JSON in result.tip. The reader expects
            // result.topic to hold a JSON list of strings.
            if (recyclerPageView.getPageIndex() == 1) {
                List<String> list = null;
                try {
                    // If "result" is absent, optJSONObject returns null and the next call throws.
                    // That is caught here too, so malformed JSON or a missing object only logs the
                    // error, and the adapter keeps its earlier tags.
                    JSONObject obj = new JSONObject(result.tip);
                    String topic = obj.optJSONObject("result").optString("topic");
                    list = JsonUtils.fromJsonList(topic, String.class);
                    questionAdapter.setExtraTags(list);
                } catch (Exception e) {
                    Logger.error(e.toString());
                }

            }
            // Every page's data, including page 1, is passed to addParents after the tag handling.
            questionAdapter.addParents(data);

            RecManager.forActivity(MyQuestionsActivity.this).track("view");
        }

        @Override
        public void onFailure(ApiResult result, Throwable t) {
            // A failed request only shows a long toast with the result's extraInfo.
            ToastUtils.showLongToastApp(result.extraInfo);
        }
    };
    /**
     * Called before each page load with the dispatcher's own map, which buildParams clears and
     * refills for the current page.
     */
    public RequestDispatcher.ParamsProcessor paramsProvider = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {
            buildParams(params);

            return params;
        }
    };

    /**
     * Sends only paging and a fixed type. Page 2 gives page "2", pageSize "16" and type "1".
     */
    private HashMap<String, String> buildParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        // The value "1" is sent as "type" on every request; no other type is ever built here.
        final String RELATEPRODUCT = "1";
        params.put("page", recyclerPageView.getPageIndex() + "");
        params.put("pageSize", "16");
        params.put("type", RELATEPRODUCT);

        return params;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        ClickTracker.trackClick(v);
    }
}
