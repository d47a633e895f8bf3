/*
 * Binding for the layout that holds tvCodOutOfStockHint and layoutOutOfStockOptions: a hint
 * TextView and a RadioGroup under a LinearLayout root, both found by view id. It has no bound
 * data, so executeBindings only clears the dirty flag that invalidateAll sets, and
 * hasPendingBindings reports true until that happens.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class CodOutOfStockBinding extends FilterBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        // Maps view ids to slots in the bindings array: the hint goes to slot 1 and the options
        // group to slot 2, with the tagged root in slot 0.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tvCodOutOfStockHint, 1);
        viewsWithIds.put(R.id.layoutOutOfStockOptions, 2);
    }
    private long dirtyFlags = -1;

    @NonNull
    private final LinearLayout rootLayout;

    public CodOutOfStockBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is one more than the highest slot used, so the array holds indexes 0 through 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private CodOutOfStockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // FilterBinding's constructor receives the group first and the hint second; the casts must
        // follow its parameter order.
        super(bindingComponent, root, 0
                , (RadioGroup) bindings[2]
                , (TextView) bindings[1]
        );
        // The root is kept in this class's own field so that its binding tag can be cleared.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only resets the flags and hasPendingBindings turns false.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x01L;
        }
        requestRebind();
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
}
