/*
 * Binds the loading toolbar layout, an AppBarLayout root holding a Toolbar and a ProgressBar, to
 * ToolbarProgressBinding. The public constructor fills three slots through mapBindings. Unlike the
 * other dialog bindings, no private root field is kept, because slot 0 is passed up as the
 * appBarLayout field itself. No variables exist, so executeBindings only clears the flag that
 * invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;

public class LoadingToolbarBinding extends ToolbarProgressBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * R.id.toolbar goes to slot 1 and R.id.pbLoading to slot 2; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.pbLoading, 2);
    }

    /**
     * The starting value of -1 keeps the binding pending until executeBindings runs for the first
     * time.
     */
    private long mDirtyFlags = -1;

    public LoadingToolbarBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedViews, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag bit and schedules a rebind; since there is nothing to bind,
            // executeBindings then just clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private LoadingToolbarBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot 0 is cast to AppBarLayout because the root is that view, so appBarLayout and the
        // bound root are one object.
        super(bindingComponent, root, 0

                , (AppBarLayout) bindings[0], (ProgressBar) bindings[2], (Toolbar) bindings[1]);
        // Clears the root's plain tag through the superclass field before setRootTag attaches this
        // binding to it.
        this.appBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
