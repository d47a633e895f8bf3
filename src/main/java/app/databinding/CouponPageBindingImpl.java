/*
 * Concrete binding for the coupon page. Static tables tell ViewDataBinding.mapBindings where the
 * views and the included header go in an eight-slot array, and the private constructor casts that
 * array into the parent's fields. The page has no variables, so a binding pass only clears its
 * dirty bits and runs the header's bindings. Dirty state is a long bit set shared by
 * invalidateAll(), onFieldChange() and executeBindings() under the instance lock.
 * hasPendingBindings() also asks the header.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class CouponPageBindingImpl extends CouponPageBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The table is sized to the eight slots of the bindings array. Slot 1, the top layout,
        // holds one include, and that include's binding is stored in slot 2.
        includes = new ViewDataBinding.IncludedLayouts(8);
        includes.setIncludes(1
            , new String[]{"item_free_gift_header"}
            , new int[]{2}
            , new int[]{R.layout.item_free_gift_header});
        // Views found by plain id get fixed slots 3 to 7. Slots 0 to 2 are left to the root, the
        // top layout and the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.appbar, 4);
        sViewsWithIds.put(R.id.stlCategory, 5);
        sViewsWithIds.put(R.id.vpCoupon, 6);
        sViewsWithIds.put(R.id.ptrLoading, 7);
    }

    /**
     * All bits are set until the constructor's call to invalidateAll() replaces the value.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree once and returns an array of length 8, indexed by the slot
     * numbers above.
     */
    public CouponPageBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, sViewsWithIds));
    }

    /**
     * Local field count 1 reserves one observed slot, and the included header uses it.
     */
    private CouponPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[4]
            , (LinearLayout) bindings[1]
            , (HomeSectionBinding) bindings[2]
            , (RelativeLayout) bindings[0]
            , (PullToRefreshStatusView) bindings[7]
            , (SmartTabLayout) bindings[5]
            , (Toolbar) bindings[3]
            , (ViewPager) bindings[6]
        );
        // Clearing these tags removes the binding tags that mapBindings used to find the views.
        this.layoutTop.setTag(null);
        // Registers the header as part of this binding, so the header's rebind requests are routed
        // through this one.
        setContainedBinding(freeGiftHeader);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so it can be looked up from the view later.
        setRootTag(root);
        // Marks the new binding dirty, so the first frame runs executeBindings().
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared before the header runs. A change that arrives during the pass sets
        // a fresh bit and is picked up by the next pass.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // executeBindingsOn runs the header's own pending bindings. The header decides from its
        // flags whether it has any work.
        ViewDataBinding.executeBindingsOn(freeGiftHeader);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The header is asked outside this lock, because it keeps its own flags and lock.
        if (freeGiftHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Marks this binding dirty with 0x2 and invalidates the header too, so both hasPendingBindings() checks report
     * true.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        // Without this call the header would stay clean, and the executeBindingsOn call in the
        // next pass would not rewrite its views.
        freeGiftHeader.invalidateAll();
        // Schedules the pass instead of binding synchronously.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding; any change to it (fieldId 0, BR._all) marks bit
        // 0x1 for the next pass.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
