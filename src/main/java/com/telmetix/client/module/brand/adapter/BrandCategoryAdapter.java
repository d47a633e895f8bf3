/*
 * Lists BannerCategory entries as rows of brand names: one highlighted row has pink text and a
 * visible check icon, and the others have dark text and no icon. The adapter keeps the list passed
 * to its constructor and refills it in place, and selectedPosition decides the highlight at bind
 * time. A row tap only forwards the category to the BannerCategoryListener. Moving the highlight
 * is left to the caller, through setSelectedPosition or setCategories.
 */
package com.telmetix.client.module.brand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.brand.bean.BrandFlashDealsBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

import java.util.List;

public class BrandCategoryAdapter extends RecyclerView.Adapter<BrandCategoryAdapter.CategoryViewHolder> {

    private Context context;
    private List<BrandFlashDealsBean.BannerCategory> categories;
    private BannerCategoryListener listener;

    /**
     * Index of the highlighted row. It starts at 0, so the first row is marked, and a value
     * outside 0..size-1 marks no row.
     */
    private int selectedPosition = 0;

    public BrandCategoryAdapter(Context context, List<BrandFlashDealsBean.BannerCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old and the new selection both repaint.
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the list given to the constructor instead of replacing it, so that list
     * must be mutable and its owner sees the new contents.
     */
    public void setCategories(List<BrandFlashDealsBean.BannerCategory> categories, int selectedPosition) {
        this.categories.clear();
        this.categories.addAll(categories);
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_common, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {

        if (position == selectedPosition) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.common_pink_color));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.common_black_33_color));
            holder.checkIcon.setVisibility(View.GONE);
        }

        BrandFlashDealsBean.BannerCategory category = categories.get(position);
        holder.nameView.setText(category.brand_name);
        // The bean is stored on the view, so the click handler reads the item this row was last
        // bound to rather than a captured position.
        holder.container.setTag(category);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                BrandFlashDealsBean.BannerCategory category = (BrandFlashDealsBean.BannerCategory)v.getTag();
                // listener is used without a null check, so setOnCategoryClickListener must be
                // called before any row can be tapped.
                listener.onCategoryClick(category);
                ClickTracker.onViewClicked(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setOnCategoryClickListener(BannerCategoryListener listener) {
        this.listener = listener;
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        AppCompatTextView nameView;
        AppCompatImageView checkIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.layout);
            nameView = itemView.findViewById(R.id.tv);
            checkIcon = itemView.findViewById(R.id.iv);
        }
    }

}
