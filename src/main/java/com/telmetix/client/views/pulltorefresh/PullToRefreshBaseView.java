/*
 * Stacks full-size panes inside one RelativeLayout: loading, failure and empty panes here, and a
 * content pane (successView) that subclasses add. It chooses which panes are visible for the
 * current PullToRefreshResultType. The constructor builds the three state panes from default
 * layout configs and starts in LOADING; the apply* methods swap one pane for a pane built from a
 * caller's config. setState switches visibility and then notifies the optional StateListener. The
 * retry and refresh buttons forward to a reconnect listener. Page index, page size and the
 * listeners are kept here for subclasses that issue the requests.
 */
package com.telmetix.client.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network2.RequestDispatcher;

import renveno.visualanalytics.ClickTracker;

import callback.RequestCallback;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.atomic.AtomicInteger;

import refresh.EmptyViewConfig;
import refresh.FailureStateConfig;
import refresh.LoadMoreListener;
import refresh.LoadingStatusProvider;
import refresh.ReconnectListener;
import refresh.RefreshListener;

public class PullToRefreshBaseView extends RelativeLayout {
    /**
     * Optional; called at the end of every setState branch, after visibility is updated.
     */
    protected StateListener stateListener;

    /**
     * 初始化状态 加载中
     */
    protected View loadingView;
    /**
     * 错误重试的view
     */
    protected View failureView;
    /**
     * 没有数据的 缺省view
     */
    protected View emptyView;
    /**
     * 正常的数据View
     */
    protected View successView;

    /**
     * 空页面重式刷新 message
     */
    protected TextView emptyMessage;
    /**
     * 失败重式刷新 message
     */
    protected TextView failureMessage;
    /**
     * 加载中状态提示
     */
    protected TextView loadingMessage;

    /**
     * 重新加载的点击事件
     */
    protected ReconnectListener reconnectListener;

    /**
     * 下拉刷新的事件
     */
    protected RefreshListener refreshListener;

    /**
     * 加载更多的事件
     */
    protected LoadMoreListener loadMoreListener;

    /**
     * Bound by initViews and applyFailureView; setFailureRefreshMessage writes to whichever button
     * was bound last.
     */
    protected Button failureRetryButton;
    protected Button emptyRefreshButton;
    /**
     * Last state passed to setState; reset() applies it again to the rebuilt panes.
     */
    protected PullToRefreshResultType type;
    /**
     * Assigned by subclasses when they bind a request dispatcher.
     */
    protected RequestDispatcher loader;


    /**
     * 失败重加的布局配置信息
     */
    protected FailureStateConfig failureConfig;

    /**
     * 状态loading的布局配置信息
     */
    protected LoadingStatusProvider loadingConfig;

    /**
     * 缺省页面UI配置信息
     */
    protected EmptyViewConfig emptyConfig;

    //当前页面请求总结果的数据处理
    protected RequestCallback pageCallback;

    /**
     * appbar 的 滑动范围 用于设置loadingview 离屏幕顶部的距离
     */
    protected int appScrollRange;
    /**
     * 首页的页码
     */
    protected final int firstPage = 1;

    /**
     * 是否需要在变换 状态的时候 是否需要隐藏 正常的数据 展示
     */
    protected boolean hideSuccessView = true;

    /**
     * 获取当前加载到第几页
     */
    protected AtomicInteger pageIndex = new AtomicInteger(firstPage);
    /**
     * 默认的每页容量
     */
    protected int pageDefaultSize = 16;

    /**
     * The default configs must exist before init(), because initViews reads layout, message and
     * button ids from them.
     */
    public PullToRefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyConfig = new DefaultEmptyConfig();
        failureConfig = new DefaultFailureConfig();
        loadingConfig = new DefaultLoadingConfig();
        init();
    }

    /**
     * successView is still null when this runs from the constructor, so setState(LOADING) only
     * toggles the three state panes.
     */
    private void init() {
        initViews();
        setState(PullToRefreshResultType.LOADING);
    }

    /**
     * Inflates each pane with this view as parent but attachToRoot false, so that inflation yields
     * RelativeLayout params; then adds each pane explicitly at full size.
     */
    private void initViews() {
        loadingView = LayoutInflater.from(getContext()).inflate(loadingConfig.getLayoutId(), this, false);
        failureView = LayoutInflater.from(getContext()).inflate(failureConfig.getLayoutId(), this, false);
        emptyView = LayoutInflater.from(getContext()).inflate(emptyConfig.getLayoutId(), this, false);

        emptyMessage = emptyView.findViewById(emptyConfig.getMessageId());
        failureMessage = failureView.findViewById(failureConfig.getMessageId());

        loadingMessage = loadingView.findViewById(emptyConfig.getMessageId());

        failureRetryButton = failureView.findViewById(failureConfig.getButtonId());
        // The reconnectListener field is read at click time, not at bind time, so a listener set
        // after construction still takes effect. With no listener, the click is only tracked.
        failureRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (reconnectListener != null) {
                    reconnectListener.onReconnect();
                }
                // The click is reported to the tracker whether or not a listener ran.
                ClickTracker.trackClick(v);
            }
        });

        emptyRefreshButton = emptyView.findViewById(emptyConfig.getButtonId());
        emptyRefreshButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (reconnectListener != null) {
                    reconnectListener.onReconnect();
                }
                ClickTracker.trackClick(v);
            }
        });

        // Add order is empty, failure, loading, so the loading pane draws on top of the other two.
        addView(emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(failureView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(loadingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Drops any custom panes made by apply* and rebuilds the defaults. hideSuccessView is set back
     * to true first, so the reapplied state hides content the same way the first load does.
     */
    public void reset() {
        setChangeStateNeedHideSuccessView(true);
        removeView(emptyView);
        removeView(failureView);
        removeView(loadingView);
        emptyConfig = new DefaultEmptyConfig();
        failureConfig = new DefaultFailureConfig();
        loadingConfig = new DefaultLoadingConfig();
        initViews();
        // type holds the last state set, starting with the constructor's LOADING.
        setState(type);
    }

    /**
     * Replaces the empty pane with one built from config. An id of 0 means the layout has no
     * message or button: that lookup is skipped and the earlier emptyMessage or emptyRefreshButton
     * reference stays in place. The new button calls the listener passed here, captured now,
     * rather than the reconnectListener field.
     */
    public void applyEmptyView(EmptyViewConfig config, String message, ReconnectListener listener) {
        this.emptyConfig = config;
        if (emptyView != null) {
            removeView(emptyView);
        }
        // Inflated without a parent; the addView below supplies the full-size RelativeLayout
        // params.
        emptyView = LayoutInflater.from(getContext()).inflate(config.getLayoutId(), null);
        if (config.getMessageId() != 0) {
            emptyMessage = emptyView.findViewById(config.getMessageId());
            emptyMessage.setText(message);
        }


        if (config.getButtonId() != 0) {
            emptyRefreshButton = emptyView.findViewById(config.getButtonId());
            emptyRefreshButton.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onReconnect();
                    }
                    ClickTracker.trackClick(v);
                }
            });
        }

        // The new pane is added visible and stays visible until the next setState call.
        if (emptyView != null)
            addView(emptyView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Same replacement for the failure pane, but its button reads the reconnectListener field at
     * click time.
     */
    public void applyFailureView(FailureStateConfig config, String message) {
        this.failureConfig = config;
        if (failureView != null) {
            removeView(failureView);
        }
        failureView = LayoutInflater.from(getContext()).inflate(config.getLayoutId(), null);
        if (config.getMessageId() != 0) {
            failureMessage = failureView.findViewById(config.getMessageId());
            failureMessage.setText(message);
        }
        if (config.getButtonId() != 0) {
            failureRetryButton = failureView.findViewById(config.getButtonId());
            failureRetryButton.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (reconnectListener != null) {
                        reconnectListener.onReconnect();
                    }
                    ClickTracker.trackClick(v);
                }
            });
        }

        if (failureView != null)
            addView(failureView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The loading config has no button, so only the message id is looked up; a message id of 0
     * skips it.
     */
    public void applyLoadingView(LoadingStatusProvider config, String message) {
        this.loadingConfig = config;
        if (loadingView != null) {
            removeView(loadingView);
        }
        loadingView = LayoutInflater.from(getContext()).inflate(config.getLayoutId(), null);
        if (loadingConfig.getMessageId() != 0) {
            loadingMessage = loadingView.findViewById(loadingConfig.getMessageId());
            loadingMessage.setText(message);
        }
        if (loadingView != null)
            addView(loadingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * 设置当前出于 什么状态情况下。 不同状态界面不一样，且该状态在切换到另一状态时 以此改变会变
     *
     * @param type 当前状态
     */
    public void setState(PullToRefreshResultType type) {
        // Recorded before the switch, so getType and reset see the new state.
        this.type = type;
        // Each branch hides the state panes that don't belong to the new state. The content pane
        // is hidden on LOADING, failure and EMPTY only when hideSuccessView is true, and it is
        // shown on LOAD_SUCCESS and PULL_TO_REFRESH. Example: with hideSuccessView false, LOADING
        // shows the loading pane while existing content stays visible too.
        switch (type) {
            case LOADING:
                if (successView != null && hideSuccessView)
                    successView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                failureView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                if (stateListener != null) {
                    stateListener.onStateChanged(type);
                }
                break;
            // A missing network is shown with the same failure pane as a failed load.
            case LOAD_FAILURE:
            case LOAD_NO_NETWORK:
                if (successView != null && hideSuccessView)
                    successView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                failureView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                if (stateListener != null) {
                    stateListener.onStateChanged(type);
                }
                break;
            case LOAD_SUCCESS:
                if (successView != null)
                    successView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                failureView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                if (stateListener != null) {
                    stateListener.onStateChanged(type);
                }
                break;
            case EMPTY:
                if (successView != null && hideSuccessView)
                    successView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                failureView.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
                if (stateListener != null) {
                    stateListener.onStateChanged(type);
                }
                break;
            // Same visibility as LOAD_SUCCESS; only the type passed to the listener differs.
            case PULL_TO_REFRESH:
                if (successView != null)
                    successView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                failureView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                if (stateListener != null) {
                    stateListener.onStateChanged(type);
                }
                break;
        }
    }

    /**
     * Gives each state pane a negative top margin equal to the scroll range; with a range of 200,
     * the panes start 200 above this view's top. The cast relies on the RelativeLayout params that
     * addView supplied.
     */
    protected void updateMargins() {
        RelativeLayout.LayoutParams loadingViewLps = (LayoutParams) loadingView.getLayoutParams();
        loadingViewLps.topMargin = -getAppScrollRange();
        loadingView.setLayoutParams(loadingViewLps);

        RelativeLayout.LayoutParams failureViewLps = (LayoutParams) failureView.getLayoutParams();
        failureViewLps.topMargin = -getAppScrollRange();
        failureView.setLayoutParams(failureViewLps);

        RelativeLayout.LayoutParams emptyViewLps = (LayoutParams) emptyView.getLayoutParams();
        emptyViewLps.topMargin = -getAppScrollRange();
        emptyView.setLayoutParams(emptyViewLps);
    }

    /**
     * 设置appbar所属的 activity 的scroll范围 ，用于设置 loadingview等 离顶部的距离
     *
     * @param scrollRange 相应scrollview 的滑动距离
     */
    public void setAppScrollRange(int scrollRange) {
        // Margins are updated only for a positive range; a later call with 0 stores 0 but leaves
        // the previous margins as they are.
        this.appScrollRange = scrollRange;
        if (scrollRange > 0)
            updateMargins();
    }

    /**
     * True when the current index equals firstPage, which is 1.
     */
    public boolean isFirstPage() {
        return (getPageIndex() == firstPage);
    }

    /**
     * 设置 空白状态点击刷新的 提示语
     */
    public void setEmptyRefreshMessage(String html) {
        // Targets the button bound by the most recent initViews or applyEmptyView call.
        emptyRefreshButton.setText(html);
    }


    /**
     * 设置 空白状态提示语
     */
    public void setEmptyMessage(String html) {
        emptyMessage.setText(html);
    }

    /**
     * 设置 当前页面请求失败 ，自动切换到 failureView 的当前失败提示语
     */
    public void setFailureMessage(String html) {
        failureMessage.setText(html);
    }

    /**
     * 设置 失败页面 点击重连按钮的提示语
     */
    public void setFailureRefreshMessage(String html) {
        failureRetryButton.setText(html);
    }

    /**
     * 设置 嵌入 recyclerview的 loadmore 滑动底部 加载更多状态的监听事件
     */
    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadingMessage(String html) {
        loadingMessage.setText(html);
    }

    public void setPageDefaultSize(int pageDefaultSize) {
        this.pageDefaultSize = pageDefaultSize;
    }

    /**
     * Stored without a range check; subclasses compare it against the server's page count.
     */
    public void setPageIndex(final int pageIndex) {
        this.pageIndex.set(pageIndex);
    }

    /**
     * 首次状态 或 数据请求失败 回到 页面状态点击 重连按钮 事件
     *
     * @param listener reconnectListener
     */
    public void setReconnectOnListener(ReconnectListener listener) {
        this.reconnectListener = listener;
    }

    public void setRefreshOnListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 设置过渡状态改变的监听
     */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Called synchronously from setState, once per call, after pane visibility has changed.
     */
    public interface StateListener {
        void onStateChanged(PullToRefreshResultType type);
    }

    /**
     * Wraps the raw ids in an anonymous config. The null listener means this empty-pane button
     * only reports the click and does not reconnect.
     */
    public void applyEmptyViewIds(final int layoutId, final int buttonId, final int messageId, String text) {
        applyEmptyView(new EmptyViewConfig() {
            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public int getMessageId() {
                return messageId;
            }

            @Override
            public int getButtonId() {
                return buttonId;
            }
        }, text, null);
    }

    /**
     * Unlike applyEmptyViewIds, the failure button still routes to the reconnectListener field.
     */
    public void applyFailureViewIds(final int layoutId, final int buttonId, final int messageId, String text) {
        applyFailureView(new FailureStateConfig() {
            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public int getMessageId() {
                return messageId;
            }

            @Override
            public int getButtonId() {
                return buttonId;
            }
        }, text);
    }

    /**
     * Ids of the built-in failure layout, used by the constructor and by reset.
     */
    class DefaultFailureConfig extends FailureStateConfig {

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

    /**
     * The built-in loading layout defines a message id but no button.
     */
    class DefaultLoadingConfig extends LoadingStatusProvider {

        @Override
        public int getMessageId() {
            return R.id.tvMessage;
        }


        @Override
        public int getLayoutId() {
            return R.layout.layout_loading;
        }
    }

    /**
     * Ids of the built-in empty layout, used by the constructor and by reset.
     */
    class DefaultEmptyConfig extends EmptyViewConfig {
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

    public int getAppScrollRange() {
        return appScrollRange;
    }

    public LoadMoreListener getLoadMoreListener() {
        return loadMoreListener;
    }

    public int getPageDefaultSize() {
        return pageDefaultSize;
    }

    public int getPageIndex() {
        return pageIndex.get();
    }


    public RefreshListener getRefreshOnListener() {
        return refreshListener;
    }

    public PullToRefreshResultType getType() {
        return type;
    }

    /**
     * Takes effect on the next setState call; reset forces it back to true.
     */
    public void setChangeStateNeedHideSuccessView(boolean isHide) {
        this.hideSuccessView = isHide;
    }
}
