/*
 * Shows a type 1004 feed item as a titled two-column grid with an optional "more" link. Each
 * holder creates its grid, adapter and exposure tracking once. Each bind takes the AutoBean at the
 * position from the outer adapter, sets the title, replaces the grid items only for type 1004 with
 * a non-empty list, and rewires the "more" button.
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
import app.auto.FourGridAdapter;
import renveno.visualanalytics.ClickTracker;
import delegate.AutoDelegateAdapter;
import exposure2.ExposureTracker;
import page.AppContext;
import app.deeplink.UrlLauncher;

public class FourGridsDelegate extends AutoDelegateAdapter {

    public FourGridsDelegate(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FourGridsViewHolder fourGridsViewHolder = (FourGridsViewHolder) holder;
        final AutoBean autoBean = (AutoBean) adapter.getItems().get(position);

        // The title is set for every type, before the type check.
        fourGridsViewHolder.title.setText(autoBean.title);
        if (autoBean.type == 1004) {
            // With a null or empty list, the grid keeps the items from the holder's previous bind.
            if (autoBean.list != null && autoBean.list.size() > 0) {
                fourGridsViewHolder.gridAdapter.setItems(autoBean.list);
            }
        }

        // A null or empty moreUrl hides the "more" area, because TextUtils.isEmpty treats both the
        // same.
        if (TextUtils.isEmpty(autoBean.moreUrl)) {
            fourGridsViewHolder.moreLayout.setVisibility(View.GONE);
        } else {
            fourGridsViewHolder.moreLayout.setVisibility(View.VISIBLE);
        }

        // The click handler reads the bean from this tag, so it opens the link of the item most
        // recently bound to the holder.
        fourGridsViewHolder.moreButton.setTag(autoBean);

        fourGridsViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_four_grids, parent, false);
        return new FourGridsViewHolder(view, this);
    }

    class FourGridsViewHolder extends AutoItemViewHolder {
        TextView title;
        TextView moreButton;
        View moreLayout;
        UltimateRecyclerView recyclerView;
        FourGridAdapter gridAdapter;

        FourGridsViewHolder(View itemView, AutoDelegateAdapter adapter) {
            super(itemView, adapter);
            title = itemView.findViewById(R.id.tvTitle);
            moreButton = itemView.findViewById(R.id.tvMore);
            moreLayout = itemView.findViewById(R.id.layoutMore);
            title = itemView.findViewById(R.id.tvTitle);
            recyclerView = itemView.findViewById(R.id.rvFourGrid);
            gridAdapter = new FourGridAdapter(context);
            // Two spans give the two-column layout, so four items fill two rows.
            GridLayoutManagerFixed layoutManager = new GridLayoutManagerFixed(itemView.getContext(), 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(gridAdapter);
            // Grid items report exposure through the outer adapter's page tracker, which must
            // exist when the holder is created.
            AppContext appContext = FourGridsDelegate.this.adapter.getPageTracker();
            ExposureTracker.bindExposure(recyclerView, appContext, "");
        }
    }
}
