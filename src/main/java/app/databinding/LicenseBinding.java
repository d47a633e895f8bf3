/*
 * Binds a layout with a CheckBox and no bound data: views are found once and passed to
 * CheckBoxRowBinding, and the root LinearLayout is kept here. The dirty flag only records whether
 * the initial pass has run, since executeBindings has nothing to apply beyond clearing it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class LicenseBinding extends CheckBoxRowBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * -1 keeps hasPendingBindings true until the first executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public LicenseBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: slot 0 is the root, found by its tag, and slots 1 to 5 come from the ids in
        // viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewIdMap));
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

    private LicenseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CheckBox) bindings[2]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag used to locate the root, then associates this binding with it and queues
        // the first pass.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIdMap.put(R.id.layoutLicense, 1);
        viewIdMap.put(R.id.cbPosted, 2);
        viewIdMap.put(R.id.tvPostedLincensing, 3);
        viewIdMap.put(R.id.tvLicense, 4);
        viewIdMap.put(R.id.tvSubmit, 5);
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
