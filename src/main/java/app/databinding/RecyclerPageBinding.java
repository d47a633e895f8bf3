/*
 * Abstract data-binding class exposing one paging pull-to-refresh recycler view as a final field;
 * it declares no variables, and a concrete subclass supplies the view through the protected
 * constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

public abstract class RecyclerPageBinding extends ViewDataBinding {
    @NonNull
    public final PullToRefreshRecyclerPageView ptrRecycler;

    protected RecyclerPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PullToRefreshRecyclerPageView ptrRecycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ptrRecycler = ptrRecycler;
    }
}
