/*
 * Wraps the single view of its layout and keeps one dirty flag so the data binding rebind cycle
 * still works with nothing to bind: invalidateAll marks the flag and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for a layout that is only a list (sort_list_layout). There are no variables.
 */
public class RecyclerOnlyBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Starting at -1 sets every bit, so the binding counts as pending from construction onward.
     */
    private long mDirtyFlags = -1;

    public RecyclerOnlyBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of one slot with the tagged list view; no
        // include or id tables are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private RecyclerOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (RecyclerView) bindings[0];
        // Clears the tag once mapBindings has found the view through it.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change is never acted on.
        return false;
    }
}
