/*
 * Binds a tab item layout with no bound values: the public constructor locates four views, passes
 * the tab container, title and count image to BannerBinding, and keeps the root RelativeLayout
 * here. The dirty flag records whether the initial pass has run; executeBindings clears it and
 * applies nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class TabItemBinding extends BannerBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * -1 keeps a pass pending until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public TabItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: slot 0 is the root, found by its tag, and slots 1 to 3 come from viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIdMap));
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

    private TabItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow BannerBinding's parameter order, so slot 3 (ivCount) is passed first
        // and slot 1 (layoutTab) second.
        super(bindingComponent, root, 0,
                (ImageView) bindings[3]
                , (RelativeLayout) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIdMap.put(R.id.layoutTab, 1);
        viewIdMap.put(R.id.tvTitle, 2);
        viewIdMap.put(R.id.ivCount, 3);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Every variable id is reported as set, and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
