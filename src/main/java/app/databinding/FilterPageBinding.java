/*
 * Abstract data-binding class for a filter page made of an app bar, a horizontal filter strip, a
 * paging pull-to-refresh list, and a bottom area with tips and a back text view. It declares no
 * variables, so it answers setVariable() and onFieldChange() itself with false. The concrete
 * subclass only maps the views and manages the dirty flags.
 */
package app.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

public abstract class FilterPageBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    public final LinearLayout layoutFilter;
    @NonNull
    public final LinearLayout layoutTips;
    /**
     * This field is filled from the constructor's ptrList argument, which is the view mapped for
     * R.id.ptrList.
     */
    @NonNull
    public final PullToRefreshRecyclerPageView productList;
    @NonNull
    public final HorizontalScrollView svFilter;
    @NonNull
    public final TextView tvBackToBag;
    @NonNull
    public final TextView tvTips;
    @NonNull
    public final TextView tvUnableTips;

    /**
     * ViewDataBinding receives the component, root and field count first. Each view then goes into
     * its final field.
     */
    protected FilterPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar, LinearLayout layoutBottom, LinearLayout layoutFilter
        , LinearLayout layoutTips, PullToRefreshRecyclerPageView ptrList
        , HorizontalScrollView svFilter, TextView tvBackToBag, TextView tvTips
        , TextView tvUnableTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.layoutBottom = layoutBottom;
        this.layoutFilter = layoutFilter;
        this.layoutTips = layoutTips;
        this.productList = ptrList;

        this.svFilter = svFilter;
        this.tvBackToBag = tvBackToBag;
        this.tvTips = tvTips;
        this.tvUnableTips = tvUnableTips;
    }

    /**
     * This layout has no variables: no variable id is taken, and no observed field changes.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false for every id tells the caller that the value was not applied.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells ViewDataBinding that no observed change needs a rebind.
        return false;
    }
}
