/*
 * Wires the coupon-center screen: an app bar holding an included toolbar layout, plus a tab strip
 * and a view pager, all under a root linear layout. The included toolbar has its own binding,
 * registered as a contained binding and as local field 0. Invalidating, checking for pending work
 * and executing therefore all pass through to it. This layout has no variables of its own, so its
 * executeBindings only clears its flags and runs the toolbar's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class CouponsBinding extends CouponCenterLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are five slots. Slot 1, the app bar, contains the toolbar layout include, whose
        // binding object lands in slot 2.
        sIncludes =  new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1
                , new String[] {"layout_toolbar_trans"}
                , new int[] {2}
                , new int[] {R.layout.layout_toolbar_trans});
        sViewsWithIds =  new SparseIntArray();
        // The tab strip and the pager are found by id in slots 3 and 4.
        sViewsWithIds.put(R.id.stlCoupons, 3);
        sViewsWithIds.put(R.id.vpCoupons, 4);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public CouponsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CouponsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the included toolbar binding.
        super(bindingComponent, root, 1
                , (com.google.android.material.appbar.AppBarLayout) bindings[1]
                , (com.ogaclejapan.smarttablayout.SmartTabLayout) bindings[3]
                , (SimpleToolbarBinding) bindings[2]
                , (androidx.viewpager.widget.ViewPager) bindings[4]
                );
        this.appbar.setTag(null);
        // The root is kept privately, since the parent has no field for it, and its binding tag is
        // then cleared.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registering the toolbar binding as contained makes its changes arrive through
        // onFieldChange as local field 0.
        setContainedBinding(this.titleLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The include is invalidated too, so a full refresh redoes the toolbar's bindings as well
        // as this layout's.
        titleLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the toolbar still counts as pending here.
        if (titleLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The flags are cleared without being read, since this layout binds nothing itself; the
        // toolbar's own pending values are applied here.
        executeBindingsOn(titleLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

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
