/*
 * Renders entries of types 2004, 2006 and 2014 through 2017 as a titled vertical list of images
 * with a spacer and side margins. The horizontal margin in pixels is read once, when the adapter
 * is created. The holder constructor uses it for the default list margins and for the gap
 * decoration between items, and also registers the list with ExposureTracker. onBindViewHolder
 * fills the AutoOneLineImageAdapter from the entry at the given position. It then reapplies the
 * spacer height and the side margins, which drop to zero when the entry sets isNoHorizontalSpacing
 * to 1.
 */
package com.telmetix.client.module.auto.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import app.auto.AutoAdapter;
import app.auto.AutoOneLineImageAdapter;
import delegate.AutoDelegateAdapter;
import app.decoration.GridEdgeDecoration;
import exposure2.ExposureTracker;
import page.AppContext;
import app.util.ScreenUtils;

public class AutoLinearAdapter extends AutoDelegateAdapter {

    /**
     * Pixel value of dp_12, shared by every holder this adapter creates for both its margins and
     * its item decoration.
     */
    private int horizontalMargin;

    public AutoLinearAdapter(AutoAdapter autoAdapter) {
        super(autoAdapter);
        // The context field must already be set by the superclass constructor, since it is read
        // right after super returns.
        horizontalMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LinearViewHolder viewHolder = (LinearViewHolder) holder;
        final AutoBean bean = (AutoBean) autoAdapter.getItems().get(position);
        // All six types share this row layout; any other type leaves the holder untouched.
        if (bean.type == 2004 || bean.type == 2006 ||
                bean.type == 2014 || bean.type == 2015
                || bean.type == 2016 || bean.type == 2017) {
            // With a null or empty list, title and items are not touched, so a reused holder keeps
            // its previous title and images; spacer and margins are still updated.
            if (bean.list != null && bean.list.size() > 0) {
                if (TextUtils.isEmpty(bean.title)) {
                    viewHolder.titleLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.titleLayout.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setText(bean.title);
                }
                viewHolder.adapter.setGroupPosition(position);
                viewHolder.adapter.setAutoBean(bean);
                viewHolder.adapter.setItems(bean.list);
            }
            // bean.spacing is in dp and is turned into the spacer's pixel height on every bind.
            int spacing = ScreenUtils.dpToPx(bean.spacing);
            ViewGroup.LayoutParams layoutParams = viewHolder.spaceView.getLayoutParams();
            layoutParams.height = spacing;
            viewHolder.spaceView.setLayoutParams(layoutParams);
            // The margin is recomputed per bind so a holder reused after an entry with
            // isNoHorizontalSpacing == 1 goes back to dp_12; only the value 1 removes it.
            int spacingPx = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
            if (bean.isNoHorizontalSpacing == 1) {
                spacingPx = 0;
            }
            // The cast assumes the RecyclerView's parent in this layout is a LinearLayout; any
            // other parent would throw ClassCastException.
            ViewGroup.MarginLayoutParams ml = (LinearLayout.LayoutParams) viewHolder.recyclerView.getLayoutParams();
            ml.setMarginStart(spacingPx);
            ml.setMarginEnd(spacingPx);
            viewHolder.recyclerView.setLayoutParams(ml);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_recyclerview_layout, parent, false);
        return new LinearViewHolder(view, this);
    }


    public class LinearViewHolder extends AutoItemViewHolder {
        TextView titleView;
        LinearLayout titleLayout;
        View spaceView;
        UltimateRecyclerView recyclerView;
        AutoOneLineImageAdapter adapter;

        LinearViewHolder(View itemView, AutoDelegateAdapter autoAdapter) {
            super(itemView, autoAdapter);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.layoutTitle);
            spaceView = itemView.findViewById(R.id.viewSpace);
            recyclerView = (UltimateRecyclerView) itemView.findViewById(R.id.recyclerView);
            adapter = new AutoOneLineImageAdapter(context);
            // A LinearLayoutManager built from only a context stacks images vertically.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // The decoration uses the same dp_12 value as the side margins, drawn transparent, so
            // it only adds space between items.
            GridEdgeDecoration itemDecoration = new GridEdgeDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), horizontalMargin);
            //recycleView左右设置距离
            ViewGroup.MarginLayoutParams ml = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            ml.setMarginStart(horizontalMargin);
            ml.setMarginEnd(horizontalMargin);
            recyclerView.setLayoutParams(ml);
            //增加item之间的距离设置
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(adapter);
            // Exposure of this nested list is reported under the page tracker of the outer
            // AutoAdapter.
            AppContext appContext = AutoLinearAdapter.this.autoAdapter.getPageTracker();
            ExposureTracker.track(recyclerView, appContext, "");
        }
    }
}
