/*
 * Shows a coupon's three text fields. With no id table, all four slots (the root LinearLayout and
 * three TextViews) are located by tag. executeBindings copies coupon_expire_date,
 * coupon_name_small and coupon_name from the superclass's coupon field into expiryView, valueView
 * and codeView whenever bit 0x1 or 0x2 is pending.
 */
package app.databinding;

public class CouponItemBinding2 extends CouponItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static
    {
        includes = null;
        viewsWithIds = null;
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;

    public CouponItemBinding2(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // Four slots are needed: the root and three TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private CouponItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that were used to locate each bound view.
        this.expiryView.setTag(null);
        this.valueView.setTag(null);
        this.codeView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind. The mask 0x3 used by the text block includes it.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Accepts any id, stores nothing and returns true. The coupon field is not set through
        // this method.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String couponCouponExpireDate = null;
        java.lang.String couponCouponNameSmall = null;
        // coupon is read once into a local, so a single pass works from a single object
        // throughout.
        com.telmetix.client.module.coupon.bean.CouponBean coupon = this.coupon;
        java.lang.String couponCouponName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null coupon leaves all three strings null, which clears the displayed texts.
                if (coupon != null) {
                    // read coupon.coupon_expire_date
                    couponCouponExpireDate = coupon.coupon_expire_date;
                    // read coupon.coupon_name_small
                    couponCouponNameSmall = coupon.coupon_name_small;
                    // read coupon.coupon_name
                    couponCouponName = coupon.coupon_name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The adapter skips the write when the new text equals what the view already shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.expiryView, couponCouponExpireDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, couponCouponNameSmall);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeView, couponCouponName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
