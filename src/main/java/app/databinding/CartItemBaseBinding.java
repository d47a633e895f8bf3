/*
 * Abstract data-binding holder for a cart item row. It keeps typed references to the row's layout,
 * add-buy icon, two price labels, name and image, plus the SelectItem those views show. A concrete
 * subclass maps the inflated views into these fields, implements setItem, and writes the item's
 * values into the views when bindings run.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.shopcart.bean.SelectItem;

public abstract class CartItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout cartItemLayout;
    @NonNull
    public final ImageView addbuyIcon;
    @NonNull
    public final TextView finalPrice;
    @NonNull
    public final TextView originalPrice;
    @NonNull
    public final TextView productName;
    @NonNull
    public final ImageView productImage;
    /**
     * Written by the subclass's setItem and read in its binding pass; in CartItemBinding2 a null
     * item sends 0 and null values to the view adapters.
     */
    protected SelectItem item;

    /**
     * localFieldCount is the number of observable fields the subclass tracks; CartItemBinding2
     * passes 0.
     */
    protected CartItemBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ConstraintLayout cartItemLayout
            , ImageView addbuyIcon
            , TextView finalPrice
            , TextView originalPrice
            , TextView productName
            , ImageView productImage
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cartItemLayout = cartItemLayout;
        this.addbuyIcon = addbuyIcon;
        this.finalPrice = finalPrice;
        this.originalPrice = originalPrice;
        this.productName = productName;
        this.productImage = productImage;
    }

    /**
     * Implementations store the item, mark it dirty and schedule a rebind; CartItemBinding2 raises
     * bit 0x01 and notifies property 15.
     */
    public abstract void setItem(SelectItem item);

    /**
     * The item is set through setItem; no variable id is taken here, and no observed field
     * changes.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
