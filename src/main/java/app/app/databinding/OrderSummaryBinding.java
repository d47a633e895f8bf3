package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for an order summary binding with two layouts and three text views. No variables are
 * declared.
 */
public abstract class OrderSummaryBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout summaryLayout;
    @NonNull
    public final LinearLayout detailLayout;
    @NonNull
    public final TextView orderIdText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView totalText;

    /**
     * The two layouts and the three text views share types. Swapping them at the call site
     * compiles but shows values in the wrong view.
     */
    protected OrderSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout summaryLayout,
        LinearLayout detailLayout,
        TextView orderIdText,
        TextView statusText,
        TextView totalText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.summaryLayout = summaryLayout;
        this.detailLayout = detailLayout;
        this.orderIdText = orderIdText;
        this.statusText = statusText;
        this.totalText = totalText;
    }
}
