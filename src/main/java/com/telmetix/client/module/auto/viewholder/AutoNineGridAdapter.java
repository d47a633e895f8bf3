/*
 * Binds a titled section that shows its items in a nested three-column grid, with an optional
 * "more" link. The title is set on every bind. Grid items are set only for type 1006 with a
 * non-empty list, and the link is shown only when the section has a URL. Clicking the link opens
 * the URL of the section last bound to the holder, then records the click.
 */
package com.telmetix.client.module.auto.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.auto.AutoAdapter;
import app.auto.NineGridAdapter;
import app.deeplink.UrlLauncher;

import renveno.visualanalytics.ClickTracker;
import page.AppContext;
import exposure2.ExposureTracker;
import delegate.AutoDelegateAdapter;

public class AutoNineGridAdapter extends AutoDelegateAdapter {

    public AutoNineGridAdapter(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_nine_grids, parent, false);
        return new AutoNineGridViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AutoNineGridViewHolder holder = (AutoNineGridViewHolder) viewHolder;
        final AutoBean bean = (AutoBean) adapter.getItems().get(position);
        // Set before the type check, so the title changes even when the grid keeps its previous
        // items.
        holder.titleView.setText(bean.title);
        if (bean.type == 1006) {
            if (bean.list != null && bean.list.size() > 0) {
                // For other types, or for an empty list, the grid stays as the previous bind left
                // it.
                holder.gridAdapter.setItems(bean.list);
            }
        }
        // An empty or null moreUrl hides the whole link layout; the tag and listener below are
        // still set.
        if (TextUtils.isEmpty(bean.moreUrl)) {
            holder.moreLayout.setVisibility(View.GONE);
        } else {
            holder.moreLayout.setVisibility(View.VISIBLE);
        }
        // The bean travels on the view's tag, so the listener reads the section of the latest
        // bind.
        holder.moreView.setTag(bean);
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AutoBean tag = (AutoBean) v.getTag();
                // No callback is given to the launcher, and the click is recorded after the launch
                // call returns.
                UrlLauncher.openUrlWithCallback(context, tag.moreUrl, null);
                ClickTracker.trackClick(v);
            }
        });
    }

    public class AutoNineGridViewHolder extends AutoItemViewHolder {
        TextView titleView;
        TextView moreView;
        View moreLayout;
        UltimateRecyclerView gridRecyclerView;
        NineGridAdapter gridAdapter;

        AutoNineGridViewHolder(View v, AutoDelegateAdapter autoNineGridAdapter) {
            super(v, autoNineGridAdapter);
            titleView = v.findViewById(R.id.tvTitle);
            moreView = v.findViewById(R.id.tvMore);
            moreLayout = v.findViewById(R.id.layoutMore);
            gridRecyclerView = v.findViewById(R.id.rvNineGrid);
            gridAdapter = new NineGridAdapter(AutoNineGridAdapter.this.context);
            // Three columns with the default orientation, so nine items fill three rows.
            GridLayoutManagerFixed gridLayoutManager = new GridLayoutManagerFixed(v.getContext(), 3);
            gridRecyclerView.setLayoutManager(gridLayoutManager);
            gridRecyclerView.setAdapter(gridAdapter);
            AppContext pageContext = AutoNineGridAdapter.this.adapter.getPageTracker();
            ExposureTracker.attach(gridRecyclerView, pageContext, "");
        }
    }
}
