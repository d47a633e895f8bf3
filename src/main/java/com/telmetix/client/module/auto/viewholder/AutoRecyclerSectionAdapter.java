/*
 * Binds a type-2011 section: a two-column grid with an optional title, a background image loaded
 * through Glide, a spacer of set height and horizontal margins. Each holder owns one
 * AutoBannerAdapter and at most one background target. Each bind clears the target from the
 * previous bind before it starts a new load, so only the newest image can reach the item's
 * background. Margins are set in the constructor and again on every bind, because a recycled
 * holder may carry the zero margins of a section that asked for none.
 */
package com.telmetix.client.module.auto.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.auto.AutoAdapter;
import app.auto.AutoBannerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.ScreenUtils;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import page.AppContext;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import delegate.AutoDelegateAdapter;

public class AutoRecyclerSectionAdapter extends AutoDelegateAdapter {

    public AutoRecyclerSectionAdapter(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_recyclerview_layout, parent, false);
        return new AutoRecyclerSectionViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AutoRecyclerSectionViewHolder holder = (AutoRecyclerSectionViewHolder) viewHolder;
        final AutoBean bean = (AutoBean) adapter.getItems().get(position);
        // Any other type leaves the holder exactly as its previous bind left it.
        if (bean.type == 2011) {
            // With a null or empty list the inner adapter is emptied so it drops the data from
            // this holder's previous bind.
            if (bean.list != null && bean.list.size() > 0) {
                // The section's position, its bannerType and the bean itself are passed before the
                // items replace the list.
                holder.itemAdapter.setGroupIndex(position);
                holder.itemAdapter.setSpacing(bean.bannerType);
                holder.itemAdapter.setAutoBean(bean);
                holder.itemAdapter.setItems(bean.list);
            } else {
                holder.itemAdapter.setItems(new ArrayList<>());
            }

            // A null or empty title hides the whole title row; otherwise the row is shown again,
            // since an earlier bind may have hidden it.
            if (TextUtils.isEmpty(bean.title)) {
                holder.titleLayout.setVisibility(View.GONE);
            } else {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(bean.title);
            }

            // Glide's clear cancels the previous bind's load if it is still pending and calls that
            // target's onLoadCleared, so a slow image from an earlier section cannot land on this
            // one.
            if (holder.bgTarget != null) {
                Glide.with(context).clear(holder.bgTarget);
                holder.bgTarget = null;
            }
            if (!TextUtils.isEmpty(bean.bgImage)) {
                holder.bgTarget = new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                        holder.itemView.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // Called when Glide clears this target, including from the next bind
                        // above; the placeholder may be null, which removes the background.
                        holder.itemView.setBackground(placeholder);
                    }
                };
                ImageLoader2.loadIntoTarget(context, bean.bgImage, holder.bgTarget);
            } else {
                // Without a background image, any background from an earlier bind is removed.
                holder.itemView.setBackground(null);
            }

            // The converted bean.spacing becomes the spacer's height; it is set on every bind, so
            // a recycled holder does not keep the previous section's gap.
            int spacing = ScreenUtils.dpToPx(bean.spacing);
            ViewGroup.LayoutParams lp = holder.spaceView.getLayoutParams();
            lp.height = spacing;
            holder.spaceView.setLayoutParams(lp);

            int leftSpace = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
            // Only the exact value 1 removes the side margins; any other value keeps dp_8 on both
            // sides.
            if (bean.isNoHorizontalSpacing == 1) {
                leftSpace = 0;
            }

            // The inner list's parent must be a LinearLayout; other layout params would throw
            // ClassCastException here and in the constructor.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.recyclerView.getLayoutParams();
            linearLayoutParams.setMarginStart(leftSpace);
            linearLayoutParams.setMarginEnd(leftSpace);
            holder.recyclerView.setLayoutParams(linearLayoutParams);
        }
    }

    public class AutoRecyclerSectionViewHolder extends AutoItemViewHolder {

        AutoBannerAdapter itemAdapter;
        TextView titleView;
        LinearLayout titleLayout;
        View spaceView;
        UltimateRecyclerView recyclerView;
        CustomTarget<Drawable> bgTarget;

        AutoRecyclerSectionViewHolder(View v, AutoDelegateAdapter autoRecyclerSectionAdapter) {
            super(v, autoRecyclerSectionAdapter);
            titleView = v.findViewById(R.id.tvTitle);
            titleLayout = v.findViewById(R.id.layoutTitle);
            spaceView = v.findViewById(R.id.viewSpace);
            recyclerView = v.findViewById(R.id.recyclerView);
            itemAdapter = new AutoBannerAdapter(AutoRecyclerSectionAdapter.this.context);
            // Two columns, vertical, not reversed: five items fill rows of 2, 2 and 1.
            GridLayoutManagerFixed gridLayoutManager = new GridLayoutManagerFixed(AutoRecyclerSectionAdapter.this.context, 2, RecyclerView.VERTICAL, false);
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // Starts with the same dp_8 margins that a bind applies by default.
            linearLayoutParams.setMarginStart(AutoRecyclerSectionAdapter.this.context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
            linearLayoutParams.setMarginEnd(AutoRecyclerSectionAdapter.this.context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
            // Padding is cleared, so the margins alone set the grid's inset.
            recyclerView.setPadding(0, 0, 0, 0);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(itemAdapter);
            AppContext pageContext = AutoRecyclerSectionAdapter.this.adapter.getPageTracker();
            ExposureTracker.attach(recyclerView, pageContext, "");
        }
    }
}
