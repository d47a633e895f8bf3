/*
 * Concrete binding for the coupon card. The constructor maps seven slots, clears the binding tags
 * and calls invalidateAll(). setBean() stores the bean, sets dirty bit 0x1 and asks for a rebind.
 * executeBindings() then reads the bean's name, small name and free-gift flag, picks one of two
 * background drawables for the icon, and writes all three views together. The dirty bits are read
 * and cleared under the instance lock, so a setBean() that arrives during a pass marks the next
 * one.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.NewCustomerCouponDetailBean;

public class NewCustomerCouponBindingImpl extends NewCustomerCouponBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts. The three guidelines found by id take slots 4 to 6, and
        // the views with binding expressions take slots 0 to 3.
        includes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gl_start, 4);
        sViewsWithIds.put(R.id.gl_title_01, 5);
        sViewsWithIds.put(R.id.gl_title_02, 6);
    }

    /**
     * All bits are set until invalidateAll() in the constructor replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public NewCustomerCouponBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, sViewsWithIds));
    }

    private NewCustomerCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the icon, slot 2 couponName and slot 3 couponNameSmall. The local field count
        // is 0 because the bean is not observed.
        super(bindingComponent, root, 0
            , (Guideline) bindings[4]
            , (Guideline) bindings[5]
            , (Guideline) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (AppCompatImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.couponNameSmall.setTag(null);
        this.couponName.setTag(null);
        setRootTag(root);
        // Setting 0x2 here means the first pass writes the views even if setBean() is never
        // called.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset in one locked step, so no bit set by another thread is lost
        // between the two.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The bean is read once into a local, so the whole pass uses the same bean even if
        // setBean() runs in the meantime.
        NewCustomerCouponDetailBean bean = this.mBean;
        // 0x1 comes from setBean and 0x2 from invalidateAll(). Either bit means the bean fields must be
        // written to the views again.
        long masked = dirtyFlags & 0x3L;
        // These are the defaults for a null bean. Flag 0 selects the coupon background, and both
        // texts become null.
        int beanIsFreegift = 0;
        Drawable drawable = null;
        String beanCouponName = null;
        String beanCouponNameSmall = null;
        if (masked != 0L) {
            if (bean != null) {
                beanCouponName = bean.coupon_name;
                beanIsFreegift = bean.isFreegift;
                beanCouponNameSmall = bean.coupon_name_small;
            }
            // Only exactly 1 counts as a free gift; 0, 2 or any other value selects the coupon
            // drawable. For example, setBean() with isFreegift 1 gives dirty 0x1 and masked 0x1,
            // so the icon gets the free-gift background.
            boolean freegiftCheck = beanIsFreegift == 1;
            if (masked != 0L) {
                dirtyFlags |= freegiftCheck ? 0x8L : 0x4L;
            }
            // free gifts and coupons use different backgrounds
            drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(
                this.icon.getContext()
                , freegiftCheck ? R.drawable.bg_item_new_user_free_gift : R.drawable.bg_item_new_user_coupon
            );
        }
        // When neither 0x1 nor 0x2 is set, the views keep what the last pass wrote.
        if ((dirtyFlags & 0x3L) != 0L) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, drawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponNameSmall, beanCouponNameSmall);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponName, beanCouponName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value counts as pending, including the -1 left over if invalidateAll() has
        // not yet run.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setBean(NewCustomerCouponDetailBean bean) {
        // The bean is stored first and the dirty bit set after it, so the scheduled pass reads
        // this bean.
        this.mBean = bean;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 15 that the bean changed. setVariable() accepts the same
        // id.
        notifyPropertyChanged(15);
        // Only schedules the pass; the views are not updated inside this call.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variable ids are the property ids that the setters notify.
        boolean variableSet = true;
        // Any other id returns false, so the caller can tell the variable was not applied.
        if (15 == variableId) {
            setBean((NewCustomerCouponDetailBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bean is not observed. Changes made to its fields after setBean() appear only after
        // another setBean() or invalidateAll().
        return false;
    }
}
