/*
 * Renders type-2003 entries as a nested four-column vertical grid of items, followed by a spacer,
 * over a background image. The holder constructor wires a GridLayoutManagerFixed with span count 4
 * and an AutoOneLineFourAdapter to the nested RecyclerView once. It also registers the list with
 * ExposureTracker under the outer adapter's page tracker. onBindViewHolder reads the entry at the
 * given position from the shared AutoAdapter list and updates the grid, background and spacer
 * height.
 */
package com.telmetix.client.module.auto.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import app.auto.AutoAdapter;
import app.auto.AutoOneLineFourAdapter;
import delegate.AutoDelegateAdapter;
import exposure2.ExposureTracker;
import page.AppContext;
import app.util.ScreenUtils;

public class AutoGridFourAdapter extends AutoDelegateAdapter {

    public AutoGridFourAdapter(AutoAdapter autoAdapter) {
        super(autoAdapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GridFourViewHolder viewHolder = (GridFourViewHolder) holder;
        final AutoBean bean = (AutoBean) autoAdapter.getItems().get(position);
        // Only type 2003 is handled; a holder bound to any other entry keeps its previous content.
        if (bean.type == 2003) {
            // The grid is hidden when the list has no items; the background and the spacer are
            // always updated so a reused holder does not keep what it showed before.
            if (bean.list != null && bean.list.size() > 0) {
                viewHolder.recyclerView.setVisibility(View.VISIBLE);
                // The nested adapter gets the outer row position and the whole entry before its
                // list of items.
                viewHolder.adapter.setGroupPosition(position);
                viewHolder.adapter.setAutoBean(bean);
                viewHolder.adapter.setItems(bean.list);
            } else {
                viewHolder.recyclerView.setVisibility(View.GONE);
            }
            loadBackground(viewHolder.itemView, bean.bgImage);
            // bean.spacing is in dp; ScreenUtils.dpToPx gives the pixel height applied to the
            // spacer on each bind.
            int spacing = ScreenUtils.dpToPx(bean.spacing);
            ViewGroup.LayoutParams layoutParams = viewHolder.spaceView.getLayoutParams();
            layoutParams.height = spacing;
            viewHolder.spaceView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_line_four_recyclerview_layout, parent, false);
        return new GridFourViewHolder(view, this);
    }

    public class GridFourViewHolder extends AutoItemViewHolder {

        UltimateRecyclerView recyclerView;
        AutoOneLineFourAdapter adapter;
        View spaceView;

        GridFourViewHolder(View itemView, AutoDelegateAdapter autoAdapter) {
            super(itemView, autoAdapter);
            recyclerView = (UltimateRecyclerView) itemView.findViewById(R.id.recyclerView);
            spaceView = itemView.findViewById(R.id.viewSpace);
            adapter = new AutoOneLineFourAdapter(context);
            // Span count 4 with VERTICAL orientation, not reversed, places four items per row; for
            // example, 6 items fill one row and half of a second.
            GridLayoutManagerFixed gridLayoutManager = new GridLayoutManagerFixed(context, 4, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            // The page tracker comes from the outer AutoAdapter, so exposure of grid items is
            // reported under the hosting page.
            AppContext appContext = AutoGridFourAdapter.this.autoAdapter.getPageTracker();
            ExposureTracker.track(recyclerView, appContext, "");
        }
    }
}
