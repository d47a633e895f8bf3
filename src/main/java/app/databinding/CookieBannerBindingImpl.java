/*
 * Builds a CookieBannerBinding from an inflated view. mapBindings fills a six-slot array with the
 * root ConstraintLayout in slot 0 and the five listed ids in slots 1 to 5. The private constructor
 * casts these slots into the base fields. Having no expressions or variables, the binding
 * otherwise only keeps a dirty flag, which invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CookieBannerBindingImpl extends CookieBannerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.telmetix.client.R.id.gl_top, 1);
        sViewsWithIds.put(com.telmetix.client.R.id.gl_bottom, 2);
        sViewsWithIds.put(com.telmetix.client.R.id.cb_select, 3);
        sViewsWithIds.put(com.telmetix.client.R.id.tv_cookie_name, 4);
        sViewsWithIds.put(com.telmetix.client.R.id.tv_cookie_desc, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CookieBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 slots are the root plus five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CookieBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 (gl_bottom) goes to bottomGuideline and slot 1 (gl_top) to topGuideline. Both are
        // Guideline, so the casts would not catch a swap.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The root is held privately because the base class has no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set; it narrows mDirtyFlags from all ones to 0x1 and requests
        // a rebind.
        invalidateAll();
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        synchronized(this) {
            // With nothing to copy to views, resetting the flag to zero is all that marks the
            // binding clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false in every case, since no fields are observed.
        return false;
    }
}
