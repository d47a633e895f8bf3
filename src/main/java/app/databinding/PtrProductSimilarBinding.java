/*
 * Resolves the status-bar view, the pull-to-refresh list and the root through mapBindings and
 * passes the first two to PtrToolbarBaseBinding. With no variables a pass writes nothing:
 * invalidateAll marks a pass pending and requests it, and executeBindings clears the mark.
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

/**
 * Binds activity_similar. It has no variables; SimilarActivity fills the list itself.
 */
public class PtrProductSimilarBinding extends PtrToolbarBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1 is the status bar and slot 2 the list; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 1);
        sViewsWithIds.put(R.id.pullRefreshList, 2);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * -1 counts as pending until invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public PtrProductSimilarBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PtrProductSimilarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the list before the status bar, so slot 2 comes first.
        super(bindingComponent, root, 0
                , (PullToRefreshRecyclerPageView) bindings[2]
                , (View) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that mapBindings found the root by; setRootTag then links the root
        // view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
