package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the order summary rows (subtotal, discount, shipping, total, actions) and
 * their texts.
 */
public abstract class OrderSummaryBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final LinearLayout layoutActions;

    @NonNull
    public final LinearLayout layoutDiscount;

    @NonNull
    public final LinearLayout layoutShipping;

    @NonNull
    public final LinearLayout layoutSubtotal;

    @NonNull
    public final LinearLayout layoutTotal;

    @NonNull
    public final TextView tvAction;

    @NonNull
    public final TextView tvDiscount;

    @NonNull
    public final TextView tvShipping;

    @NonNull
    public final TextView tvSubtotal;

    @NonNull
    public final TextView tvTotal;

    /**
     * Parameter order differs from field declaration order. Subclasses must pass views in
     * parameter order: five LinearLayouts and five TextViews share types, so a swap compiles and
     * mislabels rows.
     */
    protected OrderSummaryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivIcon
            , LinearLayout layoutSubtotal
            , LinearLayout layoutDiscount
            , LinearLayout layoutShipping
            , LinearLayout layoutTotal
            , LinearLayout layoutActions
            , TextView tvSubtotal
            , TextView tvDiscount
            , TextView tvShipping
            , TextView tvTotal
            , TextView tvAction
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.layoutSubtotal = layoutSubtotal;
        this.layoutDiscount = layoutDiscount;
        this.layoutShipping = layoutShipping;
        this.layoutTotal = layoutTotal;
        this.layoutActions = layoutActions;
        this.tvSubtotal = tvSubtotal;
        this.tvDiscount = tvDiscount;
        this.tvShipping = tvShipping;
        this.tvTotal = tvTotal;
        this.tvAction = tvAction;
    }
}
