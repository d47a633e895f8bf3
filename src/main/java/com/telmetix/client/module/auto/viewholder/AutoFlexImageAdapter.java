/*
 * Shows entries of types 2005 and 2018 as a wrapping flexbox grid of images, with an optional
 * title, a background image, a spacer and adjustable side margins. The holder constructor installs
 * a FlexboxLayoutManager that wraps rows and centers items on the cross axis. It also sets default
 * dp_8 side margins, clears the padding and registers the nested list with ExposureTracker under
 * the outer adapter's page tracker. onBindViewHolder fills the OneLineTwoImageAdapter and picks
 * the row justification from the item count. It then reapplies title, background, spacer height
 * and side margins, so each reused holder is fully reset for its new entry.
 */
package com.telmetix.client.module.auto.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import app.auto.OneLineTwoImageAdapter;
import delegate.AutoDelegateAdapter;
import exposure2.ExposureTracker;
import page.AppContext;
import app.util.ScreenUtils;

public class AutoFlexImageAdapter extends AutoDelegateAdapter {

    public AutoFlexImageAdapter(AutoAdapter autoAdapter) {
        super(autoAdapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FlexImageViewHolder viewHolder = (FlexImageViewHolder) holder;
        final AutoBean bean = (AutoBean) autoAdapter.getItems().get(position);
        // Only these two types are handled; any other entry leaves the holder untouched.
        if (bean.type == 2005 || bean.type == 2018) {
            // When the list is null or empty, the nested adapter and the justification keep their
            // previous values, while title, background and margins below are still updated.
            if (bean.list != null && bean.list.size() > 0) {
                viewHolder.adapter.setGroupPosition(position);
                viewHolder.adapter.setAutoBean(bean);
                // Every image in this row is scaled with CENTER_INSIDE, set on each bind before
                // the items are handed over.
                viewHolder.adapter.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
                viewHolder.adapter.setItems(bean.list);
                // The cast holds because the holder constructor installed a FlexboxLayoutManager
                // on this RecyclerView.
                FlexboxLayoutManager flexboxLayoutManager = (FlexboxLayoutManager) viewHolder.recyclerView.getLayoutManager();
                // For example, 4 items give CENTER and 3 items give FLEX_START.
                int size = bean.list.size();
                // full rows of two are centered, otherwise items start at the left
                if (size % 2 == 0) {
                    flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
                } else {
                    flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                }
            }
            if (TextUtils.isEmpty(bean.title)) {
                viewHolder.titleLayout.setVisibility(View.GONE);
            } else {
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(bean.title);
            }
            // The background is loaded from bean.bgImage on every bind, whether or not the list
            // has items.
            loadBackground(viewHolder.itemView, bean.bgImage);
            int spacing = ScreenUtils.dpToPx(bean.spacing);
            ViewGroup.LayoutParams layoutParams = viewHolder.spaceView.getLayoutParams();
            layoutParams.height = spacing;
            viewHolder.spaceView.setLayoutParams(layoutParams);
            // The margin is recomputed on every bind, so a holder last used for an entry with
            // isNoHorizontalSpacing == 1 gets its dp_8 margins back; any flag value other than 1
            // keeps dp_8.
            int spacingPx = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
            if (bean.isNoHorizontalSpacing == 1) {
                spacingPx = 0;
            }
            // The cast relies on the RecyclerView sitting inside a LinearLayout in the inflated
            // layout; any other parent would make it throw ClassCastException.
            ViewGroup.MarginLayoutParams ml = (LinearLayout.LayoutParams) viewHolder.recyclerView.getLayoutParams();
            ml.setMarginStart(spacingPx);
            ml.setMarginEnd(spacingPx);
            viewHolder.recyclerView.setLayoutParams(ml);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // This layout is shared with AutoLinearAdapter; this adapter only swaps in its own layout
        // manager and item adapter.
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_recyclerview_layout, parent, false);
        return new FlexImageViewHolder(view, this);
    }

    public class FlexImageViewHolder extends AutoItemViewHolder {
        TextView titleView;
        LinearLayout titleLayout;
        View spaceView;
        UltimateRecyclerView recyclerView;
        OneLineTwoImageAdapter adapter;

        FlexImageViewHolder(View itemView, AutoDelegateAdapter autoAdapter) {
            super(itemView, autoAdapter);
            titleView=(TextView)itemView.findViewById(R.id.tvTitle);
            titleLayout=(LinearLayout) itemView.findViewById(R.id.layoutTitle);
            spaceView=itemView.findViewById(R.id.viewSpace);

            recyclerView=(UltimateRecyclerView) itemView.findViewById(R.id.recyclerView);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
            // WRAP lets items flow onto new rows and ROW lays them left to right, so justification
            // decides where a short last row sits.
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            recyclerView.setLayoutManager(flexboxLayoutManager);
            int spacingPx = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
            // These default margins match the dp_8 value that onBindViewHolder reapplies unless
            // the entry turns spacing off.
            ViewGroup.MarginLayoutParams ml = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            ml.setMarginStart(spacingPx);
            ml.setMarginEnd(spacingPx);
            recyclerView.setLayoutParams(ml);
            // Zero padding makes the margins the only side spacing around the grid.
            recyclerView.setPadding(0, 0, 0, 0);
            adapter = new OneLineTwoImageAdapter(context);
            recyclerView.setAdapter(adapter);
            // The page tracker comes from the outer AutoAdapter, so exposure of this nested list
            // is reported under the page hosting the row.
            AppContext appContext = AutoFlexImageAdapter.this.autoAdapter.getPageTracker();
            ExposureTracker.track(recyclerView, appContext, "");
        }
    }
}
