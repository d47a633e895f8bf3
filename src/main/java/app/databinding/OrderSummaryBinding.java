/*
 * Holds the order summary's five views as final fields: layouts for the total items and for a
 * resend note, and texts for the grand total, the note and the total label. No variables are
 * declared in this class.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OrderSummaryBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout layoutTotalItems;
    @NonNull
    public final LinearLayout layoutResendNote;
    @NonNull
    public final TextView tvGrandTotal;
    @NonNull
    public final TextView tvResendNote;
    @NonNull
    public final TextView tvTotalText;

    /**
     * Three of the five arguments are TextViews, so their order must match the subclass's casts; a
     * swap among them would still compile.
     */
    protected OrderSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout layoutTotalItems,
        LinearLayout layoutResendNote,
        TextView tvGrandTotal,
        TextView tvResendNote,
        TextView tvTotalText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutTotalItems = layoutTotalItems;
        this.layoutResendNote = layoutResendNote;
        this.tvGrandTotal = tvGrandTotal;
        this.tvResendNote = tvResendNote;
        this.tvTotalText = tvTotalText;
    }
}
