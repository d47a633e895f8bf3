/*
 * Abstract holder for a paged list screen: it exposes a header, body, divider, pull-to-refresh
 * list and three TextViews as final fields set once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.views.pulltorefresh.PullToRefreshRecyclerPageView;

public abstract class PageBaseBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout tipsLayout;

    @NonNull
    public final LinearLayout layoutBody;

    @NonNull
    public final View viewDivider;

    @NonNull
    public final PullToRefreshRecyclerPageView loadMoreList;

    @NonNull
    public final TextView tvBackToBag;

    @NonNull
    public final TextView tvSelectCount;

    @NonNull
    public final TextView tvTips;

    /**
     * Parameter names differ from the fields they fill: layoutHeader goes to tipsLayout, ptrrPage
     * to loadMoreList, tvButton to tvBackToBag, tvTitle to tvSelectCount and tvDesc to tvTips, so
     * position, not name, decides where each view lands.
     */
    protected PageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout layoutHeader
            , LinearLayout layoutBody
            , View viewDivider
            , PullToRefreshRecyclerPageView ptrrPage
            , TextView tvButton
            , TextView tvTitle
            , TextView tvDesc
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tipsLayout = layoutHeader;
        this.layoutBody = layoutBody;
        this.viewDivider = viewDivider;
        this.loadMoreList = ptrrPage;
        this.tvBackToBag = tvButton;
        this.tvSelectCount = tvTitle;
        this.tvTips = tvDesc;
    }
}
