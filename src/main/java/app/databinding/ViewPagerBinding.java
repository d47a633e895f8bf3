/*
 * Builds the screen's binding from the inflated root, using the include table and the id table so
 * that mapBindings fills three slots. The constructor passes the toolbar binding and pager up to
 * the base class and makes this binding the toolbar binding's parent. Each rebind step is passed
 * on to the toolbar: invalidateAll also invalidates it, hasPendingBindings also asks it, and
 * executeBindings runs its bindings after clearing this binding's own flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.telmetix.client.R;

/**
 * Binds activity_clearance: the root (slot 0) holds the included layout_toolbar (slot 1) and the
 * pager, found by its id (slot 2). The layout has no variables.
 */
public class ViewPagerBinding extends ViewPagerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The table size of 3 matches the slot count that mapBindings is given.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include belongs to the view in slot 0; the toolbar layout goes into slot 1 as a
        // binding of its own.
        sIncludes.setIncludes(0,
            new String[] {"layout_toolbar"},
            new int[] {1},
            new int[] {R.layout.layout_toolbar});
        sViewsWithIds = new SparseIntArray();
        // The pager carries no binding tag, so it is found by its id and put in slot 2.
        sViewsWithIds.put(R.id.viewPager, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ViewPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ViewPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ToolbarBinding) bindings[1]
            , (ViewPager) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Makes this binding the parent of the toolbar binding.
        setContainedBinding(this.appBarBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        appBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With this binding's own flag clear, it still reports pending while the toolbar has work
        // left.
        return appBarBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the toolbar's pending bindings as part of this pass.
        executeBindingsOn(appBarBinding);
    }
}
