/*
 * Abstract holder for four views of a home screen layout (a search icon, a bottom bar, a
 * refreshable recycler and a top bar), exposed as final fields that a subclass fills through its
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class HomeBinding extends ViewDataBinding {
    @NonNull

    public final AppCompatImageView searchIcon;
    @NonNull
    public final com.telmetix.client.module.common.view.BottomBarLayout bottomBar;
    @NonNull
    public final com.telmetix.client.module.home.view.PullToRefreshRecyclerHomeViewEx recyclerHome;
    @NonNull
    public final RelativeLayout layoutTop;
    /**
     * The arguments after the local field count are assigned by position, so a subclass must pass
     * the views in this order.
     */
    protected HomeBinding(Object _bindingComponent, View _root, int _localFieldCount,

        AppCompatImageView searchIcon, com.telmetix.client.module.common.view.BottomBarLayout bottomBar,
        com.telmetix.client.module.home.view.PullToRefreshRecyclerHomeViewEx recyclerHome,
        RelativeLayout layoutTop) {
        super(_bindingComponent, _root, _localFieldCount);

        this.searchIcon = searchIcon;
        this.bottomBar = bottomBar;
        this.recyclerHome = recyclerHome;
        this.layoutTop = layoutTop;
    }
}
