/*
 * Concrete binding for a layout of a paging list above a bottom bar. mapBindings fills three
 * slots, and the constructor passes two views to the parent while keeping the root. With no
 * variables or includes, a binding pass only resets the flag that invalidateAll() set.
 * hasPendingBindings() reads that flag under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

public class RecyclerBottomBarBindingImpl extends RecyclerBottomBarBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        includes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler view and the bottom bar are found by id and placed in slots 1 and 2; slot 0
        // is the root.
        sViewsWithIds.put(R.id.ptrrAppOnly, 1);
        sViewsWithIds.put(R.id.bottom_bar_layout, 2);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Every bit is set at first; invalidateAll() in the constructor replaces the value with 0x1.
     */
    private long mDirtyFlags = -1L;

    public RecyclerBottomBarBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root and the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, sViewsWithIds));
    }

    private RecyclerBottomBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (BottomBarLayout) bindings[2]
            , (PullToRefreshRecyclerPageView) bindings[1]
        );
        // The root is kept privately; it is not a field of the parent class.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first pass, which only clears the flag.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The layout has no expressions, so clearing the flag is the whole pass.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0x1 is the only bit this binding uses; hasPendingBindings() reports true until executeBindings() clears it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
