/*
 * Resolves the root, title and content views once through mapBindings and passes the two texts to
 * InstallmentBaseBinding. With no variables a binding pass writes nothing: invalidateAll marks a
 * pass pending and requests it, executeBindings clears the mark, and hasPendingBindings reports
 * whether it is still set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

/**
 * Binds layout_order_detail_installment. It has no variables; the screen sets both texts.
 */
public class InstallmentBinding extends InstallmentBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvInstallmentTitle, 1);
        sViewsWithIds.put(R.id.tvInstallmentContent, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * -1 counts as pending until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public InstallmentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, the title in slot 1 and the content in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private InstallmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the content first, so slot 2 is passed before slot 1; swapping them
        // would swap the two text fields.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
