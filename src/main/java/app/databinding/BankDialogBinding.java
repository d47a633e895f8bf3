/*
 * Binds the bank dialog layout, whose root is a ConstraintLayout, to typed references for its
 * title bar, title text, close icon and recycler. The public constructor has mapBindings walk the
 * inflated tree into a five-slot array, and the private constructor casts those slots into the
 * BankListBinding fields. No variables are declared, so the dirty flag only records that the first
 * bind pass has not run yet.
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
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public class BankDialogBinding extends BankListBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is reserved for
     * the root view.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 1);
        sViewsWithIds.put(R.id.tv_bank_title, 2);
        sViewsWithIds.put(R.id.iv_bank_close, 3);
        sViewsWithIds.put(R.id.recycler_bank, 4);
    }

    @NonNull

    private final ConstraintLayout root;

    /**
     * Starts at -1 so that every bit is set, which makes hasPendingBindings report true until
     * executeBindings first clears it.
     */
    private long mDirtyFlags = -1;

    public BankDialogBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludedViews, sViewsWithIds));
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

    private BankDialogBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The local field count of 0 means there are no observed fields. Each cast must agree with
        // the id table: R.id.iv_bank_close is put at 3, so bindings[3] is cast to the ImageView
        // argument.
        super(bindingComponent, root, 0

                , (ImageView) bindings[3], (ConstraintLayout) bindings[1], (UltimateRecyclerView) bindings[4],
                (TextView) bindings[2]);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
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
