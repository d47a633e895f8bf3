/*
 * Abstract holder for a product detail layout: an image, a loading animation, price, shipping,
 * size, review, stock, delivery and description sections, a scrolling container and the texts
 * within them. Besides the view fields, it holds two string variables whose setters are left
 * abstract, so a subclass decides how subtitleText and couponText reach the views. The constructor
 * only stores the views it is handed.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.detail.view.SubPlusTextView;

public abstract class ProductDetailBinding extends ViewDataBinding {
    /**
     * Protected so that the subclass implementing the setters can keep the current values here;
     * nothing in this class assigns them.
     */
    protected String subtitleText;
    protected String couponText;
    @NonNull
    public final ImageView productImage;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieLoading;
    @NonNull
    public final LinearLayout layoutPrice;
    @NonNull
    public final LinearLayout layoutShipping;
    @NonNull
    public final LinearLayout layoutSize;
    @NonNull
    public final LinearLayout layoutReview;
    @NonNull
    public final RelativeLayout layoutRelative;
    @NonNull
    public final LinearLayout layoutStock;
    /**
     * An included layout kept as its own binding, so its views are reached through it rather than
     * directly.
     */
    @NonNull
    public final TextBinding productInfo;
    @NonNull
    public final LinearLayout layoutDelivery;
    @NonNull
    public final LinearLayout layoutDescription;

    @NonNull
    public final com.telmetix.client.module.detail.view.SubPlusTextView plusText;

    @NonNull
    public final NestedScrollView scrollContent;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView oldPriceText;
    @NonNull
    public final TextView ratingText;
    @NonNull
    public final TextView reviewText;
    @NonNull
    public final TextView soldText;
    @NonNull
    public final TextView shippingText;
    /**
     * The views arrive in a fixed order, with six TextView arguments in a row at the end, so a
     * swapped pair compiles but shows text in the wrong place.
     */
    protected ProductDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView productImage, com.airbnb.lottie.LottieAnimationView lottieLoading, LinearLayout layoutPrice,
        LinearLayout layoutShipping, LinearLayout layoutSize, LinearLayout layoutReview,
        RelativeLayout layoutRelative, LinearLayout layoutStock, TextBinding productInfo,
        LinearLayout layoutDelivery, LinearLayout layoutDescription,
        SubPlusTextView plusText,
        NestedScrollView scrollContent, TextView titleText,
        TextView priceText, TextView oldPriceText, TextView ratingText, TextView reviewText, TextView soldText,
        TextView shippingText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.productImage = productImage;
        this.lottieLoading = lottieLoading;
        this.layoutPrice = layoutPrice;
        this.layoutShipping = layoutShipping;
        this.layoutSize = layoutSize;
        this.layoutReview = layoutReview;
        this.layoutRelative = layoutRelative;
        this.layoutStock = layoutStock;
        this.productInfo = productInfo;
        this.layoutDelivery = layoutDelivery;
        this.layoutDescription = layoutDescription;
        this.plusText = plusText;
        this.scrollContent = scrollContent;
        this.titleText = titleText;
        this.priceText = priceText;
        this.oldPriceText = oldPriceText;
        this.ratingText = ratingText;
        this.reviewText = reviewText;
        this.soldText = soldText;
        this.shippingText = shippingText;
    }
    /**
     * Only declared here; storing the value and updating any view is left to the subclass.
     */
    public abstract void setSubtitleText(String SubtitleText);
    public abstract void setCouponText(String CouponText);

}
