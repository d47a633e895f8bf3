/*
 * Concrete binding for the filter page. mapBindings fills a twelve-slot array from the static
 * include and id tables. The private constructor hands nine views to the parent and keeps the
 * root, the top bar and the included toolbar binding itself. With no variables, a binding pass
 * only clears the dirty bit and runs the toolbar's bindings. invalidateAll() and
 * hasPendingBindings() cover both bindings in the same way.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

public class FilterPageBindingImpl extends FilterPageBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1, the top bar, holds one include of layout_toolbar, and that include's binding
        // lands in slot 2.
        includes = new ViewDataBinding.IncludedLayouts(12);
        includes.setIncludes(1
            , new String[]{"layout_toolbar"}
            , new int[]{2}
            , new int[]{R.layout.layout_toolbar});
        // Slots 3 to 11 hold views found by id. Slots 0 to 2 are left to the root, the top bar and
        // the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.svFilter, 4);
        sViewsWithIds.put(R.id.layoutFilter, 5);
        sViewsWithIds.put(R.id.ptrList, 6);
        sViewsWithIds.put(R.id.layoutBottom, 7);
        sViewsWithIds.put(R.id.layoutTips, 8);
        sViewsWithIds.put(R.id.tvUnableTips, 9);
        sViewsWithIds.put(R.id.tvTips, 10);
        sViewsWithIds.put(R.id.tvBackToBag, 11);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout layoutTopBar;
    private final ToolbarBinding toolbarBinding;
    /**
     * Every bit is set until invalidateAll() in the constructor narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FilterPageBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, sViewsWithIds));
    }

    private FilterPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed as a field. The toolbar is tied in only as
        // a contained binding.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[3]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[8]
            , (PullToRefreshRecyclerPageView) bindings[6]
            , (HorizontalScrollView) bindings[4]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
        );
        // Slot 0 is the root. Its tag is cleared once mapBindings has read it.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.layoutTopBar = (LinearLayout) bindings[1];
        this.layoutTopBar.setTag(null);
        this.toolbarBinding = (ToolbarBinding) bindings[2];
        // Registers the toolbar as contained, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        // Marks both this binding and the toolbar dirty, so the first frame binds them.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // The toolbar binding decides from its own flags whether it has anything to run.
        ViewDataBinding.executeBindingsOn(toolbarBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The toolbar keeps its own flags, so it is asked only after this binding's lock is
        // released.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Invalidates this binding and the included toolbar, so both hasPendingBindings() checks report true until the
     * next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x1L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

}
