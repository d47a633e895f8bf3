/*
 * Binds a coupon row by holding its code, value and expiry text views and a protected field for
 * the row's coupon data.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.coupon.bean.CouponBean;

public abstract class CouponItemBinding extends ViewDataBinding {

    protected CouponItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView codeView, TextView valueView, TextView expiryView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codeView = codeView;
        this.valueView = valueView;
        this.expiryView = expiryView;
    }

    /**
     * Nothing in this class assigns it, and no setter is declared here, so it stays null unless
     * subclass code writes it.
     */
    protected CouponBean coupon;

    @NonNull
    public final TextView codeView;
    @NonNull
    public final TextView valueView;
    @NonNull
    public final TextView expiryView;

}
