/*
 * Wraps a view's click listener so that each click runs tracking steps before the wrapped listener
 * is called, and reports click and detach events through an ExposureCallback. The three report
 * helpers share exposureData and get an AppContext for the view's context through getTracker. Each
 * helper returns early when its field is empty and logs any exception instead of throwing it. The
 * wrapped listener and the three helpers run only when a click listener was supplied. The click
 * report and ClickTracker run on every click.
 */
package exposure4;

import android.text.TextUtils;
import android.view.View;

import renveno.cube.internal.exposurecollect.model.ExposureCollectData;
import renveno.visualanalytics.ClickTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import page.AppContext;
import appcontext.AppContextProvider;

import app.tracking2.Analytics;
import app.tracking2.ExposureTags;

import app.logging.Logger;

import exposurereport.ExposureCallback;

public class ExposureClickListener implements View.OnClickListener, View.OnAttachStateChangeListener{

    private ExposureCollectData exposureData;
    private View.OnClickListener clickListener;
    private ExposureCallback exposureCallback;

    public ExposureClickListener(ExposureCollectData exposureData, View.OnClickListener clickListener, ExposureCallback exposureCallback) {
        this.exposureData = exposureData;
        this.clickListener = clickListener;
        this.exposureCallback = exposureCallback;
    }

    private void reportTrackTag(View v) {
        try {
            // Skips tracking when there is no banner id to pass to the exposure tracker.
            if (TextUtils.isEmpty(exposureData.getBannerId())) {
                return;
            }
            // Only a Boolean true tag stops tracking. A null tag or a tag of another type lets the
            // exposure be tracked.
            Object tagTrackClick = v.getTag(ExposureTags.CLICKED);
            if (tagTrackClick instanceof Boolean && (Boolean) tagTrackClick) {
                return;
            }
            AppContext tracker = getTracker(v);
            if (tracker == null) {
                return;
            }
            tracker.getExposureTracker().trackExposure(exposureData.getBannerId());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void reportUrl(View v) {
        try {
            if (TextUtils.isEmpty(exposureData.getProductsId())) {
                return;
            }
            if (TextUtils.isEmpty(exposureData.getPosition())) {
                return;
            }
            // Needs products id, position and an initialized Analytics before it sets the position
            // as the referer.
            if (!Analytics.isInitialized()){
                return;
            }
            AppContext tracker = getTracker(v);
            if (tracker == null) {
                return;
            }
            tracker.setReferer(exposureData.getPosition());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void reportEvent(View v) {
        try {
            if (TextUtils.isEmpty(exposureData.getSpm())) {
                return;
            }
            // The AppContext is only checked for null here. The user id then comes from the spm
            // value.
            AppContext tracker = getTracker(v);
            if (tracker == null) {
                return;
            }
            Analytics.setUserId(exposureData.getSpm());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (clickListener != null) {
            //跟踪剩余曝光灯塔标签
            reportTrackTag(v);
            //记录点击位置
            reportUrl(v);
            //点击上报区域id
            reportEvent(v);
            //责任链模式回接click事件
            clickListener.onClick(v);
        }
        //点击上报
        exposureCallback.report(exposureData, 2/*点击上报*/);
        //可视化埋点点击
        ClickTracker.trackClick(v);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        //item进入页面
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        //item离开页面
        exposureCallback.report(exposureData, 3);
        onDetach();
    }

    private AppContext getTracker(View view) {
        if (view == null) {
            return null;
        }
        // A null view gives null, and every helper treats that as a reason to skip.
        return AppContextProvider.get().getAppContext(view.getContext());
    }

    public void onDetach() {
    }

    /**
     * Later clicks and detach reports use the data given here.
     */
    public void setExposureData(ExposureCollectData exposureData) {
        this.exposureData = exposureData;
    }
}
