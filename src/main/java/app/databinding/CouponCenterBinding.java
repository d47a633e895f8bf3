/*
 * Binding for a coupon screen root that nests one included layout binding inside its content
 * layout. The static includes table places the item_coupon_center_title layout, included in slot
 * 1, into slot 2, and mapBindings binds it so the constructor receives a ready child binding. The
 * parent passes each lifecycle call on to that child: invalidateAll invalidates it,
 * executeBindings runs its pending bindings, and hasPendingBindings also reports the child's
 * pending state.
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

public class CouponCenterBinding extends HomeBinding2 {

    /**
     * Sized 8 to match the bindings array; only slot 1 carries an include.
     */
    private static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);
    private static final SparseIntArray viewsWithIds;

    static {
        includes.setIncludes(1
                , new String[] {"item_coupon_center_title"}
                , new int[] {2}
                , new int[] {R.layout.item_coupon_center_title});
        viewsWithIds = new SparseIntArray();
        // Views found by id rather than by binding tag land in slots 3 to 7.
        viewsWithIds.put(R.id.toolbar, 3);
        viewsWithIds.put(R.id.appbar, 4);
        viewsWithIds.put(R.id.stlCategory, 5);
        viewsWithIds.put(R.id.vpCoupon, 6);
        viewsWithIds.put(R.id.ptrLoading, 7);
    }
    private long dirtyFlags = -1;

    public CouponCenterBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private CouponCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the included binding is tracked as local field 0.
        super(bindingComponent, root, 1
                , (AppBarLayout) bindings[4]
                , (CouponListBaseBinding) bindings[2]
                , (LinearLayout) bindings[1]
                , (RelativeLayout) bindings[0]
                , (PullToRefreshStatusView) bindings[7]
                , (SmartTabLayout) bindings[5]
                , (Toolbar) bindings[3]
                , (ViewPager) bindings[6]
        );
        // Makes the child's rebind requests go through this binding, so one pass executes both.
        setContainedBinding(this.tabContent);
        this.contentLayout.setTag(null);
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs the child's pending bindings after this binding's own empty work; without this
        // step, a child rebind routed to this binding would leave the child's views stale.
        ViewDataBinding.executeBindingsOn(tabContent);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The child has its own dirty state, so it is checked separately from this binding's
        // flags.
        if (tabContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the full-rebind flag; bit 0x1 is set by onFieldChange for the child.
            dirtyFlags = 0x02L;
        }
        // Invalidating the child as well lets a single pass refresh both bindings.
        tabContent.invalidateAll();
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
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
