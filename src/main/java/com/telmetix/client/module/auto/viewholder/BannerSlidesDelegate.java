/*
 * Binds one feed item into a titled, horizontally scrolling strip of slides. onCreateViewHolder
 * inflates the row and builds its inner list, adapter, spacing, snapping and exposure tracking
 * once per holder. onBindViewHolder then reads the AutoBean at the given position from the shared
 * outer adapter and pushes its data into that prepared holder. Slides are replaced only for type
 * 1007 items with a non-empty list, while the title, the "more" link and its click handler are
 * refreshed on every bind.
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

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.auto.AutoAdapter;
import app.auto.BannerAdapter;
import renveno.visualanalytics.ClickTracker;
import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;
import delegate.AutoDelegateAdapter;
import exposure2.ExposureTracker;
import page.AppContext;
import app.deeplink.UrlLauncher;
import snap.AlignedSnapHelper;

public class BannerSlidesDelegate extends AutoDelegateAdapter {

    public BannerSlidesDelegate(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SlidesViewHolder slidesViewHolder = (SlidesViewHolder) holder;
        final AutoBean autoBean = (AutoBean) adapter.getItems().get(position);

        // Other types, or a null or empty list, leave in place whatever slides the recycled holder
        // last showed.
        if (autoBean.type == 1007) {
            if (autoBean.list != null && autoBean.list.size() > 0) {
                slidesViewHolder.slideAdapter.setItems(autoBean.list);
            }
        }

        slidesViewHolder.title.setText(autoBean.title);
        // The countdown is hidden on every bind, so this row never shows a timer.
        slidesViewHolder.countdown.setVisibility(View.GONE);
        // TextUtils.isEmpty treats null and "" alike, so either value hides the "more" area.
        if (TextUtils.isEmpty(autoBean.moreUrl)) {
            slidesViewHolder.moreLayout.setVisibility(View.GONE);
        } else {
            slidesViewHolder.moreLayout.setVisibility(View.VISIBLE);
        }

        // The listener reads the bean back from this tag, so it opens the link of the item most
        // recently bound to this holder.
        slidesViewHolder.moreButton.setTag(autoBean);

        slidesViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoBean autoBean = (AutoBean) v.getTag();
                UrlLauncher.openUrlWithCallback(context, autoBean.moreUrl, null);
                ClickTracker.trackView(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_banner_slides, parent, false);
        return new SlidesViewHolder(view, this);
    }

    class SlidesViewHolder extends AutoItemViewHolder {
        TextView title;
        TextView moreButton;
        View moreLayout;
        CountdownView countdown;
        UltimateRecyclerView recyclerView;
        BannerAdapter slideAdapter;

        SlidesViewHolder(View itemView, AutoDelegateAdapter adapter) {
            super(itemView, adapter);
            title = itemView.findViewById(R.id.tvTitle);
            moreButton = itemView.findViewById(R.id.tvMore);
            moreLayout = itemView.findViewById(R.id.layoutMore);
            countdown = itemView.findViewById(R.id.cvTime);
            recyclerView = itemView.findViewById(R.id.rvSlide);
            // Holder setup wires a horizontal list with a transparent 12dp divider and
            // start-aligned snapping capped by setMaxFlingPages(1), and ties its exposure tracking
            // to the outer adapter's page tracker.
            slideAdapter = new BannerAdapter(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(slideAdapter);
            int width = (int) itemView.getContext().getResources().getDimension(R.dimen.dp_12);
            GridDividerDecoration decoration = new HalfSpacingDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), width);
            decoration.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.addItemDecoration(decoration);
            AlignedSnapHelper mSnapHelper = new AlignedSnapHelper(Gravity.START);
            recyclerView.setHasFixedSize(true);
            mSnapHelper.setMaxFlingPages(1);
            mSnapHelper.setSnapEnabled(true);
            mSnapHelper.attachToRecyclerView(recyclerView);
            // The page tracker is read from the outer adapter at holder creation, so it must
            // already exist when the first row is built.
            AppContext appContext = BannerSlidesDelegate.this.adapter.getPageTracker();
            ExposureTracker.bindExposure(recyclerView, appContext, "");
        }
    }

}
