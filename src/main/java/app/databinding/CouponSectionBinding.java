/*
 * Binds the coupon section layout, whose root is a LinearLayout, to the coupon list, the coupon
 * button and hint, and the free-gift rows with their page indicator. The public constructor has
 * mapBindings fill a 13-slot array with slot 0 as the root. The private constructor casts slots 1
 * to 12 into the HomeSectionBinding fields. No variables are declared, so executeBindings only
 * clears the dirty flag that the constructor's invalidateAll set.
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
import com.telmetix.client.views.indicator.CircleRecyclerPageIndicator;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public class CouponSectionBinding extends HomeSectionBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * Twelve ids fill slots 1 to 12, which is why mapBindings is asked for 13 slots, with slot 0
     * kept for the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutCoupon, 1);
        sViewsWithIds.put(R.id.rvCoupon, 2);
        sViewsWithIds.put(R.id.btnCouponGet, 3);
        sViewsWithIds.put(R.id.layoutCouponLimitHint, 4);
        sViewsWithIds.put(R.id.tvCouponDesc, 5);
        sViewsWithIds.put(R.id.tvCouponLimitExpires, 6);
        sViewsWithIds.put(R.id.layoutFreeGift, 7);
        sViewsWithIds.put(R.id.tvFreeGiftTitle, 8);
        sViewsWithIds.put(R.id.ivFreeGiftHint, 9);
        sViewsWithIds.put(R.id.rvFreeGift, 10);
        sViewsWithIds.put(R.id.crpiFreeGift, 11);
        sViewsWithIds.put(R.id.tvNewUserOfferTabDesc, 12);
    }

    @NonNull

    private final LinearLayout root;

    /**
     * The initial -1 sets all bits, so the binding counts as pending from construction until the
     * first executeBindings.
     */
    private long mDirtyFlags = -1;

    public CouponSectionBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludedViews, sViewsWithIds));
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

    private CouponSectionBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Views of the same type are told apart only by their slot. bindings[1], [4] and [7] are
        // all LinearLayouts, so swapping two of those indices would compile and run but wire the
        // wrong containers.
        super(bindingComponent, root, 0

                , (TextView) bindings[3], (CircleRecyclerPageIndicator) bindings[11], (ImageView) bindings[9],
                (LinearLayout) bindings[1], (LinearLayout) bindings[4], (LinearLayout) bindings[7],
                (UltimateRecyclerView) bindings[2], (UltimateRecyclerView) bindings[10], (TextView) bindings[5],
                (TextView) bindings[6], (TextView) bindings[8], (TextView) bindings[12]);
        this.root = (LinearLayout) bindings[0];
        // Clears the root's plain tag after mapping; setRootTag then attaches this binding to the
        // same view, because slot 0 is the root.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    /**
     * Returns false because no observable fields are registered, given the count of 0 passed to
     * super.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
