/*
 * Builds the binding by letting mapBindings fill an eight-slot array from the inflated views,
 * hands slots 1 to 7 to the superclass constructor and keeps slot 0 as the root layout. With no
 * variables, mDirtyFlags only records whether a pass is pending: invalidateAll sets it and asks
 * for a rebind, executeBindings clears it without touching any view, and hasPendingBindings
 * reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

/**
 * Binds the add-on purchase screen (activity_choose_and_buy). It has no variables, only seven
 * views that are resolved once: the root in slot 0 by its tag, the others by id in slots 1 to 7.
 */
public class BagUnableTipsBinding extends PageBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tipsLayout, 1);
        viewIdMap.put(R.id.layoutBody, 2);
        viewIdMap.put(R.id.viewDivider, 3);
        viewIdMap.put(R.id.loadMoreList, 4);
        viewIdMap.put(R.id.tvBackToBag, 5);
        viewIdMap.put(R.id.tvSelectCount, 6);
        viewIdMap.put(R.id.tvTips, 7);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts as -1, with all bits set, so a pass counts as pending until the constructor's
     * invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public BagUnableTipsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewIdMap));
    }

    private BagUnableTipsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[1],
                (LinearLayout) bindings[2],
                (View) bindings[3],
                (PullToRefreshRecyclerPageView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag, which mapBindings used to find it.
        this.rootLayout.setTag(null);
        // Links the root view to this binding so the binding can be looked up from it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Every read and write of mDirtyFlags holds this object's lock.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
