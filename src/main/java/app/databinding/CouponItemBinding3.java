/*
 * Binding for a coupon card that combines a CouponBean's data with a status code from a
 * CouponViewModel. setCoupon and setPresenter store their argument, raise bits 0x01 and 0x02 and
 * schedule a rebind, while invalidateAll raises 0x04. executeBindings takes and clears the bits,
 * then updates only the views that depend on what changed: styling and colors for any bit, the
 * four texts for a coupon change or a full rebind, and the status label for a presenter change or
 * a full rebind. setVariable routes ids 9 and 24 to the two setters.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.coupon.CouponStatusHelper;
import app.coupon.CouponViewStyler;
import com.telmetix.client.R;
import com.telmetix.client.module.coupon.bean.CouponBean;
import viewmodel.CouponViewModel;
import views2.TextBindingAdapter;

public class CouponItemBinding3 extends CouponBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only the left layout is found by id; it fills slot 9, the last of the 10 slots.
        viewsWithIds.put(R.id.layoutLeft, 9);
    }
    // bit 0: coupon changed, bit 1: presenter changed, bit 2: full rebind
    private long dirtyFlags = -1;

    public CouponItemBinding3(DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: 0 to 8 located by binding tag, and 9 located by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private CouponItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow CouponBinding's constructor parameters, not slot order.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (RelativeLayout) bindings[0]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[1]
                , (RelativeLayout) bindings[7]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
        );
        this.codeText.setTag(null);
        this.couponLayout.setTag(null);
        this.rightLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.valueText.setTag(null);
        this.titleText.setTag(null);
        this.expiryText.setTag(null);
        this.ruleText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCoupon(CouponBean coupon) {
        // The coupon is stored before the bit is raised, so the pass that sees the bit reads the
        // new object.
        this.coupon = coupon;
        synchronized (this) {
            dirtyFlags |= 0x01L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setPresenter(CouponViewModel presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x02L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults used when the coupon or the presenter is null: zero for codes and colors, and
        // null for texts.
        int statusColor = 0, statusCode = 0, textColor = 0;
        String statusText = null;
        String restrictToCategories = null, restrictToProducts = null;
        String showExpiredData = null, couponCode = null, couponDescription = null, couponName = null;
        int userHasReceived = 0;
        String holidays = null;
        CouponBean couponBean = coupon;
        CouponViewModel couponViewModel = presenter;
        // Any of the three bits: the style inputs depend on both the coupon and the status, so
        // they are recomputed whichever side changed.
        if ((dirtyFlags & 0x07L) != 0) {
            if (couponBean != null) {
                restrictToCategories = couponBean.restrict_to_categories;
                userHasReceived = couponBean.user_has_received;
                restrictToProducts = couponBean.restrict_to_products;
                holidays = couponBean.holidays;
            }
            // safeUnbox turns a missing presenter or a null status into 0, so the helpers always
            // receive an int.
            statusCode = safeUnbox(couponViewModel != null ? couponViewModel.getStatus() : null);

            // The expiry text color depends on the restrictions, holidays and status. For example,
            // after setPresenter alone (flags 0x02) this still runs and reads the restrictions
            // from the current coupon.
            textColor = CouponStatusHelper.getCouponTextColor(getRoot().getContext(), restrictToProducts, restrictToCategories, holidays, statusCode);

            // Status color and text depend only on the status code, so a coupon-only change (0x01)
            // skips them.
            if ((dirtyFlags & 0x06L) != 0) {
                statusColor = CouponStatusHelper.getStatusColor(getRoot().getContext(), statusCode);
                statusText = CouponStatusHelper.getCouponStatusText(getRoot().getContext(), statusCode);
            }
        }
        // These texts come only from the coupon, so a presenter-only change (0x02) leaves them as
        // they are.
        if ((dirtyFlags & 0x05L) != 0) {
            if (couponBean != null) {
                showExpiredData = couponBean.show_expired_date;
                couponCode = couponBean.coupon_code;
                couponDescription = couponBean.coupon_description;
                couponName = couponBean.coupon_name;
            }
        }
        if ((dirtyFlags & 0x07L) != 0) {
            // Restyles the code text, the right layout background and the footer visibility;
            // userHasReceived also feeds the code styling and the footer visibility.
            CouponViewStyler.applyCouponStyle(codeText, restrictToProducts, restrictToCategories, holidays, statusCode, userHasReceived);
            CouponViewStyler.setCouponBackground(rightLayout, restrictToProducts, restrictToCategories, holidays, statusCode);
            CouponViewStyler.setStatusLayoutVisibility(footerLayout, statusCode, userHasReceived);
            expiryText.setTextColor(textColor);
        }
        // Worked case: setCoupon and then setPresenter before a frame give flags 0x03, so all
        // three update blocks run in one pass.
        if ((dirtyFlags & 0x05L) != 0) {
            TextBindingAdapter.setText(valueText, couponCode);
            TextBindingAdapter.setText(titleText, couponDescription);
            TextBindingAdapter.setText(expiryText, couponName);
            TextBindingAdapter.setText(ruleText, showExpiredData);
        }
        if ((dirtyFlags & 0x06L) != 0) {
            this.statusText.setTextColor(statusColor);
            TextBindingAdapter.setText(this.statusText, statusText);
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
            dirtyFlags = 0x04L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variable ids are the property ids that the setters notify.
        boolean variableSet = true;
        // Any other id returns false and leaves state unchanged; an argument of the wrong type for
        // id 9 or 24 throws ClassCastException.
        if (9 == variableId) {
            setCoupon((CouponBean) variable);
        }
        else if (24 == variableId) {
            setPresenter((CouponViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
