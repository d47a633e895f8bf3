/*
 * Renders type-2009 entries whose first list element carries a banner list and a product list.
 * Banners go into a vertical list, and products go into a horizontally paged grid with three
 * columns per page and a circle page indicator. The holder constructor only creates the two
 * RecyclerViews' adapters and the banner list's layout and decoration. onBindViewHolder builds the
 * product grid's layout manager and snap helper on each bind, trimming the row count to what the
 * products can fill. It also fills both adapters, toggles each section's visibility and sets the
 * title and the optional "more" link that opens a URL and records click events.
 */
package com.telmetix.client.module.auto.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.module.auto.bean.AutoProductBannerBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.indicator.CircleRecyclerPageIndicator;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.auto.AutoAdapter;
import app.auto.AutoGridBannerAdapter;
import app.auto.AutoNewProductAdapter;
import delegate.AutoDelegateAdapter;
import renveno.visualanalytics.ClickTracker;
import app.decoration.GridEdgeDecoration;
import app.deeplink.UrlLauncher;
import app.feed.ImageSizeHelper;
import paging.ListPager;
import snap.PageSnapHelper;
import app.tracking4.GaEventTracker;
import app.util.ScreenUtils;

public class AutoProductBannerAdapter extends AutoDelegateAdapter {

    public AutoProductBannerAdapter(AutoAdapter autoAdapter) {
        super(autoAdapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductBannerViewHolder viewHolder = (ProductBannerViewHolder) holder;
        final AutoBean bean = (AutoBean) autoAdapter.getItems().get(position);
        // A showRows of 0 becomes 1 and is written back into the shared entry; this runs before
        // the type check, so it applies to every entry bound here.
        if (bean.showRows == 0) {
            bean.showRows = 1;
        }
        if (bean.type == 2009) {
            // With a null or empty list nothing below runs, not even the spacer height, so a
            // reused holder keeps all of its previous content.
            if (bean.list != null && bean.list.size() > 0) {
                // Only the first element is read, and it must be an AutoProductBannerBean or the
                // cast throws ClassCastException.
                AutoProductBannerBean productBannerBean = (AutoProductBannerBean) bean.list.get(0);
                int size = productBannerBean.products.size();
                int original = bean.showRows;
                // drop rows that the products would leave empty
                while (original * 3 - size > 3) {
                    original -= 1;
                    bean.showRows = original;
                }
                // A fresh horizontal grid with showRows rows is built on every bind, so the row
                // count always follows the trimmed value.
                GridLayoutManagerFixed layoutManager = new GridLayoutManagerFixed(context, bean.showRows, RecyclerView.HORIZONTAL, false);
                viewHolder.productRecyclerView.setLayoutManager(layoutManager);
                // The snap helper pages by three columns, matching the three columns used for
                // pagination below, so each fling stops on a whole page.
                PageSnapHelper snapHelper = new PageSnapHelper(Gravity.CENTER);
                snapHelper.setPageColumn(3);
                snapHelper.setSnapEnabled(true);
                snapHelper.attachToRecyclerView(viewHolder.productRecyclerView);
                // The indicator watches the product list and also counts three columns per page,
                // in step with the snap helper.
                viewHolder.pageIndicator.setRecyclerView(viewHolder.productRecyclerView);
                viewHolder.pageIndicator.setPageColumn(3);

                // The banner adapter gets the whole entry and its banner type before the banner
                // items.
                viewHolder.bannerAdapter.setAutoData(bean);
                viewHolder.bannerAdapter.setBannerType(bean.bannerType);
                viewHolder.bannerAdapter.setItems(productBannerBean.bannerBeans);
                // An empty banner list hides the banner section; otherwise it is shown again in
                // case a reused holder had hidden it.
                if (productBannerBean.bannerBeans.isEmpty()) {
                    viewHolder.bannerRecyclerView.setVisibility(View.GONE);
                } else {
                    viewHolder.bannerRecyclerView.setVisibility(View.VISIBLE);
                }

                ImageSizeHelper.applyAspectFlags(productBannerBean.products);
                // The products are reshaped by ListPager.paginate into pages of 3 columns by
                // showRows rows, and the result is what the product adapter shows.
                List pros = ListPager.paginate(productBannerBean.products, 3, bean.showRows);
                viewHolder.productAdapter.setGroupIndex(position);
                viewHolder.productAdapter.setAutoBean(bean);
                viewHolder.productAdapter.setItems(pros);
                if (pros.isEmpty()) {
                    viewHolder.productRecyclerView.setVisibility(View.GONE);
                } else {
                    viewHolder.productRecyclerView.setVisibility(View.VISIBLE);
                }

                // The indicator appears only when the paginated list has more entries than one
                // page holds; for example, with showRows 2, up to 6 entries hide it and 7 show it.
                if (pros.size() <= bean.showRows * 3) {
                    viewHolder.pageIndicator.setVisibility(View.GONE);
                } else {
                    viewHolder.pageIndicator.setVisibility(View.VISIBLE);
                }
                // bean.spacing is in dp and becomes the spacer's pixel height, but only on this
                // non-empty path.
                int spacing = ScreenUtils.dpToPx(bean.spacing);
                ViewGroup.LayoutParams layoutParams = viewHolder.spaceView.getLayoutParams();
                layoutParams.height = spacing;
                viewHolder.spaceView.setLayoutParams(layoutParams);
                // The title bar disappears only when both the title and the more link are empty;
                // otherwise the title and the more link are shown or hidden one by one.
                if (TextUtils.isEmpty(bean.title) && TextUtils.isEmpty(bean.moreUrl)) {
                    viewHolder.titleLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.titleLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(bean.title)) {
                        viewHolder.titleView.setVisibility(View.GONE);
                    } else {
                        viewHolder.titleView.setVisibility(View.VISIBLE);
                        viewHolder.titleView.setText(bean.title);
                    }
                    if (TextUtils.isEmpty(bean.moreUrl)) {
                        viewHolder.moreLayout.setVisibility(View.GONE);
                        // Clearing the listener keeps a reused holder from opening the previous
                        // entry's URL.
                        viewHolder.moreLayout.setOnClickListener(null);
                    } else {
                        viewHolder.moreLayout.setVisibility(View.VISIBLE);
                        // The listener captures this bind's final bean, so a tap opens this
                        // entry's moreUrl, then records the module "more" event and the view
                        // click.
                        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                UrlLauncher.openUrl(context, bean.moreUrl);
                                GaEventTracker.trackModuleProductMoreClick();
                                ClickTracker.trackViewClick(v);
                            }
                        });
                    }
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_product_recyclerview_layout, parent, false);
        return new ProductBannerViewHolder(view, this);
    }

    public class ProductBannerViewHolder extends AutoItemViewHolder {
        View titleLayout;
        TextView titleView;
        View moreLayout;
        View spaceView;
        UltimateRecyclerView bannerRecyclerView;
        UltimateRecyclerView productRecyclerView;
        CircleRecyclerPageIndicator pageIndicator;

        AutoGridBannerAdapter bannerAdapter;
        AutoNewProductAdapter productAdapter;

        ProductBannerViewHolder(View itemView, AutoDelegateAdapter autoAdapter) {
            super(itemView, autoAdapter);
            titleLayout = itemView.findViewById(R.id.layoutTitle);
            spaceView = itemView.findViewById(R.id.viewSpace);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            moreLayout = itemView.findViewById(R.id.layoutMore);

            bannerRecyclerView = (UltimateRecyclerView) itemView.findViewById(R.id.recyclerViewBanner);
            productRecyclerView = (UltimateRecyclerView) itemView.findViewById(R.id.recyclerViewProduct);
            pageIndicator = (CircleRecyclerPageIndicator) itemView.findViewById(R.id.circleIndicator);

            bannerAdapter = new AutoGridBannerAdapter(context);
            // Banners stack vertically, using a LinearLayoutManager built from only a context.
            LinearLayoutManager bannerLayoutManager = new LinearLayoutManager(context);
            bannerRecyclerView.setLayoutManager(bannerLayoutManager);
            // A transparent dp_8 decoration spaces the banners and is added once, so binds do not
            // stack decorations.
            GridEdgeDecoration itemDecoration = new GridEdgeDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
            bannerRecyclerView.addItemDecoration(itemDecoration);
            bannerRecyclerView.setAdapter(bannerAdapter);
            productAdapter = new AutoNewProductAdapter(context);
            // No layout manager is set here; onBindViewHolder assigns a new grid layout manager to
            // the product list on each bind.
            productRecyclerView.setAdapter(productAdapter);
            productRecyclerView.setHasFixedSize(true);
        }
    }
}
