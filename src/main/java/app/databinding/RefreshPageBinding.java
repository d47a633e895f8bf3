/*
 * Binds the refresh page layout, whose root is a LinearLayout, to its title area and its
 * pull-to-refresh view. The public constructor fills three slots through mapBindings, and the
 * private constructor passes slot 1 as the placeholder view and slot 2 as the refresh view to
 * RefreshPageBaseBinding. No variables are declared, so executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;
import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

public class RefreshPageBinding extends RefreshPageBaseBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;

    /**
     * R.id.layoutTitle goes to slot 1 and R.id.ptr to slot 2; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutTitle, 1);
        sViewsWithIds.put(R.id.ptr, 2);
    }

    @NonNull

    private final LinearLayout root;

    /**
     * The starting value of -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public RefreshPageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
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

    private RefreshPageBinding(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The view with id layoutTitle becomes placeholderView and is cast only to View. The ptr
        // view must really be a PullToRefreshRecyclerPageView, or this cast throws.
        super(bindingComponent, root, 0

                , (View) bindings[1], (PullToRefreshRecyclerPageView) bindings[2]);
        this.root = (LinearLayout) bindings[0];
        // Clears the root's plain tag before setRootTag attaches this binding to it.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
