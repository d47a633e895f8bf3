/*
 * Shows one sort option in a text view. setSortItem stores the item and requests a rebind, and
 * executeBindings later writes the item's name and selection state into the label. invalidateAll
 * forces the same redraw without a new item.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.apponly.bean.AppOnlyBean;

/**
 * Binding for one sort option (sort_item_layout): the label shows the option's name and is
 * selected when the option is the chosen one. Dirty bits: 0x1 for the sort item, 0x2 for a full
 * rebind.
 */
public class SortItemBinding extends SortItemBaseBinding {

    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1;

    public SortItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private SortItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[0]);
        this.tvSort.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setSortItem(@Nullable AppOnlyBean.SortList sortItem) {
        this.sortItem = sortItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a setSortItem that arrives during
        // this pass sets its bit again and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppOnlyBean.SortList item = this.sortItem;
        String name = null;
        boolean selected = false;
        // The mask covers both bits; for example, after only invalidateAll (flags 0x2) the label
        // still shows the current item.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves name null and selected false, so the label is emptied and shown
            // unselected.
            if (item != null) {
                name = item.sortName;
                selected = item.selectedStatus;
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSort, name);
            this.tvSort.setSelected(selected);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * The variable id is not checked. A null or a SortList goes to setSortItem and returns true;
     * anything else, such as a String, returns false and leaves the item as it was.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout's one variable is the sort item.
        if (variable == null || variable instanceof AppOnlyBean.SortList) {
            setSortItem((AppOnlyBean.SortList) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
