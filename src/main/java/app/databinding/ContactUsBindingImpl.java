/*
 * Creates a ContactUsBinding from an inflated view. mapBindings locates seventeen views by id plus
 * the root, and the private constructor casts each slot into the base fields. Because the layout
 * has no expressions, the rest only tracks a dirty flag under the lock on this: invalidateAll
 * marks it and asks for a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether that clear has happened.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ContactUsBindingImpl extends ContactUsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot. Slot 0 is the root, so the ids run from 1 to 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.telmetix.client.R.id.layoutTitle, 1);
        sViewsWithIds.put(com.telmetix.client.R.id.svContact, 2);
        sViewsWithIds.put(com.telmetix.client.R.id.layoutContent, 3);
        sViewsWithIds.put(com.telmetix.client.R.id.tvContactUsHint, 4);
        sViewsWithIds.put(com.telmetix.client.R.id.layoutTopicOption, 5);
        sViewsWithIds.put(com.telmetix.client.R.id.tvTopicOption, 6);
        sViewsWithIds.put(com.telmetix.client.R.id.etContent, 7);
        sViewsWithIds.put(com.telmetix.client.R.id.gvPost, 8);
        sViewsWithIds.put(com.telmetix.client.R.id.etEmail, 9);
        sViewsWithIds.put(com.telmetix.client.R.id.etPhone, 10);
        sViewsWithIds.put(com.telmetix.client.R.id.line_submit, 11);
        sViewsWithIds.put(com.telmetix.client.R.id.et_order_num, 12);
        sViewsWithIds.put(com.telmetix.client.R.id.layoutOrder, 13);
        sViewsWithIds.put(com.telmetix.client.R.id.recyclerView, 14);
        sViewsWithIds.put(com.telmetix.client.R.id.tvSeeMore, 15);
        sViewsWithIds.put(com.telmetix.client.R.id.tvNoOrder, 16);
        sViewsWithIds.put(com.telmetix.client.R.id.tv_submit, 17);
    }

    public ContactUsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 18 slots are the root plus the seventeen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ContactUsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor, not the slot numbers. For example, contentEdit
        // takes slot 7 (etContent), emailEdit takes slot 9 (etEmail), and rootLayout takes slot 0,
        // the root itself. A wrong type at any slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[10]
            , (android.widget.GridView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.view.View) bindings[11]
            , (com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView) bindings[14]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[6]
            );
        // Uses rootLayout because this class keeps no separate private root field; the base
        // constructor has already assigned it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind only after every field is assigned.
        invalidateAll();
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value of mDirtyFlags with 0x1, which still counts
                // as pending until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // This layout has no variables, so there is nothing to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because a local field count of 0 means there are no observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to apply, resetting to zero is the whole rebind.
            mDirtyFlags = 0;
        }
    }
}
