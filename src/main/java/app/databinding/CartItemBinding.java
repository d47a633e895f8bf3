/*
 * Abstract data-binding class for a layout made of an expandable image, a constraint container, a
 * detail section and five text views, with three bindable variables. A concrete subclass looks the
 * views up and passes them once to the protected constructor, which stores them in public final
 * fields. The subclass also implements the three abstract setters. The protected variable fields
 * are left to subclasses, because this class never reads or writes them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.shopcart.view.ExpandImageView;

/**
 * The order's address block, with title (the delivery tips), selection (expanded) and quantity
 * (line count) variables, and the views they feed.
 */
public abstract class CartItemBinding extends ViewDataBinding {
    @NonNull
    public final ExpandImageView ivExpand;
    /**
     * This field stays null until a subclass stores a title. None of the three variable fields is
     * touched in this class.
     */
    protected String mTitle;
    @NonNull
    public final ConstraintLayout itemContainer;
    protected boolean mSelected;
    /**
     * The count is boxed, so it may be null, unlike mSelected, which starts as false.
     */
    protected Integer mQuantity;
    @NonNull
    public final LinearLayout detailLayout;
    @NonNull
    public final TextView tvNamePhone;
    @NonNull
    public final TextView tvAddress;
    @NonNull
    public final TextView tvAddressTips;
    @NonNull
    public final TextView layoutCodTip;
    @NonNull
    public final TextView tvTipToggle;

    /**
     * ViewDataBinding takes the component, root and local field count first. Each view is then
     * assigned exactly once to its final field.
     */
    protected CartItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExpandImageView ivExpand, ConstraintLayout itemContainer, LinearLayout detailLayout
        , TextView tvNamePhone, TextView tvAddress, TextView tvAddressTips, TextView layoutCodTip, TextView tvTipToggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivExpand = ivExpand;
        this.itemContainer = itemContainer;
        this.detailLayout = detailLayout;
        this.tvNamePhone = tvNamePhone;
        this.tvAddress = tvAddress;
        this.tvAddressTips = tvAddressTips;
        this.layoutCodTip = layoutCodTip;
        this.tvTipToggle = tvTipToggle;
    }

    /**
     * All three setters are implemented by the concrete binding; this class only declares them.
     */
    public abstract void setTitle(String title);

    public abstract void setSelected(boolean selected);

    public abstract void setQuantity(Integer quantity);
}
