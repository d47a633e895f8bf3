/*
 * Binds the order total layout, whose root is a LinearLayout, to the total row, its hint and grand
 * total text, and the resend row with its note. The public constructor fills six slots through
 * mapBindings, and the private constructor casts slots 1 to 5 into the OrderSummaryBinding fields.
 * No bind logic exists, so executeBindings only clears the flag that the constructor's
 * invalidateAll set.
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

public class OrderTotalBinding extends OrderSummaryBinding  {


    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * Five ids fill slots 1 to 5, which is why the mapBindings call asks for 6 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutOrderTotal, 1);
        sViewsWithIds.put(R.id.tvTotalHint, 2);
        sViewsWithIds.put(R.id.tvGrandTotal, 3);
        sViewsWithIds.put(R.id.layoutResend, 4);
        sViewsWithIds.put(R.id.tvResendNote, 5);
    }

    @NonNull

    private final LinearLayout root;

    /**
     * Starts at -1, so hasPendingBindings reports true until executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1;

    public OrderTotalBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludedViews, sViewsWithIds));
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

    private OrderTotalBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Two LinearLayouts and three TextViews are told apart only by their slot. For example,
        // R.id.tvGrandTotal is in slot 3, which is the first TextView argument.
        super(bindingComponent, root, 0

                , (LinearLayout) bindings[1], (LinearLayout) bindings[4], (TextView) bindings[3],
                (TextView) bindings[5], (TextView) bindings[2]);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Returns true for any variable id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
