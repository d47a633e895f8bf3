package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds a layout that consists only of a TextView to SingleTextBinding. With no id table,
 * mapBindings fills a single slot, and slot 0, the root, becomes the textView field. No variables
 * exist, so the dirty flag only marks that the first bind pass is pending.
 */
public class SingleTextItemBinding extends SingleTextBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // The table is null because the only view is the root, which needs no id lookup.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1;

    public SingleTextItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is enough because the root is the whole layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludedViews, sViewsWithIds));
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
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private SingleTextItemBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0

                , (TextView) bindings[0]);
        // The root is the TextView itself, so its tag is cleared through the field before
        // setRootTag attaches this binding.
        this.textView.setTag(null);
        setRootTag(root);
        // Marks all bindings dirty and schedules a rebind; executeBindings then only resets the
        // flag to 0.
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
