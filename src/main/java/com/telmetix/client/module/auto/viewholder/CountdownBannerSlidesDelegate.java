/*
 * Binds a list row that shows a title, an optional countdown timer, an optional "more" link and a
 * horizontal strip of slides. The delegate inflates the row layout, and its inner view holder
 * builds the slide RecyclerView with its adapter, spacing decoration and exposure tracking once
 * per holder. onBindViewHolder reads the AutoBean at the given position from the shared
 * AutoAdapter item list. It then refreshes the slides, restarts the timer from the time remaining
 * and wires the "more" click to open the bean's moreUrl.
 */
package com.telmetix.client.module.auto.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auto.AutoAdapter;
import app.auto.BrivaTroAdapter;
import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;
import app.deeplink.UrlLauncher;
import app.tracking4.GaEventTracker;
import renveno.visualanalytics.ClickTracker;
import cn.iwgang.countdownview.CountdownView;
import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import delegate.AutoDelegateAdapter;
import page.AppContext;
import exposure2.ExposureTracker;

public class CountdownBannerSlidesDelegate extends AutoDelegateAdapter {

    public CountdownBannerSlidesDelegate(AutoAdapter adapter) {
        super(adapter);
    }

    /**
     * Holds the row's views and the slide adapter so that each rebind only swaps data and does not
     * rebuild the horizontal list.
     */
    class CountdownSlidesViewHolder extends AutoItemViewHolder {

        TextView title, moreText;
        CountdownView countdownView;
        ImageView moreIcon;
        View moreLayout;

        UltimateRecyclerView slideList;
        BrivaTroAdapter slideAdapter;

        CountdownSlidesViewHolder(View root, AutoDelegateAdapter adapter) {
            super(root, adapter);
            title = root.findViewById(R.id.tvTitle);
            moreText = root.findViewById(R.id.tvMore);
            countdownView = root.findViewById(R.id.cvTime);
            moreIcon = root.findViewById(R.id.ivMore);
            moreLayout = root.findViewById(R.id.layoutMore);

            slideList = root.findViewById(R.id.rvSlide);

            // setup recycler
            slideAdapter = new BrivaTroAdapter(context);
            // The final false keeps the slides in left-to-right order.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false);
            slideList.setLayoutManager(mLayoutManager);
            slideList.setAdapter(slideAdapter);

            // getDimension returns a float in pixels, and the cast truncates it to whole pixels
            // for the decoration.
            int divider = (int) root.getContext().getResources().getDimension(R.dimen.dp_12);
            GridDividerDecoration decoration2 = new HalfSpacingDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), divider);
            decoration2.setOrientation(LinearLayoutManager.HORIZONTAL);
            slideList.addItemDecoration(decoration2);

            // The exposure listener is attached once when the holder is created, so it follows the
            // scroll of whichever slides are bound later.
            AppContext appContext = CountdownBannerSlidesDelegate.this.autoAdapter.getPageTracker();
            ExposureTracker.bindListExposure(slideList, appContext, "");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountdownSlidesViewHolder viewHolder = (CountdownSlidesViewHolder) holder;

        AutoBean bean = (AutoBean) autoAdapter.getItems().get(position);

        viewHolder.title.setText(bean.title);

        // Slides are replaced only for type 1003 rows with a non-empty list, and the row index is
        // passed so the slide adapter knows which group it belongs to.
        if (bean.type == 1003 && bean.list != null && bean.list.size() > 0) {
            viewHolder.slideAdapter.setGroupIndex(position);
            viewHolder.slideAdapter.setItems(bean.list);
        }

        if (bean.countDown > 0) {
            viewHolder.countdownView.setVisibility(View.VISIBLE);
            // The server countdown is in seconds and is measured from when the response arrived.
            // For example, countDown 60 with a response 5000 ms ago gives 60000 - 5000 = 55000 ms
            // left, and any negative result is clamped to 0.
            long responseTime = System.currentTimeMillis() - bean.responseTimeMillis;
            long timeLeft = bean.countDown * 1000L - responseTime;
            if (timeLeft < 0) timeLeft = 0;
            // Stopping first cancels a timer left running from an earlier bind of this recycled
            // holder before the new time is shown and started.
            viewHolder.countdownView.stop();
            viewHolder.countdownView.updateShow(timeLeft);
            viewHolder.countdownView.start(timeLeft);
        } else {
            viewHolder.countdownView.setVisibility(View.GONE);
        }

        // The "more" area shows only when moreUrl is neither null nor empty.
        if (TextUtils.isEmpty(bean.moreUrl)) {
            viewHolder.moreLayout.setVisibility(View.GONE);
        } else {
            viewHolder.moreLayout.setVisibility(View.VISIBLE);
        }

        // The bean goes into the view tag so the click handler reads the bean from the latest
        // bind, not one captured by an earlier listener.
        viewHolder.moreLayout.setTag(bean);
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoBean bean = (AutoBean) v.getTag();
                UrlLauncher.openUrlWithCallback(context, bean.moreUrl, null);
                GaEventTracker.trackHomeTimeBoxMoreClick();
                ClickTracker.trackViewClick(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_banner_slides, parent, false);
        return new CountdownSlidesViewHolder(view, this);
    }
}
