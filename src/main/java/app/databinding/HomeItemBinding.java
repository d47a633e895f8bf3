/*
 * Binds one home list item, holding its title, container, progress bar, price and badge views. An
 * abstract setItem lets a concrete subclass push a HomeListBean into those views.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.home.bean.HomeListBean;

public abstract class HomeItemBinding extends ViewDataBinding {

    protected HomeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, ConstraintLayout container, ProgressBar progressBar, AppCompatTextView priceView, TextView badgeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.container = container;
        this.progressBar = progressBar;
        this.priceView = priceView;
        this.badgeView = badgeView;
    }

    /**
     * Abstract, so this class does not define how the item's data maps onto the views.
     */
    public abstract void setItem(HomeListBean item);

    /**
     * Holds no value until subclass code assigns it. The class itself never does.
     */
    protected HomeListBean item;

    @NonNull
    public final TextView titleView;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatTextView priceView;
    @NonNull
    public final TextView badgeView;

}
