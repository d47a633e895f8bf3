/*
 * Renders category tabs from BrandStreetBean.CateInfoBean items. The tab whose categories_id
 * matches selectedCategoryId gets a pink background and white text, and all other tabs are grey
 * with dark text. A tap passes the tab's id and name to the OnTabSelectedListener given at
 * construction. The adapter itself does not change the selection.
 */
package com.telmetix.client.module.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.brand.bean.BrandStreetBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BrandTabAdapter extends BaseRecyclerAdapter<BrandStreetBean.CateInfoBean> {

    private Context context;
    private OnTabSelectedListener tabListener;
    /**
     * Starts as "0", so at first a tab is highlighted only if its categories_id is "0".
     */
    private String selectedCategoryId = "0";

    BrandTabAdapter(Context context, OnTabSelectedListener listener) {
        this.context = context;
        this.tabListener = listener;
    }

    /**
     * Only stores the id and does not notify, so the caller must refresh the list for the
     * highlight to move.
     */
    void setSelectedCategoryId(String id) {
        this.selectedCategoryId = id;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder h, int i) {
        TabViewHolder holder = (TabViewHolder) h;
        final BrandStreetBean.CateInfoBean item = items.get(i);
        holder.tabView.setTag(item);
        holder.tabView.setText(item.categories_name);
        // equals is called on the stored id, so a null categories_id simply fails to match, but
        // the stored id itself must not be null.
        if (selectedCategoryId.equals(item.categories_id)) {
            holder.tabView.setBackground(context.getResources().getDrawable(R.drawable.bg_pink_stroke_2dp_corners_pink_solid));
            holder.tabView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tabView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_black_f3_stroke_2dp_corners_f3_solid));
            holder.tabView.setTextColor(context.getResources().getColor(R.color.common_black_33_color));
        }
        holder.tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the bean from the tag set during bind rather than from the captured item.
                BrandStreetBean.CateInfoBean bean = (BrandStreetBean.CateInfoBean)v.getTag();
                tabListener.onCategorySelected(bean.categories_id, bean.categories_name);
                ClickTracker.onViewClicked(v);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_category_item, parent, false);
        return new TabViewHolder(view);
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        public TextView tabView;

        TabViewHolder(View itemView) {
            super(itemView);
            tabView = itemView.findViewById(R.id.tv_tab);
        }
    }

    /**
     * Receives the tapped category's id and name, in that order.
     */
    public interface OnTabSelectedListener {
        void onCategorySelected(String id, String s);
    }

}
