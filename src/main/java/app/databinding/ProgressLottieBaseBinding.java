/*
 * Holds the splash layout's views as public final fields, each set once by the constructor from
 * views a subclass has already resolved. It declares no variables or binding pass, so any binding
 * logic lives in the subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dinuscxj.progressbar.CircleProgressBar;

/**
 * Views of the splash layout (activity_splash): the skip countdown, the ad image, the centre mark,
 * the intro animation and the gender picker. AdvertisingBindingImpl passes them in id order.
 */
public abstract class ProgressLottieBaseBinding extends ViewDataBinding {
    @NonNull
    public final CircleProgressBar progressBar;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final AppCompatImageView arrowImage;
    @NonNull
    public final LottieAnimationView lottieView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final TextView tvMan;
    @NonNull
    public final TextView tvWomen;

    /**
     * Each argument is stored in the field at the same position. Passing two views of the same
     * type in swapped order, such as tvMan and tvWomen, still compiles but binds each view under
     * the other's name.
     */
    protected ProgressLottieBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CircleProgressBar progressBar, ImageView iconImage, AppCompatImageView arrowImage,
            LottieAnimationView lottieView, LinearLayout contentLayout, RelativeLayout headerLayout,
            TextView tvMan, TextView tvWomen) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.lottieView = lottieView;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.tvMan = tvMan;
        this.tvWomen = tvWomen;
    }
}
