/*
 * Holds the two views of the more-coupon entry, its root linear layout and its text, as final
 * fields that a subclass constructor fills before any binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MoreCouponBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout moreCouponLayout;
    @NonNull
    public final TextView moreCouponText;

    protected MoreCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout moreCouponLayout,
        TextView moreCouponText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.moreCouponLayout = moreCouponLayout;
        this.moreCouponText = moreCouponText;
    }
}
