/*
 * Abstract data-binding class holding a bottom bar and a paging pull-to-refresh recycler view as
 * final fields, with no variables; a concrete subclass looks both views up and passes them to the
 * protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

public abstract class RecyclerBottomBarBinding extends ViewDataBinding {
    @NonNull
    public final BottomBarLayout bottomBarLayout;
    @NonNull
    public final PullToRefreshRecyclerPageView ptrRecycler;

    /**
     * The component, root and field count go to ViewDataBinding before the two views are stored.
     */
    protected RecyclerBottomBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BottomBarLayout bottomBarLayout, PullToRefreshRecyclerPageView ptrRecycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBarLayout = bottomBarLayout;
        this.ptrRecycler = ptrRecycler;
    }
}
