/*
 * Shows entries of types 2007 and 2019 as a wrapping flexbox grid of image-and-text items, with an
 * optional title, background, spacer and side margins. The holder constructor sets up a
 * FlexboxLayoutManager that wraps rows and centers items on the cross axis. It also applies
 * default dp_8 margins, clears the padding, attaches a OneLineThreeImageTextAdapter and registers
 * the list with ExposureTracker using the outer adapter's page tracker. onBindViewHolder shows or
 * hides the nested list by item count and picks the justification. It then resets the title,
 * background, spacer and margins on every bind.
 */
package com.telmetix.client.module.auto.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import app.auto.AutoAdapter;
import app.auto.OneLineThreeImageTextAdapter;
import delegate.AutoDelegateAdapter;
import exposure2.ExposureTracker;
import page.AppContext;
import app.util.ScreenUtils;

public class AutoFlexOneAdapter extends AutoDelegateAdapter {

    public AutoFlexOneAdapter(AutoAdapter autoAdapter) {
        super(autoAdapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FlexViewHolder viewHolder = (FlexViewHolder) holder;
        final AutoBean bean = (AutoBean) autoAdapter.getItems().get(position);
        // Entries of other types are skipped, leaving the holder as it was.
        if (bean.type == 2007 || bean.type == 2019) {
            if (bean.list != null && bean.list.size() > 0) {
                // Visibility is set back to VISIBLE explicitly because an earlier bind with an
                // empty list may have hidden this reused holder's list.
                viewHolder.recyclerView.setVisibility(View.VISIBLE);
                viewHolder.adapter.setGroupPosition(position);
                viewHolder.adapter.setAutoBean(bean);
                viewHolder.adapter.setItems(bean.list);
                // The cast holds because the holder constructor installed a FlexboxLayoutManager.
                FlexboxLayoutManager flexboxLayoutManager = (FlexboxLayoutManager) viewHolder.recyclerView.getLayoutManager();
                // For example, 6 items give CENTER and 7 items give FLEX_START.
                int size = bean.list.size();
                // full rows of three are centered, otherwise items start at the left
                if (size % 3 == 0) {
                    flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
                } else {
                    flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                }
            } else {
                // The list is hidden, but its adapter keeps the old items; title, background,
                // spacer and margins below are still applied.
                viewHolder.recyclerView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(bean.title)) {
                viewHolder.titleLayout.setVisibility(View.GONE);
            } else {
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(bean.title);
            }
            // The background is reloaded from bean.bgImage on every bind, even when the list is
            // empty.
            loadBackground(viewHolder.itemView, bean.bgImage);
            int spacing = ScreenUtils.dpToPx(bean.spacing);
            ViewGroup.LayoutParams layoutParams = viewHolder.spaceView.getLayoutParams();
            layoutParams.height = spacing;
            viewHolder.spaceView.setLayoutParams(layoutParams);
            // The margin is recomputed per bind so a reused holder returns to dp_8 after an entry
            // that had isNoHorizontalSpacing == 1; only the value 1 removes the margins.
            int spacingPx = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_flow_one_recyclerview_layout, parent, false);
        return new FlexViewHolder(view, this);
    }

    public class FlexViewHolder extends AutoItemViewHolder {
        TextView titleView;
        LinearLayout titleLayout;
        View spaceView;
        UltimateRecyclerView recyclerView;
        OneLineThreeImageTextAdapter adapter;

        FlexViewHolder(View itemView, AutoDelegateAdapter autoAdapter) {
            super(itemView, autoAdapter);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.layoutTitle);
            spaceView = itemView.findViewById(R.id.viewSpace);

            recyclerView = (UltimateRecyclerView) itemView.findViewById(R.id.recyclerView);
            adapter = new OneLineThreeImageTextAdapter(context);

            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            // WRAP with ROW direction lets items flow left to right onto new rows, so the
            // justification chosen at bind time positions a short last row.
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            recyclerView.setLayoutManager(flexboxLayoutManager);
            int spacingPx = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
            // These default margins match the dp_8 value that binding reapplies unless the entry
            // disables spacing.
            ViewGroup.MarginLayoutParams ml = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            ml.setMarginStart(spacingPx);
            ml.setMarginEnd(spacingPx);
            recyclerView.setLayoutParams(ml);
            recyclerView.setPadding(0, 0, 0, 0);
            recyclerView.setAdapter(adapter);
            // Exposure of this nested list is reported under the page tracker of the outer
            // AutoAdapter hosting the row.
            AppContext appContext = AutoFlexOneAdapter.this.autoAdapter.getPageTracker();
            ExposureTracker.track(recyclerView, appContext, "");
        }
    }
}
