/*
 * Binds a section that shows its items in a nested five-column grid. Each holder creates one
 * LineFiveAdapter and one grid layout when it is built, with exposure tracking on the inner list.
 * Each bind of a type-1001 section that has items passes the outer position and the item list to
 * that adapter.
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
import app.auto.LineFiveAdapter;

import page.AppContext;
import exposure2.ExposureTracker;
import delegate.AutoDelegateAdapter;

public class AutoFiveItemsAdapter extends AutoDelegateAdapter {

    public AutoFiveItemsAdapter(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_line_five_items, parent, false);
        return new AutoFiveItemsViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AutoFiveItemsViewHolder holder = (AutoFiveItemsViewHolder) viewHolder;
        final AutoBean bean = (AutoBean) adapter.getItems().get(position);
        // Type 1001 with a non-empty list is the only case that updates the grid; otherwise the
        // items from the holder's previous bind stay in the inner adapter.
        if (bean.type == 1001) {
            if (bean.list != null && bean.list.size() > 0) {
                // The group position is the section's index in the outer AutoAdapter list, and it
                // is set before the items.
                holder.fiveItemsAdapter.setGroupPosition(position);
                holder.fiveItemsAdapter.setItems(bean.list);
            }
        }
    }

    public class AutoFiveItemsViewHolder extends AutoItemViewHolder {
        public View topLine;
        UltimateRecyclerView fiveItemsRecyclerView;
        LineFiveAdapter fiveItemsAdapter;

        AutoFiveItemsViewHolder(View v, AutoDelegateAdapter autoRecyclerSectionAdapter) {
            super(v, autoRecyclerSectionAdapter);
            topLine = v.findViewById(R.id.topLine);
            fiveItemsRecyclerView = v.findViewById(R.id.rvFiveItems);
            fiveItemsAdapter = new LineFiveAdapter(AutoFiveItemsAdapter.this.context);
            // Five columns, vertical, not reversed: 12 items are laid out in rows of 5, 5 and 2.
            GridLayoutManagerFixed gridLayoutManager = new GridLayoutManagerFixed(AutoFiveItemsAdapter.this.context, 5, RecyclerView.VERTICAL, false);
            fiveItemsRecyclerView.setLayoutManager(gridLayoutManager);
            fiveItemsRecyclerView.setAdapter(fiveItemsAdapter);
            AppContext pageContext = AutoFiveItemsAdapter.this.adapter.getPageTracker();
            // Tracking for the inner grid uses the outer adapter's page tracker and is attached
            // once per holder.
            ExposureTracker.attach(fiveItemsRecyclerView, pageContext, "");
        }
    }
}
