/*
 * Holds typed references to the home screen's fourteen views plus one variable, a click listener.
 * The views include a pull-to-refresh status view, a vertically rolling text, a recycler view, a
 * nested scroll view, and a banner and info area. A subclass fills the final fields through the
 * constructor from its mapped slots. It also implements setClickListener, the abstract setter for
 * the listener.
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

import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.telmetix.client.views.verticalrolltext.VerticalRollingTextView;

public abstract class HomeFragmentBinding2 extends ViewDataBinding {
    /**
     * Protected so the subclass's setter can write it; it is null until a listener is set.
     */
    protected View.OnClickListener clickListener;

    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final RelativeLayout bannerLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final PullToRefreshStatusView refreshStatusView;
    @NonNull
    public final VerticalRollingTextView rollingTextView;
    @NonNull
    public final TextView moreText;
    @NonNull
    public final UltimateRecyclerView recyclerView;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView footerText;

    /**
     * The arguments arrive in field order and must match the subclass's casts. Seven of them are
     * TextViews, so a swap among those would compile unnoticed and store the wrong view.
     */
    protected HomeFragmentBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView iconView,
        TextView titleText,
        TextView subtitleText,
        TextView priceText,
        LinearLayout infoLayout,
        RelativeLayout bannerLayout,
        View divider,
        TextView badgeText,
        PullToRefreshStatusView refreshStatusView,
        VerticalRollingTextView rollingTextView,
        TextView moreText,
        UltimateRecyclerView recyclerView,
        NestedScrollView scrollView,
        TextView footerText
    ) {
        // The local field count passed up tells the base class how many observable fields the
        // subclass watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.infoLayout = infoLayout;
        this.bannerLayout = bannerLayout;
        this.divider = divider;
        this.badgeText = badgeText;
        this.refreshStatusView = refreshStatusView;
        this.rollingTextView = rollingTextView;
        this.moreText = moreText;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.footerText = footerText;
    }

    /**
     * The subclass implements this and owns the dirty flags that decide when the listener is
     * applied.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
