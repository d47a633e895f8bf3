/*
 * Copies a SelectItem's add-buy status, prices, name and image URL into a cart item row. setItem
 * stores the item, raises dirty bit 0x01 and schedules a rebind, while invalidateAll raises bit
 * 0x02. executeBindings takes and clears the bits under the lock and, if either bit is set, reads
 * the item's fields and pushes them through the icon, text and image binding adapters. The dirty
 * flags are the state shared by the setter, the binding pass and hasPendingBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cart.StringBindingAdapter;
import com.telmetix.client.module.shopcart.bean.SelectItem;
import imageloader.ImageBindingAdapter;
import views2.TextBindingAdapter;

public class CartItemBinding2 extends CartItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 0x02.
     */
    private long dirtyFlags = -1;

    public CartItemBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 6-slot array, one slot per tagged view, with the root layout at
        // index 0; both lookup tables are null because every view here is found by its binding
        // tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private CartItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array indexes must match the tag numbers in the layout; a wrong type throws
        // ClassCastException, and a same-typed mix-up binds the wrong view.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (ImageView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (ImageView) bindings[1]
        );
        // Clears the tags that data binding used to find each view, so the views carry no binding
        // tag after mapping.
        this.cartItemLayout.setTag(null);
        this.addbuyIcon.setTag(null);
        this.finalPrice.setTag(null);
        this.originalPrice.setTag(null);
        this.productName.setTag(null);
        this.productImage.setTag(null);
        // Attaches this binding to the root so it can be looked up again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(SelectItem item) {
        this.item = item;
        // The bit is raised under the lock so that a bit set while executeBindings runs is kept
        // for the next pass.
        synchronized (this) {
            dirtyFlags |= 0x01L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        SelectItem item = this.item;
        int addbuyStatus = 0;
        String finalPrice = null, originalPrice = null, productName = null, productImage = null;
        // 0x03 covers a new item (0x01) and a full invalidate (0x02); with a null item every value
        // stays 0 or null, so setItem(null) sends 0 and four nulls to the adapters.
        if ((dirtyFlags & 0x03L) != 0) {
            if (item != null) {
                addbuyStatus = item.addbuy_status;
                originalPrice = item.format_products_price;
                productName = item.products_name;
                productImage = item.image_url;
                finalPrice = item.format_final_price;
            }
        }
        // Same mask as above: views are only written in a pass where the item changed or
        // everything was invalidated.
        if ((dirtyFlags & 0x03L) != 0) {
            StringBindingAdapter.setAddBuyStatus(this.addbuyIcon, addbuyStatus);
            TextBindingAdapter.setText(this.finalPrice, finalPrice);
            TextBindingAdapter.setText(this.originalPrice, originalPrice);
            TextBindingAdapter.setText(this.productName, productName);
            ImageBindingAdapter.loadImage(this.productImage, productImage);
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
            dirtyFlags = 0x02L;
        }
        requestRebind();
    }

}
