/*
 * Binds type-2013 entries of the shared AutoAdapter item list into a row with an optional title
 * bar, a nested vertical list of category banners and a spacer whose height comes from the entry.
 * onCreateViewHolder inflates the row, and the holder constructor builds the nested RecyclerView,
 * its adapter and its decoration once. onBindViewHolder then looks up the entry by position and
 * passes its title, list and spacing into that holder. The nested adapter is told the outer
 * position as its group position and is given the whole entry along with the list.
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
import app.auto.CategoryBannerAdapter;
import delegate.AutoDelegateAdapter;
import app.decoration.GridEdgeDecoration;
import app.util.ScreenUtils;

public class AutoBannerCategoryAdapter extends AutoDelegateAdapter {

    public AutoBannerCategoryAdapter(AutoAdapter autoAdapter) {
        super(autoAdapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BannerCategoryViewHolder viewHolder = (BannerCategoryViewHolder) holder;
        final AutoBean bean = (AutoBean) autoAdapter.getItems().get(position);
        // Entries of any other type are skipped entirely, so the holder keeps whatever an earlier
        // bind put into it.
        if (bean.type == 2013) {
            // With a null or empty list, the title and the nested adapter are left as they were,
            // so a reused holder keeps its previous title and items; only the spacer below is
            // reset.
            if (bean.list != null && bean.list.size() > 0) {
                if (TextUtils.isEmpty(bean.title)) {
                    viewHolder.titleLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.titleLayout.setVisibility(View.VISIBLE);
                    viewHolder.titleView.setText(bean.title);
                }
                // The nested adapter learns which outer row it belongs to and which entry it
                // renders, and then receives the entry's list.
                viewHolder.adapter.setGroupPosition(position);
                viewHolder.adapter.setAutoBean(bean);
                viewHolder.adapter.setItems(bean.list);
            }
            // bean.spacing is in dp; ScreenUtils.dpToPx turns it into pixels, which become the
            // spacer's height on every bind of a 2013 entry, including one with an empty list.
            int spacing = ScreenUtils.dpToPx(bean.spacing);
            ViewGroup.LayoutParams layoutParams = viewHolder.spaceView.getLayoutParams();
            layoutParams.height = spacing;
            viewHolder.spaceView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the returned holder's view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_banner_four_categorys, parent, false);
        return new BannerCategoryViewHolder(view, this);
    }

    /**
     * Holds the title views, the spacer and the nested list with its adapter, all looked up once
     * so binds only change data and visibility.
     */
    public class BannerCategoryViewHolder extends AutoItemViewHolder {
        TextView titleView;
        LinearLayout titleLayout;
        View spaceView;

        UltimateRecyclerView recyclerView;
        CategoryBannerAdapter adapter;

        BannerCategoryViewHolder(View itemView, AutoDelegateAdapter autoAdapter) {
            super(itemView, autoAdapter);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.layoutTitle);
            spaceView = itemView.findViewById(R.id.viewSpace);

            recyclerView = (UltimateRecyclerView) itemView.findViewById(R.id.recyclerView);
            adapter = new CategoryBannerAdapter(context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            // LinearLayoutManager built from a context alone lays items out vertically.
            recyclerView.setLayoutManager(layoutManager);
            // The transparent decoration with a dp_8 offset only adds gaps between banners; it is
            // added here once, because adding it in onBindViewHolder would stack another
            // decoration on every bind.
            GridEdgeDecoration itemDecoration = new GridEdgeDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(adapter);
        }
    }
}
