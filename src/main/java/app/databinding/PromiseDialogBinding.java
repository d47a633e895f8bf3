/*
 * Binds the promise dialog layout, whose root is a ConstraintLayout, to four AppCompatTextViews
 * for its title, reason, promise list and enter button. The public constructor fills five slots
 * through mapBindings, and the private constructor casts slots 1 to 4 into the PromiseTextsBinding
 * fields. No variables are declared, so the dirty flag only marks the pending first bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class PromiseDialogBinding extends PromiseTextsBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * Ids fill slots 1 to 4, and slot 0 is kept for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_reason, 2);
        sViewsWithIds.put(R.id.tv_promises, 3);
        sViewsWithIds.put(R.id.btn_enter, 4);
    }

    @NonNull

    private final ConstraintLayout root;

    /**
     * Set to -1 so that the binding counts as pending from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    public PromiseDialogBinding(DataBindingComponent bindingComponent, @NonNull View root) {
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

    private PromiseDialogBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // All four arguments are AppCompatTextViews, so only the slot numbers keep them apart. The
        // parameter order is btnEnter, tvPromises, tvReason, tvTitle, so the slots go 4, 3, 2, 1.
        super(bindingComponent, root, 0

                , (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2],
                (AppCompatTextView) bindings[1]);
        this.root = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then attaches this binding to that root view.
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
