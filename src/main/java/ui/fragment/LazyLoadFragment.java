/*
 * Postpones initView, initListeners and initData until the view exists and the fragment is
 * visible, and runs them at most once per created view. Visibility comes from both onHiddenChanged
 * and setUserVisibleHint. Either of these paths, or onCreateView itself, may be the one that
 * finally triggers the load.
 */
package ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;

public abstract class LazyLoadFragment extends BaseFragment {

    protected boolean isViewCreated;
    protected boolean isVisibleToUser;
    protected boolean firstLoad = true;

    /**
     * Lazy load data
     */

    protected void lazyLoadIfNeeded() {
        // Example: a visible hint that arrives before onCreateView only sets isVisibleToUser. The
        // load then happens when onCreateView sets isViewCreated and calls this method.
        if (isViewCreated && isVisibleToUser && firstLoad) {
            firstLoad = false;
            initView(rootView);
            initListeners();
            initData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reset firstLoad
     */

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resetting the flag here lets a recreated view load again.
        firstLoad = true;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isViewCreated = true;
        lazyLoadIfNeeded();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisibleToUser = true;
            onVisible();
        } else {
            isVisibleToUser = false;
            onInvisible();
        }
    }

    /**
     * Does not call super, so BaseFragment's immediate setup and its view-created tracking are
     * skipped; lazyLoadIfNeeded does the setup instead.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    protected void onInvisible() {
    }

    /**
     * Display status
     */

    protected void onVisible() {
        lazyLoadIfNeeded();
    }

    /**
     * Tracks visibility from the user visible hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

}
