/*
 * Gives code that uses this binding the list view and the status bar view directly. A concrete
 * binding finds both in its layout and hands them up through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

/**
 * A screen with a status bar placeholder, a toolbar and one paged pull-to-refresh list.
 */
public abstract class PtrToolbarBaseBinding extends ViewDataBinding {
    @NonNull
    public final PullToRefreshRecyclerPageView pullRefreshList;

    @NonNull
    public final View statusBar;

    protected PtrToolbarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            PullToRefreshRecyclerPageView pullRefreshList, View statusBar) {
        // The framework base must be set up first; the two final view fields are assigned only
        // here.
        super(_bindingComponent, _root, _localFieldCount);
        this.pullRefreshList = pullRefreshList;
        this.statusBar = statusBar;
    }
}
