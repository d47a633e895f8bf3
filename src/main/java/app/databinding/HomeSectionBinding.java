/*
 * Holds typed references to a home section's twelve views as final fields. These are a title, a
 * circle page indicator, a banner image, three linear layouts, two recycler views, two header
 * texts and two footer texts. No variables are declared here, so the fields act as direct view
 * handles set once by a subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.indicator.CircleRecyclerPageIndicator;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public abstract class HomeSectionBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final CircleRecyclerPageIndicator pageIndicator;
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final LinearLayout thirdLayout;
    @NonNull
    public final UltimateRecyclerView firstRecycler;
    @NonNull
    public final UltimateRecyclerView secondRecycler;
    @NonNull
    public final TextView firstHeaderText;
    @NonNull
    public final TextView secondHeaderText;
    @NonNull
    public final TextView firstFooterText;
    @NonNull
    public final TextView secondFooterText;

    /**
     * The parameters follow the field order. The first/second pairs share types, so passing a pair
     * crossed would compile but store the wrong views.
     */
    protected HomeSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText,
        CircleRecyclerPageIndicator pageIndicator,
        ImageView bannerImage,
        LinearLayout firstLayout,
        LinearLayout secondLayout,
        LinearLayout thirdLayout,
        UltimateRecyclerView firstRecycler,
        UltimateRecyclerView secondRecycler,
        TextView firstHeaderText,
        TextView secondHeaderText,
        TextView firstFooterText,
        TextView secondFooterText
    ) {
        // The local field count passed up tells the base class how many observable fields the
        // subclass watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.pageIndicator = pageIndicator;
        this.bannerImage = bannerImage;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstRecycler = firstRecycler;
        this.secondRecycler = secondRecycler;
        this.firstHeaderText = firstHeaderText;
        this.secondHeaderText = secondHeaderText;
        this.firstFooterText = firstFooterText;
        this.secondFooterText = secondFooterText;
    }
}
