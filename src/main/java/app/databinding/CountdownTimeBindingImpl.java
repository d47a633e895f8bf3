/*
 * Binds a layout whose root linear layout holds a title text and a countdown view but has no
 * variables or expressions. Binding therefore only resolves the views and keeps the dirty flag the
 * binding cycle checks. The constructor finds the views, then invalidateAll sets one flag that the
 * next executeBindings simply clears.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public class CountdownTimeBindingImpl extends CountdownViewBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
            // The title and countdown are found by id into slots 1 and 2; slot 0 is the root,
            // found by its binding tag.
            sViewsWithIds.put(com.telmetix.client.R.id.tvTitle, 1);
            sViewsWithIds.put(com.telmetix.client.R.id.cvTime, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout layoutRoot;


    public CountdownTimeBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CountdownTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to the base constructor by position: the countdown from slot 2 first, then the
        // title from slot 1.
        super(bindingComponent, root, 0
            , (cn.iwgang.countdownview.CountdownView) bindings[2]

            , (android.widget.TextView) bindings[1]
            );
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this layout has, so hasPendingBindings stays true until
                // a pass clears it.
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
    protected void executeBindings() {
        // With nothing to bind, a pass only zeroes the flag so hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are tracked.
        return false;
    }
}
