/*
 * Holds the four text views of a shared-order card (email, order number, status and date) and the
 * order bean they show. The subclass implements setOrder to store the bean and schedule the rebind
 * that fills the texts.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.newuser.bean.ShareOrderBean;

public abstract class ShareOrderBinding extends ViewDataBinding {
    /**
     * Written by setOrder; it is null until an order is set.
     */
    protected ShareOrderBean bean;

    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView orderNoText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView dateText;

    protected ShareOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView emailText,
        TextView orderNoText,
        TextView statusText,
        TextView dateText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailText = emailText;
        this.orderNoText = orderNoText;
        this.statusText = statusText;
        this.dateText = dateText;
    }

    public abstract void setOrder(ShareOrderBean bean);
}
