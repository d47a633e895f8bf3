/*
 * Stacks an empty pane, a failure pane and a loading pane, each full size, inside one
 * RelativeLayout and picks between them by visibility. The empty and failure panes take their
 * layout, message and button ids from the two inner config classes. The constructor must create
 * these before initViews reads them. Both pane buttons call the same ReconnectListener,
 * updateState switches panes, and the view starts in LOADING.
 */
package com.telmetix.client.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.airbnb.lottie.LottieAnimationView;
import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import refresh.EmptyViewConfig;
import refresh.FailureStateConfig;
import refresh.ReconnectListener;
import refresh.RefreshListener;

/**
 * Shows the states of an http request: loading, empty and failed.
 * Call updateState(PullToRefreshResultType state) to switch between them.
 */
public class PullToRefreshStatusView extends RelativeLayout {

    protected View loadingView;
    protected View failureView;
    protected TextView failureMessageView;
    protected TextView emptyMessage;
    protected TextView loadingMessage;
    protected View emptyView;

    protected LottieAnimationView loadingAnimation;

    protected ReconnectListener reconnectListener;

    /**
     * Stored and returned only; nothing in this view calls it.
     */
    protected RefreshListener refreshOnListener;

    protected FailureStateConfig failureConfig;

    protected EmptyViewConfig emptyConfig;

    public PullToRefreshStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before initViews because inflation and every findViewById there read these
        // configs; swapping the order would leave them null.
        emptyConfig = new EmptyStateView();
        failureConfig = new FailureStateView();
        initViews();
    }

    private void initViews() {
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading,
                this ,false);
        // Unlike the loading pane, whose ids are fixed, the failure and empty panes are inflated
        // from the layout id their config returns.
        failureView = LayoutInflater.from(getContext()).inflate(failureConfig.getLayoutId(),
                this, false);
        emptyView = LayoutInflater.from(getContext()).inflate(emptyConfig.getLayoutId(), this, false);

        emptyMessage = emptyView.findViewById(emptyConfig.getMessageId());
        failureMessageView = failureView.findViewById(failureConfig.getMessageId());
        loadingMessage = loadingView.findViewById(R.id.tvMessage);
        loadingAnimation = loadingView.findViewById(R.id.lavLoading);

        // The button id comes from the failure config, so the inflated failure layout must contain
        // a Button with that id.
        Button btnReconnect = failureView.findViewById(failureConfig.getButtonId());
        btnReconnect.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Nothing happens here until setReconnectOnListener has been called; the click is
                // reported to ClickTracker either way.
                if (reconnectListener != null) {
                    reconnectListener.onReconnect();
                }
                ClickTracker.trackViewClick(v);
            }
        });

        Button btnRefresh = emptyView.findViewById(emptyConfig.getButtonId());
        // The empty pane's refresh button also calls reconnectListener, not refreshOnListener, so
        // both buttons trigger the same reload.
        btnRefresh.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (reconnectListener != null) {
                    reconnectListener.onReconnect();
                }
                ClickTracker.trackViewClick(v);
            }
        });

        // Added in the order empty, failure, loading; later children draw on top, so the loading
        // pane covers the others if more than one is visible.
        addView(emptyView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(failureView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(loadingView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Starts in LOADING, which leaves the container and the loading pane as the only things
        // shown.
        updateState(PullToRefreshResultType.LOADING);
    }

    public void updateState(PullToRefreshResultType state) {
        switch (state) {
            case EMPTY:
                setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                failureView.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
                break;
            case LOAD_FAILURE:
                setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                failureView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                break;
            // Success hides the whole container but leaves the child panes as they were; EMPTY,
            // LOAD_FAILURE and LOADING each set all three again.
            case LOAD_SUCCESS:
                setVisibility(GONE);
                break;
            case LOADING:
                setVisibility(VISIBLE);
                loadingView.setVisibility(VISIBLE);
                failureView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
            // Besides the LOADING fall-through, PULL_TO_REFRESH, LOADING_HEADER and
            // LOAD_NO_NETWORK reach this branch directly and leave every visibility unchanged.
            default:
                break;
        }
    }

    public RefreshListener getRefreshOnListener() {
        return this.refreshOnListener;
    }

    public void setEmptyMessage(String message) {
        emptyMessage.setText(message);
    }

    public void setFailureMessage(String message) {
        failureMessageView.setText(message);
    }

    public void setLoadingMessage(String message) {
        loadingMessage.setText(message);
    }

    public void setReconnectOnListener(ReconnectListener reconnectListener) {
        this.reconnectListener = reconnectListener;
    }

    public void setRefreshOnListener(RefreshListener refreshOnListener) {
        this.refreshOnListener = refreshOnListener;
    }

    /**
     * Supplies the empty pane's layout, message and button ids; as an inner class each instance
     * keeps a reference to this view.
     */
    class EmptyStateView extends EmptyViewConfig {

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
            return R.layout.layout_empty;
        }
    }

    /**
     * Same role for the failure pane; its message id matches the empty pane's, which works because
     * each lookup is made in its own inflated tree.
     */
    class FailureStateView extends FailureStateConfig {

        @Override
        public int getMessageId() {
            return R.id.tvMessage;
        }

        @Override
        public int getButtonId() {
            return R.id.btnReconnect;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_failure;
        }
    }
}
