/*
 * Keeps two dirty bits: 0x1 for a new freeGift and 0x2 for a full rebind. executeBindings writes
 * the gift's price and picture when either bit is set. The constructor resolves the root, picture
 * and price through mapBindings and ends with invalidateAll, so a first pass is scheduled, but it
 * writes nothing until a gift is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.FreeGiftProd;

import image.ImageLoader2;

/**
 * Binding of item_person_new_user_benefits_product: the root in slot 0, the picture and the price
 * found by their ids.
 */
public class FreeGiftItemBinding extends FreeGiftBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivProduct, 1);
        sViewsWithIds.put(R.id.tvPrice, 2);
    }

    /**
     * -1 keeps every bit set until invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public FreeGiftItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FreeGiftItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFreeGift(FreeGiftProd freeGift) {
        this.freeGift = freeGift;
        synchronized (this) {
            // ORs the bit in so a pending full rebind is kept; flags of 0x2 after the constructor
            // become 0x3 here.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x2 alone still passes the 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a setFreeGift that arrives during the
            // pass sets its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FreeGiftProd gift = freeGift;
        // With no gift set, the views keep what they showed before.
        if ((dirtyFlags & 0x3L) != 0 && gift != null) {
            tvPrice.setText(gift.getPrice());
            ImageLoader2.load(getRoot().getContext(), gift.getImage(), ivProduct);
        }
    }
}
