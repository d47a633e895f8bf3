/*
 * Binds a list section whose items sit in a nested vertical list. Each holder builds its own
 * OneBannerSlideAdapter once, when it is created, and every bind hands that adapter the section's
 * item list from the outer AutoAdapter. Exposure tracking for the inner list is also attached at
 * creation, using the outer adapter's page tracker.
 */
package com.telmetix.client.module.auto.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import app.auto.AutoAdapter;
import app.auto.OneBannerSlideAdapter;

import page.AppContext;
import exposure2.ExposureTracker;
import delegate.AutoDelegateAdapter;

public class AutoBannerSlidesAdapter extends AutoDelegateAdapter {

    public AutoBannerSlidesAdapter(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_banner_slides, parent, false);
        return new AutoBannerSlidesViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AutoBannerSlidesViewHolder holder = (AutoBannerSlidesViewHolder) viewHolder;
        final AutoBean bean = (AutoBean) adapter.getItems().get(position);
        // Only sections of type 1005 with a non-empty list update the inner adapter; for anything
        // else the inner adapter keeps what the holder's previous bind gave it.
        if (bean.type == 1005) {
            if (bean.list != null && bean.list.size() > 0) {
                // The section's index in the outer list is passed before the items, so the inner
                // adapter has it when it receives them.
                holder.slidesAdapter.setPosition(position);
                holder.slidesAdapter.setItems(bean.list);
            }
        }
    }

    class AutoBannerSlidesViewHolder extends AutoItemViewHolder {
        UltimateRecyclerView slidesRecyclerView;
        OneBannerSlideAdapter slidesAdapter;

        AutoBannerSlidesViewHolder(View v, AutoDelegateAdapter autoRecyclerSectionAdapter) {
            super(v, autoRecyclerSectionAdapter);

            slidesRecyclerView = v.findViewById(R.id.rvOneBannerSlides);

            // Created once per holder and reused on every later bind of that holder.
            slidesAdapter = new OneBannerSlideAdapter(AutoBannerSlidesAdapter.this.context);

            LinearLayoutManager manager = new LinearLayoutManager(v.getContext(), RecyclerView.VERTICAL, false);
            slidesRecyclerView.setLayoutManager(manager);
            slidesRecyclerView.setAdapter(slidesAdapter);
            AppContext pageContext = AutoBannerSlidesAdapter.this.adapter.getPageTracker();
            // Attached once, when the holder is created, not on each bind.
            ExposureTracker.attach(slidesRecyclerView, pageContext, "");
        }
    }
}
