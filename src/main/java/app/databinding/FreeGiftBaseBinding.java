/*
 * Holds the three views of a free-gift item as public final fields, together with the bound
 * FreeGiftProd. A subclass resolves the views and passes them to the constructor, and implements
 * setFreeGift; FreeGiftItemBinding does this by storing the gift and scheduling a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.account.bean.FreeGiftProd;

/**
 * Binds item_person_new_user_benefits_product, one free gift of the account page's new-customer
 * row: its picture and price come from the freeGift variable.
 */
public abstract class FreeGiftBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView ivProduct;

    @NonNull
    public final TextView tvPrice;

    /**
     * Set by setFreeGift and null until then; getFreeGift returns it as it is.
     */
    protected FreeGiftProd freeGift;

    protected FreeGiftBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout rootLayout
            , ImageView ivProduct
            , TextView tvPrice
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.ivProduct = ivProduct;
        this.tvPrice = tvPrice;
    }

    public abstract void setFreeGift(@Nullable FreeGiftProd freeGift);

    @Nullable
    public FreeGiftProd getFreeGift() {
        return freeGift;
    }
}
