/*
 * Base fragment that ties a content view to the lifecycle and to crash, analytics and event-bus
 * services. onCreateView registers with EventBus, builds the progress loader and asks the subclass
 * for its view through createContentView. onViewCreated then runs initView on that view, then
 * initListeners, then initData, and onDestroyView unregisters and clears the subscriptions.
 * onClick records whether a click fell within one second of the last accepted one, and the
 * lifecycle and visibility callbacks are forwarded to SensorsFragmentTracker.
 */
package ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telmetix.client.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.feed.ProgressDialogHelper;
import app.tracking4.GaEventTracker;
import app.util.ActivityTitles;
import app.util.CrashReporter;
import page.AppContext;
import appcontext.AppContextProvider;
import renveno.visualanalytics.ClickTracker;
import io.reactivex.disposables.CompositeDisposable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.logging.Logger;
import sensors.SensorsFragmentTracker;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context context;
    protected View rootView;
    protected ProgressDialogHelper loader;
    protected boolean paused;
    /**
     * Cleared rather than disposed in onDestroyView, so the same container stays usable when the
     * view is created again.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    protected boolean clickEnabled = true;
    protected long lastClickTime;
    protected boolean destroyed;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    private void setCrashlyticsPageKey() {
        try {
            String pageKey = this.getClass().getSimpleName();
            FirebaseCrashlytics.getInstance().setCustomKey("current_page", pageKey);
        } catch (Exception ex) {
            // Appending an empty string turns a null message into the text null instead of passing
            // null on.
            Logger.error(ex.getMessage() + "");
        }
    }

    public void reportPageToActivity() {
        try {
            // requireActivity throws when the fragment is detached; the catch swallows that, and
            // no page name is set.
            if (requireActivity() instanceof BaseActivity) {
                String pageKey = this.getClass().getSimpleName();
                ((BaseActivity) requireActivity()).setPageNameText(pageKey);
            }
        } catch (Exception pageException) {
        }
    }

    @Override
    public void onAttach(@NonNull Context activity) {
        super.onAttach(activity);
        setCrashlyticsPageKey();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The window runs from the last accepted click, because rejected clicks do not update
        // lastClickTime: a click is accepted at 0 ms, rejected at 600 and accepted at 1100.
        // clickEnabled only records the outcome, and tracking still runs for every click.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            clickEnabled = false;
        } else {
            lastClickTime = System.currentTimeMillis();
            clickEnabled = true;
        }
        ClickTracker.trackClick(v);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice, so the two calls must stay in step.
        EventBus.getDefault().register(this);
        context = getContext();
        loader = new ProgressDialogHelper(context);
        CrashReporter.logMessage("BaseFragment-onCreateView-" + getClass().getName());
        // This stored view is what initView receives later in onViewCreated.
        rootView = createContentView(inflater, container);
        return rootView;
    }

    protected void initData() {

    }

    protected void initView(View view) {
    }

    public AppContext getRequestManager() {
        return AppContextProvider.getInstance().get(getContext());
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        CrashReporter.logMessage("BaseFragment-onDestroyView-" + getClass().getName());
        disposables.clear();

    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        paused = true;
        SensorsFragmentTracker.onFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        paused = false;
        reportPageToActivity();
        SensorsFragmentTracker.onFragmentResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        paused = false;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses the stored rootView rather than the view argument, and subclass setup runs before
        // the superclass callback.
        initView(rootView);
        initListeners();
        initData();
        super.onViewCreated(view, savedInstanceState);
        paused = false;
        SensorsFragmentTracker.onFragmentViewCreated(
                this,
                view,
                savedInstanceState);
    }

    protected void initListeners() {
    }

    public void onPageReady() {
    }

    protected void trackPageView() {
        GaEventTracker.trackScreenView(ActivityTitles.getTitle(getClass()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Subscribe
    public void onEvent(Object event) {
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(
            boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsFragmentTracker.onFragmentHiddenChanged(
                this,
                hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(
            boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsFragmentTracker.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
