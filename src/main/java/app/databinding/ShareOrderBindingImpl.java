/*
 * Fills the shared-order card from a ShareOrderBean. The email, status and purchase date go to
 * their texts unchanged, and the order-number text gets a string resource followed by the order
 * id. setOrder stores the bean, sets dirty bit 0x1, notifies property 4 and requests a rebind,
 * while invalidateAll sets bit 0x2. executeBindings copies and clears the flags and redoes all
 * four texts when either bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class ShareOrderBindingImpl extends ShareOrderBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A null id table means every view in the five slots is found by its binding tag alone.
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootLayout;

    public ShareOrderBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // There are five slots: the root at 0 and the four texts at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShareOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the field order: email is 1, date 2, order number 3 and
        // status 4. The casts must stay paired accordingly.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.emailText.setTag(null);
        // The root is kept privately, since the parent has no field for it. All five tags are
        // cleared once the views are stored.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orderNoText.setTag(null);
        this.statusText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first pass fills the texts even before setOrder is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setOrder(com.telmetix.client.module.newuser.bean.ShareOrderBean Bean) {
        this.bean = Bean;
        synchronized(this) {
            // Bit 0x1 marks the bean as changed; executeBindings tests it together with 0x2 under
            // the 0x3 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock means a setOrder during this pass sets
            // its bit again for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanOrders_id = null;
        java.lang.String beanCustomers_email_address = null;
        java.lang.String beanDate_purchased = null;
        com.telmetix.client.module.newuser.bean.ShareOrderBean bean = this.bean;
        java.lang.String beanOrders_status_name = null;

        java.lang.String javaLangStringOrderNoTextAndroidResourcesGetStringOrderNoText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null bean the four strings stay null.
            if (bean != null) {
                // read bean.orders_id
                beanOrders_id = bean.getOrders_id();
                // read bean.customers_email_address
                beanCustomers_email_address = bean.getCustomers_email_address();
                // read bean.date_purchased
                beanDate_purchased = bean.getDate_purchased();
                // read bean.orders_status_name
                beanOrders_status_name = bean.getOrders_status_name();
            }


            // The prefix comes from the order-number view's resources and is joined by plain
            // string concatenation with no separator. For example, prefix P and id 1024 give
            // P1024. A null id, as with a null bean, appends the text null.
            javaLangStringOrderNoTextAndroidResourcesGetStringOrderNoText = (((this.orderNoText.getResources().getString(R.string.refund_order_order_no)) + (beanOrders_id)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All four texts go through the same text adapter; with no bean, the three raw fields
            // reach it as null.
            views2.TextBindingAdapter.setText(this.emailText, beanCustomers_email_address);
            views2.TextBindingAdapter.setText(this.orderNoText, javaLangStringOrderNoTextAndroidResourcesGetStringOrderNoText);
            views2.TextBindingAdapter.setText(this.statusText, beanOrders_status_name);
            views2.TextBindingAdapter.setText(this.dateText, beanDate_purchased);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variable ids are the property ids that the setters notify.
        boolean variableSet = true;
        if (4 == variableId) {
            setOrder((com.telmetix.client.module.newuser.bean.ShareOrderBean) variable);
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
