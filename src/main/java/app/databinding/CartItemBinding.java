package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.shopcart.view.ExpandImageView;

/**
 * A cart row with title, selection and quantity variables, and the views they feed.
 */
public abstract class CartItemBinding extends ViewDataBinding {
    @NonNull
    public final ExpandImageView expandImage;
    /**
     * Variable fields start at Java defaults: the title and quantity are null, and selected is
     * false.
     */
    protected String mTitle;
    @NonNull
    public final ConstraintLayout itemContainer;
    protected boolean mSelected;
    /**
     * The quantity is boxed, so a missing quantity is null rather than 0. Handle null before
     * unboxing.
     */
    protected Integer mQuantity;
    @NonNull
    public final LinearLayout detailLayout;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView tv1;
    @NonNull
    public final TextView tv2;
    @NonNull
    public final TextView tv3;
    @NonNull
    public final TextView tv4;

    protected CartItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExpandImageView expandImage, ConstraintLayout itemContainer, LinearLayout detailLayout
        , TextView priceText, TextView tv1, TextView tv2, TextView tv3, TextView tv4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandImage = expandImage;
        this.itemContainer = itemContainer;
        this.detailLayout = detailLayout;
        this.priceText = priceText;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
    }

    /**
     * These are setters for the three variables. The subclass decides how each one reaches the
     * views.
     */
    public abstract void setTitle(String title);

    public abstract void setSelected(boolean selected);

    public abstract void setQuantity(Integer quantity);
}
