/*
 * Binds a "view more" row, whose root is a ConstraintLayout, to its text and icon. The public
 * constructor fills three slots through mapBindings, and the private constructor casts slot 1 to
 * TextView and slot 2 to AppCompatImageView for TitleIconBinding. executeBindings only clears the
 * dirty flag, because the binding holds no variables of its own.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class ViewMoreBinding extends TitleIconBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * R.id.more_tv goes to slot 1 and R.id.view_more_iv to slot 2; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.more_tv, 1);
        sViewsWithIds.put(R.id.view_more_iv, 2);
    }

    @NonNull

    private final ConstraintLayout root;

    /**
     * Starts at -1 so that the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public ViewMoreBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludedViews, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ViewMoreBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The local field count is 0, and the views must match their slots: the more_tv view in
        // slot 1 has to be a TextView, or the cast throws.
        super(bindingComponent, root, 0

                , (TextView) bindings[1], (AppCompatImageView) bindings[2]);
        this.root = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then stores this binding on the same view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
