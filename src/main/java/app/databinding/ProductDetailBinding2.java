/*
 * Binds a product detail layout with no variables: its public constructor locates fifteen views
 * and passes all of them to ProductDetailLayoutBinding, keeping none here. The root RelativeLayout
 * in slot 0 is one of those arguments, so this class has no private root field. executeBindings
 * only clears the dirty flag, which lets hasPendingBindings report the initial pass until it runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;
import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.detail.view.ProductDetailBottom;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public class ProductDetailBinding2 extends ProductDetailLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Starts at -1 so a pass is pending from construction; invalidateAll sets it to 1 and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ProductDetailBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: slot 0 is located by its tag, and slots 1 to 14 by the ids in viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewIdMap));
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

    private ProductDetailBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order. The plain View slots
        // 8, 7, 12 and 13 would compile in any order, so swapping them would silently attach the
        // wrong view.
        super(bindingComponent, root, 0,
                (ImageView) bindings[5]
                , (ProductDetailBottom) bindings[1]
                , (BottomBarLayout) bindings[14]
                , (RelativeLayout) bindings[0]
                , (LinearLayout) bindings[3]
                , (View) bindings[8]
                , (View) bindings[7]
                , (PullToRefreshStatusView) bindings[6]
                , (UltimateRecyclerView) bindings[2]
                , (Toolbar) bindings[9]
                , (View) bindings[12]
                , (TextView) bindings[4]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (View) bindings[13]
        );
        // Clears the tag on the superclass's headerLayout view, then associates this binding with
        // the root and queues the first pass.
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewIdMap.put(R.id.layoutBottom, 1);
        viewIdMap.put(R.id.rvProductContent, 2);
        viewIdMap.put(R.id.layoutSoldOutHint, 3);
        viewIdMap.put(R.id.tvSoldOutHint, 4);
        viewIdMap.put(R.id.ivGiftBox, 5);
        viewIdMap.put(R.id.ptrsLoading, 6);
        viewIdMap.put(R.id.layoutTopToolbar, 7);
        viewIdMap.put(R.id.layoutStatusBar, 8);
        viewIdMap.put(R.id.toolbar, 9);
        viewIdMap.put(R.id.tvToolbarProductName, 10);
        viewIdMap.put(R.id.tvToolbarProductPrice, 11);
        viewIdMap.put(R.id.toolbarBottomShadow, 12);
        viewIdMap.put(R.id.view, 13);
        viewIdMap.put(R.id.layoutBottomBar, 14);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so no observed change can arise.
        return false;
    }
}
