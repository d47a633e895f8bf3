/*
 * Shows a paged list of questions for the product id in the intent and opens `AskQuestionActivity`
 * with the topics the server sent. `init` builds the first-page parameters and hands a dispatcher
 * to `pageView.loadFirstPage`. Before each request the dispatcher can rebuild the parameters
 * through `paramsBuilder`, which takes the page index from `pageView`. The callback appends each
 * page to the adapter and reads the topic list from the raw response on page 1. A
 * `QuestionAskedEvent` reloads the list, and a refresh first clears the adapter.
 */
package com.telmetix.client.module.question.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.base.activity.BaseActivity;
import com.telmetix.client.module.question.bean.QuestionBean;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import app.decoration.GridEdgeDecoration;
import event.QuestionAskedEvent;
import app.network2.RequestDispatcher;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.util.JsonUtils;
import app.util.ToastUtils;
import apiresult.ApiResult;
import questions.QuestionAdapter;
import callback.RequestCallback;
import app.logging.Logger;
import org.greenrobot.eventbus.Subscribe;
import refresh.RefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class QuestionsActivity extends BaseActivity {

    private Toolbar toolbar;

    private TextView askButton;
    private PullToRefreshRecyclerPageView pageView;
    private QuestionAdapter adapter;
    private String productId;
    /**
     * Empty until page 1 arrives. Asking before then passes an empty list, and
     * `AskQuestionActivity` falls back to its default topic.
     */
    private List<String> topics = new ArrayList<>();

    // refills the given map with the current page parameters before each request
    public RequestDispatcher.ParamsProcessor paramsBuilder = new RequestDispatcher.ParamsProcessor() {
        @Override
        public HashMap<String, String> process(HashMap<String, String> params) {
            buildParams(params);
            return params;
        }
    };

    /**
     * Clears a given map so no earlier keys survive, or creates one for null. Example: on page 2
     * it holds products_id = the current id, page = "2" and size = "16".
     */
    private HashMap<String, String> buildParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("products_id", productId);
        params.put("page", pageView.getPageIndex() + "");
        params.put("size", "16");
        return params;
    }

    RequestCallback<List<QuestionBean>> questionCallback = new RequestCallback<List<QuestionBean>>() {
        @Override
        public void onSuccess(List<QuestionBean> questionBeans, ApiResult apiResult) {
            // A null page is treated as empty, so `appendItems` always gets a list.
            if(questionBeans == null){
                questionBeans = new ArrayList<>();
            }
            // Topics are taken only from page 1, from `result.topic` in the raw response. Any
            // parse failure is logged and the earlier topics stay as they were.
            if (pageView.getPageIndex() == 1) {
                try {
                    JSONObject json = new JSONObject(apiResult.tip);
                    JSONObject resultJs = json.optJSONObject("result");
                    String topicResult = resultJs.optString("topic");
                    topics = JsonUtils.fromJsonList(topicResult, String.class);
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
           adapter.appendItems(questionBeans);
        }

        @Override
        public void onStart(ApiResult apiResult) {
            mDialogHelper.dismiss();
        }

        @Override
        public void onFailure(ApiResult apiResult, Throwable exception) {
            ToastUtils.showLongToastApp(apiResult.extraInfo);
        }
    };

    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, QuestionsActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvAskQuestion:
                // The "ask" track is recorded only when a current page record exists.
                PageRecord pageRecord = RecManager.getCurrentInfo();
                if(pageRecord != null){
                    pageRecord.track("ask");
                }
                // Passes a copy of `topics`, so later page-1 reloads do not change the list
                // already handed over.
                AskQuestionActivity.start(this, productId, new ArrayList<String>(topics));
                break;
        }
        renveno.visualanalytics.ClickTracker.trackViewOnClick(v);
    }

    @Override
    protected void initListeners() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getSupportActionBar().setTitle(getString(R.string.title_questions));

        pageView = (PullToRefreshRecyclerPageView) findViewById(R.id.rpvQuestion);

        askButton = (TextView) findViewById(R.id.tvAskQuestion);

        adapter = new QuestionAdapter(this);
        pageView.getRecyclerView().setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        pageView.getRecyclerView().setLayoutManager(layoutManager);

        // The dimension is converted to pixels and truncated to an int for the decoration's
        // spacing.
        int dip6 = (int) mContext.getResources().getDimension(R.dimen.dp_6);
        GridEdgeDecoration gridEdgeDecoration = new GridEdgeDecoration(mContext, ContextCompat.getColor(mContext, R.color.activity_bg_color), dip6);

        pageView.getRecyclerView().addItemDecoration(gridEdgeDecoration);
    }

    @Override
    protected void init() {
        productId = getIntent().getStringExtra("productId");
        // `productId` is read just above because `buildParams` puts it into the first-page
        // parameters.
        HashMap<String, String> params = buildParams(null);

        RequestDispatcher dispatcher = ApiRequests.getMoreQuestions(mContext, params, questionCallback, paramsBuilder);
        pageView.loadFirstPage(dispatcher);

        getRouter().setProductId(productId);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_questions);
    }

    /**
     * Only `QuestionAskedEvent` matters here. It reloads the list so a newly asked question can
     * show. Every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object e) {
        if (e instanceof QuestionAskedEvent) {
            pageView.reconnect();
        }
    }

    @Override
    protected void initData() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                renveno.visualanalytics.ClickTracker.trackViewOnClick(view);
            }
        });
        // The ask button is routed through the activity's `onClick`, which handles the
        // `tvAskQuestion` id.
        askButton.setOnClickListener(this);
        this.pageView.setRefreshOnListener(new RefreshListener() {
            @Override
            public void refresh() {
                // Clearing the items on refresh keeps a reloaded first page from being appended
                // after the old rows.
                adapter.getItems().clear();
            }
        });
    }
}
