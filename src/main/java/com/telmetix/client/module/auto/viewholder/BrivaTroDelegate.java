/*
 * Renders a timed deals row: a title bar with an optional countdown, and a single-row horizontal
 * grid of items with a dot indicator that counts three columns per page. Each holder builds its
 * grid, centre snapping, indicator and exposure tracking once, and each bind reads the AutoBean at
 * the position from the outer adapter. Items are set only for type 2008 beans with a non-empty
 * list, after ListPager.paginate and ImageSizeHelper.applyAspectFlags have prepared them. The
 * title, countdown, more link and spacer height are refreshed on every bind.
 */
package com.telmetix.client.module.auto.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.indicator.CircleRecyclerPageIndicator;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.auto.AutoAdapter;
import app.auto.FreshDealsAdapter;
import renveno.visualanalytics.ClickTracker;
import delegate.AutoDelegateAdapter;
import exposure2.ExposureTracker;
import page.AppContext;
import paging.ListPager;
import app.deeplink.UrlLauncher;
import app.feed.ImageSizeHelper;
import snap.AlignedSnapHelper;
import app.tracking4.GaEventTracker;
import app.util.ScreenUtils;

import java.util.List;

public class BrivaTroDelegate extends AutoDelegateAdapter {

    public BrivaTroDelegate(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BrivaTroViewHolder viewHolder = (BrivaTroViewHolder) holder;
        final AutoBean flashDealsBean = (AutoBean) adapter.getItems().get(position);

        if (flashDealsBean.type == 2008) {
            if (flashDealsBean.list != null && flashDealsBean.list.size() > 0) {
                // The prepared list, not the raw bean list, is what the adapter receives and what
                // the indicator check below measures.
                List<Object> pagedList = ListPager.paginate(flashDealsBean.list, 3, 1);
                ImageSizeHelper.applyAspectFlags(pagedList);
                viewHolder.flashAdapter.setModule(flashDealsBean);
                viewHolder.flashAdapter.setItems(pagedList);
                // With three columns per page, three or fewer items fit on one page, so the dots
                // are hidden; four or more show them.
                if (pagedList.size() <= 3) {
                    viewHolder.pageIndicator.setVisibility(View.GONE);
                } else {
                    viewHolder.pageIndicator.setVisibility(View.VISIBLE);
                }
            }
        }
        if (TextUtils.isEmpty(flashDealsBean.title)) {
            viewHolder.title.setVisibility(View.GONE);
        } else {
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(flashDealsBean.title);
        }
        // countDown is in seconds counted from when the response arrived, so the time elapsed
        // since responseTimeMillis is subtracted. Example: countDown 600 with the response
        // received 45000 ms ago gives 600000 - 45000 = 555000 ms left.
        if (flashDealsBean.countDown > 0) {
            viewHolder.countdown.setVisibility(View.VISIBLE);
            long countTime = flashDealsBean.countDown * 1000L - (System.currentTimeMillis() - flashDealsBean.responseTimeMillis);
            // A deadline that has already passed starts the timer at zero instead of a negative
            // value.
            if (countTime < 0) countTime = 0;
            viewHolder.countdown.start(countTime);
        } else {
            viewHolder.countdown.setVisibility(View.GONE);
        }
        viewHolder.flashAdapter.setUrl(flashDealsBean.moreUrl);
        viewHolder.titleLayout.setTag(flashDealsBean);
        // A tap on the title bar opens the bean's moreUrl, read from the tag, then records the
        // click with both GaEventTracker and ClickTracker.
        viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoBean autoBean = (AutoBean) v.getTag();
                UrlLauncher.openUrlWithCallback(context, autoBean.moreUrl, null);
                GaEventTracker.trackHomeTimeBoxClick();
                ClickTracker.trackView(v);
            }
        });
        // When the timer runs out, the countdown view hides itself; the next bind shows it again
        // if countDown is still positive.
        viewHolder.countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                cv.setVisibility(View.GONE);
            }
        });
        // spacing is in dp and is converted to the pixel height of the spacer view.
        int height = ScreenUtils.dpToPx(flashDealsBean.spacing);
        ViewGroup.LayoutParams params = viewHolder.viewSpace.getLayoutParams();
        params.height = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_fd_layout, parent, false);
        return new BrivaTroViewHolder(view, this);
    }

    public class BrivaTroViewHolder extends AutoItemViewHolder {
        TextView title;
        LinearLayout titleLayout;
        View viewSpace;
        CountdownView countdown;
        UltimateRecyclerView recyclerView;
        CircleRecyclerPageIndicator pageIndicator;
        FreshDealsAdapter flashAdapter;

        BrivaTroViewHolder(View itemView, AutoDelegateAdapter adapter) {
            super(itemView, adapter);
            title = itemView.findViewById(R.id.tvTitle);
            titleLayout = itemView.findViewById(R.id.layoutTitle);
            viewSpace = itemView.findViewById(R.id.viewSpace);
            countdown = itemView.findViewById(R.id.cvTime);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            pageIndicator = itemView.findViewById(R.id.circleIndicator);
            flashAdapter = new FreshDealsAdapter(context);
            // A grid with one span in horizontal orientation lays the items out as a single
            // scrolling row.
            GridLayoutManagerFixed layoutManager = new GridLayoutManagerFixed(context, 1, GridLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(flashAdapter);
            recyclerView.setHasFixedSize(true);
            // Snapping centres items, and setMaxFlingPages(3) caps how far one fling moves; the
            // indicator below groups three columns per page.
            AlignedSnapHelper mSnapHelper = new AlignedSnapHelper(Gravity.CENTER);
            mSnapHelper.setMaxFlingPages(3);
            mSnapHelper.setSnapEnabled(true);
            mSnapHelper.attachToRecyclerView(recyclerView);
            // The indicator follows this list's scroll position and counts three columns as a
            // page, which is why bind hides it for three items or fewer.
            pageIndicator.setRecyclerView(recyclerView);
            pageIndicator.setPageColumn(3);
            AppContext appContext = BrivaTroDelegate.this.adapter.getPageTracker();
            ExposureTracker.bindExposure(recyclerView, appContext, "");
        }
    }
}
