package app.exposure;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import app.tracking2.ExposureTags;
import app.tracking7.ViewVisibility;

import renveno.cube.internal.exposurecollect.model.ExposureCollectData;

import common.ViewUtils;

import page.AppContext;
import appcontext.AppContextProvider;

import exposure2.ExposureCollector;

import helper.ExposureHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import listener.ExposureListener;

import app.logging.Logger;

/**
 * Runs a delayed exposure check for one view. schedule posts this task on the handler after
 * delayMillis. run then checks the view's visibility and, when the view is visible enough, queues
 * a "show" event, notifies the listeners and releases everything through reset. A view that is not
 * visible puts the task back in state 0 without posting it again, so a caller must call schedule
 * again. Detaching a watched view ends the task early. The view, root view and handler are held
 * weakly so that a pending task does not keep them alive.
 */
public class ExposureTask implements Runnable, View.OnAttachStateChangeListener {

    /**
     * 任务状态：0 初始，1 已排队，2 执行中，3 已回收
     */
    private int state = 0;

    /**
     * 用于通知数据采集的监听器
     */
    private List<ExposureListener> listeners = new ArrayList<>();

    /**
     * 需要判断view是否可见，而不仅仅是appear
     */
    private float visibleRatio = 0.5f;

    /**
     * 延时触发的时间，默认2s
     */
    private long delayMillis = 2000;

    /**
     * 埋点数据，这里持有
     */
    private ExposureCollectData data;

    /**
     * 弱引用Handler
     */
    private WeakReference<Handler> handler;

    private WeakReference<View> attachedView;

    /**
     * 判断可见性时候的根View
     */
    private WeakReference<View> rootView;

    /**
     * The detach listener is registered only when needAttachExactly is true; without it, detaching
     * the view does not end the task.
     */
    public ExposureTask(ExposureCollectData data, View parentView, View view, Handler handler, boolean needAttachExactly) {
        this.data = data;
        this.handler = new WeakReference<>(handler);
        if (needAttachExactly) {
            view.addOnAttachStateChangeListener(this);
        }

        this.attachedView = new WeakReference<>(view);

        this.rootView = new WeakReference<>(parentView);
    }

    /**
     * 通知监听器
     */
    private void notifyListeners(ExposureCollectData data) {
        // Listeners receive the current state, for example 2 after a report or 3 after a detach.
        // The reset that follows clears the list, so each listener hears from the task at most
        // once.
        for (ExposureListener listener : listeners) {
            listener.onTaskDone(data, getState());
        }

        reset();
    }

    /**
     * 信息填充
     */
    private void collectActivity(View view) {
        // Without an Activity the page info is left unfilled, but the report still goes out.
        Activity activity = ViewUtils.findActivity(view);
        if (activity == null) {
            return;
        }
        AppContext appContext = AppContextProvider
                .getInstance()
                .forActivity(activity);

        data.fillPageInfo(appContext);
    }

    /**
     * 上报
     *
     * @param data exposuredata
     */
    private void reportShow(ExposureCollectData data) {
        // 上报
        data.setAction("show");
        ExposureCollector.enqueue(data);
    }

    public void reset() {
        // The attach listener can only be removed while the view is still alive.
        if (attachedView != null && attachedView.get() != null) {
            attachedView.get().removeOnAttachStateChangeListener(this);
            attachedView.clear();
            attachedView = null;
        }
        if (rootView != null) {
            rootView.clear();
            rootView = null;
        }

        if (handler != null && handler.get() != null) {
            handler.get().removeCallbacks(this);
            handler.clear();
            handler = null;
        }
        listeners.clear();
        // State 3 makes any later schedule call return false.
        state = 3;
        Logger.debug("Task %s", String.valueOf(data));
    }

    /**
     * 执行串的第一环
     *
     * @return 是否进入轮询任务
     */
    public boolean schedule() {
        Logger.debug("Task %s", String.valueOf(data));
        // Only a task in state 0 can be scheduled, whether it is new or was sent back by run.
        if (state != 0) {
            return false;
        }
        Handler h = handler != null ? handler.get() : null;
        // A missing handler or a collected view ends the task at once instead of posting it.
        if (h == null || attachedView.get() == null) {
            //need attachExactly but view parent is null,或者没设置但是Activity不存在
            reset();
            return false;
        }

        setState(1);
        // Removing first keeps a task that is scheduled twice from being posted twice.
        h.removeCallbacks(this);
        h.postDelayed(this, delayMillis);

        return true;
    }

    /**
     * 未必有data
     */
    public String getDataId() {
        if (data == null) {
            return null;
        }

        return data.getXpathMd5OrEmpty();
    }

    /**
     * View未必存活
     *
     * @return maybe null
     */
    public View getView() {
        return attachedView != null ? attachedView.get() : null;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        Logger.debug("View %s Task %s", String.valueOf(v), String.valueOf(data));
        v.removeOnAttachStateChangeListener(this);
        // The state is set to 3 before notifying, so listeners can tell a detach from a report.
        setState(3);
        notifyListeners(data);
        ExposureHelper.getInstance().removeView(v);
        reset();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void run() {
        // State 2 marks the task as running.
        state = 2;
        final View view = attachedView.get();
        // A collected view ends the task without a report, and listeners see state 2.
        if (view == null) {
            notifyListeners(data);
            return;
        }
        // A view with this tag only has to be shown; the visible-area ratio is not checked.
        Boolean hasTargetTrack = (Boolean) view.getTag(ExposureTags.hasTargetTrack);
        if (hasTargetTrack != null && hasTargetTrack) {
            // 有这个标记 仅判断visible

            if (!view.isShown()) {
                //Activity未destroy时不显示态的view不被清除，回来时再校验，需要还原
                setState(0);
                return;
            }
        } else {
            //判断visible
            if (!ViewVisibility.isMostlyVisible(rootView.get(), view, visibleRatio)) {
                setState(0);
                return;
            }
        }

        // 这里拿page和详情信息
        if (data.isUseLastPageMsg()) {
            collectActivity(view);
        }

        Logger.debug("Task %s", String.valueOf(data));
        // After the report, listeners see state 2; the reset inside notifyListeners then moves the
        // task to 3.
        reportShow(data);
        notifyListeners(data);
        ExposureHelper.getInstance().removeView(view);
    }

    public ExposureTask addListener(ExposureListener listener) {
        listeners.add(listener);
        return this;
    }

    public int getState() {
        return state;
    }

    /**
     * Used only by the next schedule call, not by a post that is already pending.
     */
    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setVisibleRatio(float visibleRatio) {
        this.visibleRatio = visibleRatio;
    }

    public void setState(int from) {
        this.state = from;
    }
}
