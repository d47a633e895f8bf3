/*
 * Fills OrderTipBinding from a six-slot array that mapBindings builds from five ids and the root.
 * Construction ends with invalidateAll, which sets the dirty flag to 0x1 and requests a rebind.
 * executeBindings later resets the flag to zero, and hasPendingBindings reports whether that has
 * happened.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the order tip layout without data expressions. The root ConstraintLayout is exposed as
 * layoutHeadTipContent rather than kept in a private field.
 */
public class OrderTipBindingImpl extends OrderTipBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ivOrderTip takes slot 1 and ivOrderArrow takes slot 2. The constructor below hands slot
        // 2 to ivTrackArrow and slot 1 to ivHeadTip.
        sViewsWithIds.put(com.telmetix.client.R.id.ivOrderTip, 1);
        sViewsWithIds.put(com.telmetix.client.R.id.ivOrderArrow, 2);
        sViewsWithIds.put(com.telmetix.client.R.id.tvOrderTipName, 3);
        sViewsWithIds.put(com.telmetix.client.R.id.cvTip, 4);
        sViewsWithIds.put(com.telmetix.client.R.id.tvOrderTip, 5);
    }

    public OrderTipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 slots are the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private OrderTipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base parameter order differs from slot order: countdownView is slot 4 (cvTip),
        // tvHeadTipDesc is slot 5 (tvOrderTip) and tvHeadTipTitle is slot 3 (tvOrderTipName).
        super(bindingComponent, root, 0
            , (cn.iwgang.countdownview.CountdownView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The root's tag is cleared through the base field, which already holds slot 0.
        this.layoutHeadTipContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the initial all-ones value of mDirtyFlags to 0x1, which still counts as
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so this reset is the entire rebind.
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
        // The local field count is 0, so no observed field can ever report a change.
        return false;
    }
}
