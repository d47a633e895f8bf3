/*
 * Coupon list binding whose seven child views are all located by view id, with the root
 * LinearLayout in slot 0. It declares no variables, so a binding pass does nothing but clear the
 * single dirty bit that invalidateAll sets; hasPendingBindings reports true until then.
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
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public class CouponListBinding extends CouponListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // Slots 1 to 7 follow the view ids and slot 0 is the tagged root, so mapBindings is asked
        // for 8 slots.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layoutBanner, 1);
        viewsWithIds.put(R.id.tvMyCoupon, 2);
        viewsWithIds.put(R.id.tvHotCouponLabel, 3);
        viewsWithIds.put(R.id.rvCoupon, 4);
        viewsWithIds.put(R.id.layoutRedeemCoupon, 5);
        viewsWithIds.put(R.id.tvRedeemCoupon, 6);
        viewsWithIds.put(R.id.rvRedeemCoupon, 7);
    }
    @NonNull
    private final LinearLayout couponLayout;
    private long dirtyFlags = -1;

    public CouponListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private CouponListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not numeric order: banner 1, redeem
        // layout 5, coupon list 4, redeem list 7, then labels 3, 2 and 6.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[5]
                , (UltimateRecyclerView) bindings[4]
                , (UltimateRecyclerView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
        );
        this.couponLayout = (LinearLayout) bindings[0];
        // Only the root carries a binding tag; the views found by id need no clearing.
        this.couponLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all the pass does, and it makes hasPendingBindings return false
        // until the next invalidateAll.
        synchronized (this) {
            this.dirtyFlags = 0;
        }

    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x01L;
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
