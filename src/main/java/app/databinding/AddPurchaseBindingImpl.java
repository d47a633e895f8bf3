/*
 * Binds an add-purchase bean to the row's views: the image string goes to an image-loading adapter
 * and three strings go to text adapters. setBean stores the bean, sets dirty bit 0x1 and requests
 * a rebind, while invalidateAll sets bit 0x2. Later, executeBindings takes and clears the flags
 * under the lock and, if either bit is set, reads the bean's fields and pushes them to the views.
 * The constructor maps eight views, clears the binding tags on the five bound ones and calls
 * invalidateAll, so the first pass always runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;

public class AddPurchaseBindingImpl extends AddPurchaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds =  new SparseIntArray();
        // Slots 5 to 7 are found by id because no value is bound to them. The views in slots 0 to
        // 4 are found through their binding tags instead.
        sViewsWithIds.put(R.id.add_purchase_layout, 5);
        sViewsWithIds.put(R.id.arrow_iv, 6);
        sViewsWithIds.put(R.id.add_purchase_rv, 7);
    }

    public AddPurchaseBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // There are eight slots: the root at 0, the tagged views at 1 to 4 and the id-mapped views
        // at 5 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AddPurchaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Tags are cleared only on the root and the four views that executeBindings writes to, the
        // same ones located by tag.
        this.productImage.setTag(null);
        this.tagTypeText.setTag(null);
        this.describeText.setTag(null);
        this.purchaseRootLayout.setTag(null);
        this.viewMoreText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2, so the first executeBindings pushes the bean's values even if setBean is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing into them. The field starts at all
                // ones and is narrowed here to 0x2, which still falls inside the 0x3 mask that
                // executeBindings tests.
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

    /**
     * Variable id 1 is the bean, the id that setBean notifies.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (1 == variableId) {
            setBean((com.telmetix.client.module.shopcart.bean.AddPurchaseBean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setBean(com.telmetix.client.module.shopcart.bean.AddPurchaseBean Bean) {
        this.bean = Bean;
        synchronized(this) {
            // Bit 0x1 marks the bean as changed. Together with 0x2 from invalidateAll, either bit
            // passes the 0x3 test.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing inside the lock means a setBean that lands during this pass
            // sets its bit again and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String beanTagTypeName = null;
        java.lang.String beanImage = null;
        com.telmetix.client.module.shopcart.bean.AddPurchaseBean bean = this.bean;
        java.lang.String beanViewmore = null;
        java.lang.String beanDescribe = null;

        // The 0x3 mask covers both bits, so a bean change or a full invalidate reloads all four
        // values. For example, the constructor's 0x2 gives 0x2 & 0x3 = 0x2, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null bean the four locals stay null and the adapters below receive null.
            if (bean != null) {
                beanImage = bean.image;



                beanViewmore = bean.viewmore;
                beanDescribe = bean.describe;
                beanTagTypeName = bean.tagTypeName;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the describe text goes through a separate string adapter; the tag and view-more
            // texts share the other text adapter.
            imageloader.ImageBindingAdapter.loadImage(this.productImage, beanImage);
            views2.TextBindingAdapter.setText(this.tagTypeText, beanTagTypeName);
            cart.StringBindingAdapter.setText(this.describeText, beanDescribe);

            views2.TextBindingAdapter.setText(this.viewMoreText, beanViewmore);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
