/*
 * Binds one home-list item from a HomeListBean. It fills priceView and titleView with preformatted
 * strings and passes left_percent and left_stock to ImageBindingAdapter for progressBar and
 * badgeView. setItem stores the bean, sets bit 0x1 and requests a rebind, while invalidateAll uses
 * 0x2. executeBindings acts when either bit is pending. All five views, including the container
 * root, are located by tag, so there is no id table.
 */
package app.databinding;

import imageloader.ImageBindingAdapter;

public class HomeListItemBinding extends HomeItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    static
    {
        includes = null;
        viewsWithIds = null;
    }

    public HomeListItemBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull android.view.View root) {
        // Five slots are needed: the container root and four child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private HomeListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The root container is slot 0 and goes to the superclass, so this class keeps no separate
        // root field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.priceView.setTag(null);
        this.container.setTag(null);
        this.progressBar.setTag(null);
        this.badgeView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 goes to setItem, and any other id returns false. A value of another type fails with
        // ClassCastException.
        if (4 == variableId) {
            setItem((com.telmetix.client.module.home.bean.HomeListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(@androidx.annotation.Nullable com.telmetix.client.module.home.bean.HomeListBean item) {
        // Only the reference is stored. Later changes inside the same bean are not shown until
        // setItem or invalidateAll runs again, because onFieldChange observes nothing.
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemLeftStock = 0;
        java.lang.String itemFormatFinalPrice = null;
        java.lang.String itemFormatProductsPrice = null;
        com.telmetix.client.module.home.bean.HomeListBean item = this.item;
        float itemLeftPercent = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves both strings null and passes 0 and 0f to the adapter methods.
                if (item != null) {
                    // read item.left_stock
                    itemLeftStock = item.left_stock;
                    // read item.format_final_price
                    itemFormatFinalPrice = item.format_final_price;
                    // read item.format_products_price
                    itemFormatProductsPrice = item.format_products_price;
                    // read item.left_percent
                    itemLeftPercent = item.left_percent;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // priceView gets format_final_price, while titleView gets format_products_price.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, itemFormatFinalPrice);
            ImageBindingAdapter.setProgress(this.progressBar, itemLeftPercent);
            ImageBindingAdapter.setLeftStock(this.badgeView, itemLeftStock);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemFormatProductsPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
