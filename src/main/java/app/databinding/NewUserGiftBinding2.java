/*
 * Abstract holder for a new-user gift layout: an icon and a background image, a gift container,
 * three gift item views, a progress bar and a title. The constructor stores each view handed in by
 * a subclass in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.NewUserGiftView;

public abstract class NewUserGiftBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView ivGiftIcon;
    @NonNull
    public final ImageView ivGiftBg;
    @NonNull
    public final RelativeLayout layoutGifts;
    @NonNull
    public final com.telmetix.client.views.NewUserGiftView giftFirst;
    @NonNull
    public final com.telmetix.client.views.NewUserGiftView giftSecond;
    @NonNull
    public final com.telmetix.client.views.NewUserGiftView giftThird;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TextView tvGiftTitle;
    /**
     * Three NewUserGiftView arguments come in a row, so the first, second and third gifts are told
     * apart only by position and a swap still compiles.
     */
    protected NewUserGiftBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivGiftIcon, ImageView ivGiftBg, RelativeLayout layoutGifts,
        NewUserGiftView giftFirst, NewUserGiftView giftSecond, NewUserGiftView giftThird,
        ProgressBar progress, TextView tvGiftTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivGiftIcon = ivGiftIcon;
        this.ivGiftBg = ivGiftBg;
        this.layoutGifts = layoutGifts;
        this.giftFirst = giftFirst;
        this.giftSecond = giftSecond;
        this.giftThird = giftThird;
        this.progress = progress;
        this.tvGiftTitle = tvGiftTitle;
    }
}
