/*
 * Holds the order-detail products section's views, a linear layout for the product list and a
 * product-count text, as final fields that a subclass constructor fills.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OrderDetailProductsBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout layoutProductList;
    @NonNull
    public final TextView tvProductCount;

    protected OrderDetailProductsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout layoutProductList,
        TextView tvProductCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutProductList = layoutProductList;
        this.tvProductCount = tvProductCount;
    }
}
