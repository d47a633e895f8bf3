/*
 * Builds a VideoBinding from a five-slot array that mapBindings fills with the root and four ids.
 * It casts each slot into the base fields and keeps the root RelativeLayout privately. The layout
 * has no expressions, so binding work is limited to a dirty flag that invalidateAll sets and
 * executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class VideoBindingImpl extends VideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.telmetix.client.R.id.layoutVideoSurface, 1);
        sViewsWithIds.put(com.telmetix.client.R.id.svVideo, 2);
        sViewsWithIds.put(com.telmetix.client.R.id.toolbar, 3);
        sViewsWithIds.put(com.telmetix.client.R.id.pwLoading, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public VideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 slots are the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots do not follow parameter order: surfaceContainer is slot 1 (layoutVideoSurface),
        // loadingWheel is slot 4 (pwLoading), videoSurface is slot 2 (svVideo) and toolbar is slot
        // 3.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (com.telmetix.client.views.ProgressWheel) bindings[4]
            , (android.view.SurfaceView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, so every field is set before the first rebind is requested.
        invalidateAll();
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the initial all-ones value of mDirtyFlags to 0x1, which still counts as
                // pending until executeBindings runs.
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
            // With nothing to copy to views, resetting to zero is all that marks the binding
            // clean.
            mDirtyFlags = 0;
        }
    }

    /**
     * Returning false tells the caller the variable id was not used.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because there are no observed fields.
        return false;
    }
}
