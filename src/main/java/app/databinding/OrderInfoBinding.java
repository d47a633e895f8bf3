/*
 * Resolves eleven views of the order information section plus the root through mapBindings and
 * passes the eleven to OrderSummaryBaseBinding. With no variables the binding pass writes nothing;
 * mDirtyFlags only records that a pass is pending, set by invalidateAll and cleared by
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

/**
 * Binds layout_order_detail_information, the order information section of the order detail
 * screen. It has no variables; the screen fills the views itself.
 */
public class OrderInfoBinding extends OrderSummaryBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 11 follow the puts in order; the constructor below must cast each slot to the
        // view type the layout declares for that id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvDatePurchased, 1);
        sViewsWithIds.put(R.id.layoutOrderNo, 2);
        sViewsWithIds.put(R.id.layoutOrderNoList, 3);
        sViewsWithIds.put(R.id.layoutPaymentMethod, 4);
        sViewsWithIds.put(R.id.tvPaymentMethodTitle, 5);
        sViewsWithIds.put(R.id.tvPaymentMethod, 6);
        sViewsWithIds.put(R.id.ivPaymentInfoHint, 7);
        sViewsWithIds.put(R.id.tvShippingMethod, 8);
        sViewsWithIds.put(R.id.layoutExpectedShipDate, 9);
        sViewsWithIds.put(R.id.tvExpectedShipDate, 10);
        sViewsWithIds.put(R.id.layoutInvoice, 11);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * -1 counts as pending until invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public OrderInfoBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root plus the eleven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private OrderInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the image first (slot 7), then the five layouts (slots 9, 11, 2, 3,
        // 4), then the five texts (slots 1, 10, 6, 5, 8); the argument order, not the slot order,
        // decides which field gets which view.
        super(bindingComponent, root, 0
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[10]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[8]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the root's layout tag now that the root is resolved; setRootTag then links the
        // root back to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first pass, which only clears the flag.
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
