/*
 * Binds a list page made of an app bar, a header, a nested toolbar binding, a pull-to-refresh
 * status view, a paging refresh view and a recycler view. It exposes each of these as a final
 * field. The constructor forwards the first three arguments to ViewDataBinding and stores the rest
 * by name.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public abstract class ListPageBinding extends ViewDataBinding {

    /**
     * The argument order must match the field types exactly. Note that statusLayout is a binding
     * object, not a view, so callers reach its views through that binding's own fields.
     */
    protected ListPageBinding(Object _bindingComponent, View _root, int _localFieldCount, AppBarLayout appBar, TextView titleView, ConstraintLayout contentLayout, RelativeLayout headerLayout, SimpleToolbarBinding statusLayout, PullToRefreshStatusView statusView, PullToRefreshRecyclerPageView refreshPageView, TextView countView, TextView actionView, UltimateRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.titleView = titleView;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.statusLayout = statusLayout;
        this.statusView = statusView;
        this.refreshPageView = refreshPageView;
        this.countView = countView;
        this.actionView = actionView;
        this.recyclerView = recyclerView;
    }
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    /**
     * This field is a nested SimpleToolbarBinding rather than a view. Its root view sits inside
     * this page's hierarchy, and its child views are reached one level deeper, through this field.
     */
    @NonNull
    public final SimpleToolbarBinding statusLayout;
    @NonNull
    public final PullToRefreshStatusView statusView;
    @NonNull
    public final PullToRefreshRecyclerPageView refreshPageView;
    @NonNull
    public final TextView countView;
    @NonNull
    public final TextView actionView;
    @NonNull
    public final UltimateRecyclerView recyclerView;
}
