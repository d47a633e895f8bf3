package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvAssociatedOrders;
    @NonNull
    public final TextView tvParentOrderId;
    /**
     * tvAssociatedOrders and tvParentOrderId share a type, so swapping the arguments compiles but swaps the texts.
     */
    protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView tvAssociatedOrders, TextView tvParentOrderId) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAssociatedOrders = tvAssociatedOrders;
        this.tvParentOrderId = tvParentOrderId;
    }
}
