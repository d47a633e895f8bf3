/*
 * Abstract data-binding class for a coupon card with three guidelines, a root constraint layout,
 * an icon and two text views. Its one variable is a NewCustomerCouponDetailBean. getBean() returns
 * whatever the subclass's setBean() last stored, and the subclass turns that bean into the icon
 * background and the two texts.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.home.bean.NewCustomerCouponDetailBean;

public abstract class NewCustomerCouponBinding extends ViewDataBinding {
    /**
     * The guidelines only position other views and carry no binding expressions. They still get
     * fields because they have ids.
     */
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineTitle01;
    @NonNull
    public final Guideline guidelineTitle02;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final AppCompatImageView icon;
    /**
     * The bean is null until setBean() is called, which is why getBean() is marked nullable.
     */
    protected NewCustomerCouponDetailBean mBean;
    @NonNull
    public final TextView couponNameSmall;
    @NonNull
    public final TextView couponName;

    /**
     * The subclass maps couponName and couponNameSmall from different slots, so the order of these
     * two parameters decides which view each field receives.
     */
    protected NewCustomerCouponBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Guideline guidelineStart, Guideline guidelineTitle01, Guideline guidelineTitle02
        , ConstraintLayout rootLayout, AppCompatImageView icon, TextView couponNameSmall
        , TextView couponName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineStart = guidelineStart;
        this.guidelineTitle01 = guidelineTitle01;
        this.guidelineTitle02 = guidelineTitle02;
        this.rootLayout = rootLayout;
        this.icon = icon;
        this.couponNameSmall = couponNameSmall;
        this.couponName = couponName;
    }

    @androidx.annotation.Nullable
    public NewCustomerCouponDetailBean getBean() {
        return mBean;
    }

    public abstract void setBean(NewCustomerCouponDetailBean bean);
}
