/*
 * Binds an order detail screen built from ten included section layouts, plus bottom action
 * buttons, a scroll container, a banner and a refresh status view. Its three variables (title,
 * loading and count) are each stored and marked with a dirty bit. executeBindings then forwards
 * them to the included address binding as its title, selected and quantity. Every step of the
 * binding cycle (invalidate, pending check, execute) is repeated on each of the ten child
 * bindings, so one call on this binding covers the whole screen. The constructor resolves 32
 * slots, registers the children and invalidates everything once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public class OrderDetailBindingImpl extends HomeFragmentBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // All ten section layouts are placed inside the view in slot 1 (the LinearLayout kept as
        // layoutRoot), and their bindings take slots 3 to 12 in the listed order; for example,
        // layout_order_detail_address goes to slot 5.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(1, 
            new String[] {"layout_order_detail_order_tip", "layout_order_detail_information", "layout_order_detail_address", "layout_order_detail_payment", "layout_order_detail_product", "layout_order_detail_associated", "layout_order_detail_total", "layout_order_detail_installment", "layout_order_detail_history", "layout_order_detail_out_of_stock"},
            new int[] {3, 4, 5, 6, 7, 8, 9, 10, 11, 12},
            new int[] {com.telmetix.client.R.layout.layout_order_detail_order_tip, com.telmetix.client.R.layout.layout_order_detail_information, com.telmetix.client.R.layout.layout_order_detail_address, com.telmetix.client.R.layout.layout_order_detail_payment, com.telmetix.client.R.layout.layout_order_detail_product, com.telmetix.client.R.layout.layout_order_detail_associated, com.telmetix.client.R.layout.layout_order_detail_total, com.telmetix.client.R.layout.layout_order_detail_installment, com.telmetix.client.R.layout.layout_order_detail_history, com.telmetix.client.R.layout.layout_order_detail_out_of_stock});
        // Id-matched views fill slot 2 and slots 13–31; slot 0 is the RelativeLayout root, found
        // by its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.telmetix.client.R.id.layoutTitle, 2);
        sViewsWithIds.put(com.telmetix.client.R.id.layoutBottom, 13);
        sViewsWithIds.put(com.telmetix.client.R.id.tvTracking, 14);
        sViewsWithIds.put(com.telmetix.client.R.id.tvCancel, 15);
        sViewsWithIds.put(com.telmetix.client.R.id.tvRefund, 16);
        sViewsWithIds.put(com.telmetix.client.R.id.tvDelete, 17);
        sViewsWithIds.put(com.telmetix.client.R.id.tvLiveChat, 18);
        sViewsWithIds.put(com.telmetix.client.R.id.tvSnatch, 19);
        sViewsWithIds.put(com.telmetix.client.R.id.tvReview, 20);
        sViewsWithIds.put(com.telmetix.client.R.id.tvOutOfStock, 21);
        sViewsWithIds.put(com.telmetix.client.R.id.tvRecevied, 22);
        sViewsWithIds.put(com.telmetix.client.R.id.tvCodConfirm, 23);
        sViewsWithIds.put(com.telmetix.client.R.id.tvCheckout, 24);
        sViewsWithIds.put(com.telmetix.client.R.id.tvRepurchase, 25);
        sViewsWithIds.put(com.telmetix.client.R.id.tvViewBoleto, 26);
        sViewsWithIds.put(com.telmetix.client.R.id.tvReminder, 27);
        sViewsWithIds.put(com.telmetix.client.R.id.tv_invoice, 28);
        sViewsWithIds.put(com.telmetix.client.R.id.layoutContent, 29);
        sViewsWithIds.put(com.telmetix.client.R.id.layoutBanner, 30);
        sViewsWithIds.put(com.telmetix.client.R.id.ptrStatus, 31);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout layoutRoot;


    public OrderDetailBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private OrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched by position to the base constructor and their slots are not in
        // order (slot 8 comes first, slot 30 second), so each cast must keep its slot when the
        // layout changes.
        super(bindingComponent, root, 10
            , (app.databinding.TextPairBinding) bindings[8]

            , (com.telmetix.client.views.biz.ActivityBannerView) bindings[30]

            , (android.widget.LinearLayout) bindings[13]

            , (app.databinding.FilterBinding) bindings[12]

            , (androidx.core.widget.NestedScrollView) bindings[29]
            , (app.databinding.ContainerBinding) bindings[11]
            , (app.databinding.InstallmentBaseBinding) bindings[10]
            , (app.databinding.CartItemBinding) bindings[5]
            , (app.databinding.OrderSummaryBaseBinding) bindings[4]
            , (app.databinding.OrderDetailProductsBinding) bindings[7]
            , (app.databinding.OrderSummaryBinding) bindings[9]
            , (app.databinding.OrderTipBinding) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.view.View) bindings[2]
            , (app.databinding.PaymentBaseBinding) bindings[6]
            , (com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView) bindings[31]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[26]
            );
        // Each included binding is registered with this one as its container before invalidateAll
        // walks them below.
        setContainedBinding(this.layoutAssociatedOrders);
        setContainedBinding(this.layoutCodOptions);
        setContainedBinding(this.layoutStatusHistory);
        setContainedBinding(this.layoutInstallment);
        setContainedBinding(this.layoutAddress);
        setContainedBinding(this.layoutOrderInfo);
        setContainedBinding(this.layoutProducts);
        setContainedBinding(this.layoutTotal);
        setContainedBinding(this.layoutHeadTip);
        this.rootLayout.setTag(null);
        setContainedBinding(this.layoutPayment);
        this.layoutRoot = (android.widget.LinearLayout) bindings[1];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2000 is the full-refresh bit and is part of every forwarding mask below
                // (0x3000, 0x2800, 0x2400), so a full refresh sends all three variables to the
                // address binding.
                mDirtyFlags = 0x2000L;
        }
        // Children are invalidated too, so each rebuilds its own views on its next pass.
        layoutHeadTip.invalidateAll();
        layoutOrderInfo.invalidateAll();
        layoutAddress.invalidateAll();
        layoutPayment.invalidateAll();
        layoutProducts.invalidateAll();
        layoutAssociatedOrders.invalidateAll();
        layoutTotal.invalidateAll();
        layoutInstallment.invalidateAll();
        layoutStatusHistory.invalidateAll();
        layoutCodOptions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns at the first child with pending work; the order of the checks changes only how
        // many children are asked, not the result.
        if (layoutHeadTip.hasPendingBindings()) {
            return true;
        }
        if (layoutOrderInfo.hasPendingBindings()) {
            return true;
        }
        if (layoutAddress.hasPendingBindings()) {
            return true;
        }
        if (layoutPayment.hasPendingBindings()) {
            return true;
        }
        if (layoutProducts.hasPendingBindings()) {
            return true;
        }
        if (layoutAssociatedOrders.hasPendingBindings()) {
            return true;
        }
        if (layoutTotal.hasPendingBindings()) {
            return true;
        }
        if (layoutInstallment.hasPendingBindings()) {
            return true;
        }
        if (layoutStatusHistory.hasPendingBindings()) {
            return true;
        }
        if (layoutCodOptions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x1000 reaches only the title mask 0x3000, so a title change alone leaves
            // loading and count unforwarded.
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            // For example, setLoading(true) sets 0x800; in executeBindings 0x800 & 0x2800 is
            // nonzero, so the address binding gets setSelected(true), while 0x800 & 0x3000 is zero
            // and the title is not resent.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setCount(java.lang.Integer Count) {
        this.mCount = Count;
        synchronized(this) {
            // Bit 0x400 reaches only the count mask 0x2400.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means values set during this pass raise a new
            // bit rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer count = mCount;
        boolean loading = mLoading;
        java.lang.String title = mTitle;

        long dirtyFlagsAndroidxDatabindingViewDataBindingSafeUnboxCount = dirtyFlags & 0x2400L;
        long dirtyFlagsAndroidxDatabindingViewDataBindingSafeUnboxLoading = dirtyFlags & 0x2800L;

        // Forwarding happens before the child passes below, so the address binding's own
        // executeBindings sees the new values in this same pass.
        if ((dirtyFlags & 0x3000L) != 0) {
        this.layoutAddress.setTitle(title);
        }
        if (dirtyFlagsAndroidxDatabindingViewDataBindingSafeUnboxLoading != 0) {
        this.layoutAddress.setSelected(loading);
        }
        if (dirtyFlagsAndroidxDatabindingViewDataBindingSafeUnboxCount != 0) {
        this.layoutAddress.setQuantity(count);
        }
        // executeBindingsOn runs each child's pending bindings now, in include order, instead of
        // leaving them to separately scheduled rebinds.
        executeBindingsOn(layoutHeadTip);
        executeBindingsOn(layoutOrderInfo);
        executeBindingsOn(layoutAddress);
        executeBindingsOn(layoutPayment);
        executeBindingsOn(layoutProducts);
        executeBindingsOn(layoutAssociatedOrders);
        executeBindingsOn(layoutTotal);
        executeBindingsOn(layoutInstallment);
        executeBindingsOn(layoutStatusHistory);
        executeBindingsOn(layoutCodOptions);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 10 (0x400L): count
        flag 11 (0x800L): loading
        flag 12 (0x1000L): title
        flag 13 (0x2000L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Variable ids are the property ids that the setters raise.
        boolean variableSet = true;
        if (2 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (3 == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else if (11 == variableId) {
            setCount((java.lang.Integer) variable);
        }
        else {
            // Any other id returns false, telling the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false; no observable field is handled here.
        return false;
    }
}
