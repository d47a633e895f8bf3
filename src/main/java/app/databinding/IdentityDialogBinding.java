/*
 * Binds the identity-type dialog layout, whose root is a ConstraintLayout, to its close icon,
 * title, save button and wheel picker. The public constructor has mapBindings fill five slots
 * using the id table, and the private constructor casts slots 1 to 4 into the IdentityTypeBinding
 * fields. No variables are declared, so the dirty flag only tracks whether the first bind pass is
 * still due.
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
import com.telmetix.client.module.order.view.WheelView;

public class IdentityDialogBinding extends IdentityTypeBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * Ids fill slots 1 to 4; slot 0 is the root ConstraintLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.btn_save, 3);
        sViewsWithIds.put(R.id.wl_identity_type, 4);
    }

    @NonNull

    private final ConstraintLayout root;

    /**
     * Set to -1 so that hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public IdentityDialogBinding(DataBindingComponent bindingComponent, @NonNull View root) {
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

    private IdentityDialogBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The superclass takes btnSave, ivClose, tvTitle and wlIdentityType in that order, so the
        // slots go 3, 1, 2, 4. R.id.btn_save is in slot 3 and becomes the save TextView.
        super(bindingComponent, root, 0

                , (TextView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2], (WheelView) bindings[4]);
        this.root = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then stores this binding on the same view.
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
