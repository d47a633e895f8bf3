/*
 * Abstract binding holder that exposes the payment layout view; a concrete subclass supplies the
 * mapped view and its observed field count.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.shopcart.view.PaymentLayout;

public abstract class PaymentBaseBinding extends ViewDataBinding {

    @NonNull
    public final PaymentLayout paymentLayout;

    protected PaymentBaseBinding(Object bindingComponent, View root, int localFieldCount
            , PaymentLayout paymentLayout
            ) {
        super(bindingComponent,root, localFieldCount);
        this.paymentLayout = paymentLayout;
    }
}
