/*
 * Binds a page whose only bound content is an included layout. IncludedLayouts places
 * layout_toolbar_trans at slot 1 under the root, and the id table fills slots 2 to 9. This binding
 * has no variables of its own. invalidateAll, hasPendingBindings and executeBindings each also act
 * on the contained statusLayout binding, so the child is refreshed in this binding's passes.
 */
package app.databinding;

public class NewUserGiftBinding extends ListPageBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static
    {
        // 10 matches the slot count given to mapBindings. setIncludes(0, ...) records that the
        // include sits directly inside the slot-0 root.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        includes.setIncludes(0, 
            new String[] {"layout_toolbar_trans"},
            new int[] {1},
            new int[] {com.telmetix.client.R.layout.layout_toolbar_trans});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(com.telmetix.client.R.id.appbar, 2);
        viewsWithIds.put(com.telmetix.client.R.id.layoutNewUserGift, 3);
        viewsWithIds.put(com.telmetix.client.R.id.tv_title, 4);
        viewsWithIds.put(com.telmetix.client.R.id.tv_tips, 5);
        viewsWithIds.put(com.telmetix.client.R.id.btn_go_shopping, 6);
        viewsWithIds.put(com.telmetix.client.R.id.urv_coupon, 7);
        viewsWithIds.put(com.telmetix.client.R.id.ptrrNewUserGift, 8);
        viewsWithIds.put(com.telmetix.client.R.id.ptrLoading, 9);
    }

    public NewUserGiftBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }
    private NewUserGiftBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Slot 1 arrives as a SimpleToolbarBinding that mapBindings has already created for the
        // included layout.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (SimpleToolbarBinding) bindings[1]
            , (com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView) bindings[9]
            , (com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView) bindings[7]
            );
        this.headerLayout.setTag(null);
        // Registers statusLayout as a child binding before invalidateAll below touches it.
        setContainedBinding(this.statusLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated first. This binding's own rebind then runs the child's pending
        // bindings inside executeBindings.
        statusLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending state counts as well, so pending work is reported even when this
        // binding's own flags are clear.
        if (statusLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings as part of this pass.
        executeBindingsOn(statusLayout);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
