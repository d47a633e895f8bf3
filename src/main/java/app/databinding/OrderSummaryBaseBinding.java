/*
 * Keeps final references to the order summary views so callers and subclasses can reach them
 * directly. Subclasses supply the views through the constructor, and this class binds no data
 * itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract holder for the order information rows (purchase date, order numbers, invoice, shipping
 * method, expected ship date, payment method) and their texts.
 */
public abstract class OrderSummaryBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivPaymentInfoHint;

    @NonNull
    public final LinearLayout layoutPaymentMethod;

    @NonNull
    public final LinearLayout layoutInvoice;

    @NonNull
    public final LinearLayout layoutOrderNo;

    @NonNull
    public final LinearLayout layoutExpectedShipDate;

    @NonNull
    public final LinearLayout layoutOrderNoList;

    @NonNull
    public final TextView tvShippingMethod;

    @NonNull
    public final TextView tvExpectedShipDate;

    @NonNull
    public final TextView tvPaymentMethod;

    @NonNull
    public final TextView tvDatePurchased;

    @NonNull
    public final TextView tvPaymentMethodTitle;

    /**
     * Parameters come in a different order from the field declarations: the ImageView first, then
     * the five LinearLayouts, then the five TextViews, each group in alphabetical order. A
     * subclass passing views by position must follow this order, because same-typed arguments in
     * the wrong slot still compile but attach the wrong view.
     */
    protected OrderSummaryBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivPaymentInfoHint
            , LinearLayout layoutExpectedShipDate
            , LinearLayout layoutInvoice
            , LinearLayout layoutOrderNo
            , LinearLayout layoutOrderNoList
            , LinearLayout layoutPaymentMethod
            , TextView tvDatePurchased
            , TextView tvExpectedShipDate
            , TextView tvPaymentMethod
            , TextView tvPaymentMethodTitle
            , TextView tvShippingMethod
    ) {
        // Each view is assigned once to the field of the same name, after the superclass
        // constructor runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPaymentInfoHint = ivPaymentInfoHint;
        this.layoutExpectedShipDate = layoutExpectedShipDate;
        this.layoutInvoice = layoutInvoice;
        this.layoutOrderNo = layoutOrderNo;
        this.layoutOrderNoList = layoutOrderNoList;
        this.layoutPaymentMethod = layoutPaymentMethod;
        this.tvDatePurchased = tvDatePurchased;
        this.tvExpectedShipDate = tvExpectedShipDate;
        this.tvPaymentMethod = tvPaymentMethod;
        this.tvPaymentMethodTitle = tvPaymentMethodTitle;
        this.tvShippingMethod = tvShippingMethod;
    }
}
