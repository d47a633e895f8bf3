/*
 * Binds a layout that has no data expressions. The public constructor has mapBindings find eight
 * views by id plus the root, and the private constructor casts each slot into the
 * ProgressLottieBaseBinding constructor. After that, the binding only keeps a dirty flag under the
 * lock on this: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AdvertisingBindingImpl extends ProgressLottieBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each listed id to its slot. Slot 0 is kept for the root, so the eight ids take
        // slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.telmetix.client.R.id.ivAdvertising, 1);
        sViewsWithIds.put(com.telmetix.client.R.id.layoutTime, 2);
        sViewsWithIds.put(com.telmetix.client.R.id.cpbTime, 3);
        sViewsWithIds.put(com.telmetix.client.R.id.ivCenterText, 4);
        sViewsWithIds.put(com.telmetix.client.R.id.lavLoading, 5);
        sViewsWithIds.put(com.telmetix.client.R.id.layoutGender, 6);
        sViewsWithIds.put(com.telmetix.client.R.id.tvMan, 7);
        sViewsWithIds.put(com.telmetix.client.R.id.tvWomen, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public AdvertisingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 slots are the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AdvertisingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: the
        // CircleProgressBar from slot 3 comes first and the ImageView from slot 1 comes second. A
        // cast throws ClassCastException if the layout holds another view type under that id.
        super(bindingComponent, root, 0
            , (com.dinuscxj.progressbar.CircleProgressBar) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag stores this binding on the root view, so it can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The mDirtyFlags initializer of -1 (all bits set) keeps hasPendingBindings true until this
     * first call narrows the flag to 0x1, the only flag this layout uses.
     */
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
            // With no expressions to apply, clearing the flag is the whole rebind.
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
        // Always false, because the local field count is 0 and there is no observed field that
        // could change.
        return false;
    }
}
