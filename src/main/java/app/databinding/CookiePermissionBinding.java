/*
 * Backs a permission dialog layout that has no variables. The static table places eleven
 * id-carrying views in slots 1 to 11 of a 12-slot array, and the constructor passes them to the
 * superclass, keeping only the slot-0 root ConstraintLayout. Dirty bits are kept, but
 * executeBindings only clears them and never writes to any view.
 */
package app.databinding;

public class CookiePermissionBinding extends ScrollListBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static
    {
        includes = null;
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(com.telmetix.client.R.id.guideline_top, 1);
        viewsWithIds.put(com.telmetix.client.R.id.tv_summary_desc, 2);
        viewsWithIds.put(com.telmetix.client.R.id.nsv_permission_detail, 3);
        viewsWithIds.put(com.telmetix.client.R.id.tv_dialog_title, 4);
        viewsWithIds.put(com.telmetix.client.R.id.tv_dialog_desc, 5);
        viewsWithIds.put(com.telmetix.client.R.id.tv_cookie_title, 6);
        viewsWithIds.put(com.telmetix.client.R.id.rv_cookie_permission, 7);
        viewsWithIds.put(com.telmetix.client.R.id.guideline_middle, 8);
        viewsWithIds.put(com.telmetix.client.R.id.btn_positive, 9);
        viewsWithIds.put(com.telmetix.client.R.id.btn_negative, 10);
        viewsWithIds.put(com.telmetix.client.R.id.guideline_bottom, 11);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public CookiePermissionBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // The slot count of 12 is the highest table slot, 11, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }
    private CookiePermissionBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The views are passed in the superclass's parameter order, not slot order. A wrong cast
        // throws ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root is located by its tag, which is cleared once it is found.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses. It keeps hasPendingBindings true until the
                // next pass clears it.
                mDirtyFlags = 0x1L;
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
        // Accepts any id, stores nothing and returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        // There are no bindings to run, so the pass only resets the flags under the lock.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
