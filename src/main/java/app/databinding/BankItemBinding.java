/*
 * Resolves the four views of a bank row once, through mapBindings, and exposes them as public
 * final fields for the adapter. The layout has no variables and no observed fields, so a binding
 * pass has nothing to write. invalidateAll marks a pass pending and requests it, executeBindings
 * just clears the flag, and onFieldChange always returns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

/**
 * Binding for one bank row (layout item_bankinfo): logo, name and selection tick. There are no
 * variables; the adapter fills the views itself.
 */
public class BankItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // The root takes slot 0; the three ids fill slots 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bank_img, 1);
        sViewsWithIds.put(R.id.tv_bank_name, 2);
        sViewsWithIds.put(R.id.iv_select, 3);
    }

    @NonNull
    public final ConstraintLayout constraintLayoutBank;

    @NonNull
    public final ImageView ivBankImg;

    @NonNull
    public final TextView tvBankName;

    @NonNull
    public final ImageView ivSelect;

    /**
     * -1 marks everything pending until the first pass runs.
     */
    private long mDirtyFlags = -1;

    public BankItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root in slot 0 plus the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedViews, sViewsWithIds));
    }

    private BankItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.constraintLayoutBank = (ConstraintLayout) bindings[0];
        this.ivBankImg = (ImageView) bindings[1];
        this.tvBankName = (TextView) bindings[2];
        this.ivSelect = (ImageView) bindings[3];
        // Removes the layout tag from the root once it has been found; setRootTag then ties the
        // root view to this binding.
        this.constraintLayoutBank.setTag(null);
        setRootTag(root);
        // Schedules the first pass, after which hasPendingBindings reports false.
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
            // True from construction or invalidateAll until executeBindings runs.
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
        return false;
    }
}
