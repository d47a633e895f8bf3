/*
 * Holds typed references to the views of the add-purchase row layout, together with the bean the
 * row displays. A subclass constructor picks each view out of its mapped bindings array and passes
 * it here, where it is stored in a final field before any binding pass runs. The bean field is
 * written through setBean, which the subclass implements to store the value, mark it dirty and
 * schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.module.shopcart.bean.AddPurchaseBean;

public abstract class AddPurchaseBinding extends ViewDataBinding {
    /**
     * Holds the last value given to setBean. It is null until one is set, and a null bean makes
     * the subclass pass null to every bound view.
     */
    protected AddPurchaseBean bean;

    @NonNull
    public final ImageView productImage;
    @NonNull
    public final ConstraintLayout addPurchaseLayout;
    @NonNull
    public final AppCompatTextView tagTypeText;
    @NonNull
    public final RecyclerView addPurchaseRecycler;
    @NonNull
    public final AppCompatTextView describeText;
    @NonNull
    public final AppCompatImageView arrowImage;
    @NonNull
    public final RelativeLayout purchaseRootLayout;
    @NonNull
    public final AppCompatTextView viewMoreText;

    /**
     * The parameters follow the field order. Three of them are AppCompatTextViews, so a crossed
     * pair in the subclass's call would still compile but store the wrong view.
     */
    protected AddPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView productImage,
        ConstraintLayout addPurchaseLayout,
        AppCompatTextView tagTypeText,
        RecyclerView addPurchaseRecycler,
        AppCompatTextView describeText,
        AppCompatImageView arrowImage,
        RelativeLayout purchaseRootLayout,
        AppCompatTextView viewMoreText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.productImage = productImage;
        this.addPurchaseLayout = addPurchaseLayout;
        this.tagTypeText = tagTypeText;
        this.addPurchaseRecycler = addPurchaseRecycler;
        this.describeText = describeText;
        this.arrowImage = arrowImage;
        this.purchaseRootLayout = purchaseRootLayout;
        this.viewMoreText = viewMoreText;
    }
    
    public abstract void setBean(AddPurchaseBean bean);
}
