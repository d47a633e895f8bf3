/*
 * Drives a single-selection category menu from one stored selectedPosition. The selected row is
 * drawn with a gray background, bold font and visible flag, and all others with white and medium
 * font. A tap records the previous and new positions, hands both with the bean to the registered
 * OnItemClickListener, then redraws the whole list and logs tracking. mergeCategoryData copies
 * cache_code and positionId from a local list onto loaded items with the same categoryId.
 */
package com.telmetix.client.module.category.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.category.bean.CategoryBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.recycler.footer.BaseRecyclerAdapter;
import app.tracking4.GaEventTracker;
import renveno.visualanalytics.ClickTracker;

public class CategoryMenuAdapter extends BaseRecyclerAdapter<CategoryBean> {

    private Context context;
    /**
     * -1 means nothing is selected: no row matches, so all draw unselected. setSelectedPosition
     * only stores the value, so callers must refresh the list themselves.
     */
    private int selectedPosition = -1;
    private Typeface boldTypeface;
    private Typeface mediumTypeface;
    private OnItemClickListener itemClickListener;

    public CategoryMenuAdapter(Context context) {
        this.context = context;
        this.boldTypeface = ResourcesCompat.getFont(context, R.font.avenir_heavy);
        this.mediumTypeface = ResourcesCompat.getFont(this.context, R.font.avenir_medium);
    }

    /**
     * For each current item, the first local entry with an equal non-null categoryId donates its
     * values. Items with a null id or no match stay unchanged, and a null items or local list
     * makes this a no-op. The cost is items count times local count.
     */
    public void mergeCategoryData(ArrayList<CategoryBean> local) {
        if (items != null && local != null) {
            for (CategoryBean category : items) {
                for (CategoryBean sub : local) {
                    if (category.categoryId != null && category.categoryId.equals(sub.categoryId)) {
                        category.cache_code = sub.cache_code;
                        category.positionId = sub.positionId;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int rawPosition) {
        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder vh = (CategoryViewHolder) holder;
            final int position = rawPosition;
            final CategoryBean category = items.get(position);

            // Selected state is cleared first because a recycled view may carry it from an earlier
            // row; only the selected branch sets it again.
            vh.nameView.setSelected(false);
            if (position == selectedPosition) {
                vh.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_gray));
                vh.nameView.setSelected(true);
                vh.nameView.setTypeface(boldTypeface);
                vh.flagView.setVisibility(View.VISIBLE);
            } else {
                vh.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                vh.nameView.setTypeface(mediumTypeface);
                vh.flagView.setVisibility(View.GONE);
            }
            vh.nameView.setText(category.categoryName);

            vh.itemView.setTag(category);
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The old position is captured before overwriting so the listener gets both.
                    // The full notify afterwards repaints both rows, e.g. moving from 0 to 3 turns
                    // row 0 white and row 3 gray.
                    int lastp = selectedPosition;
                    selectedPosition = position;
                    CategoryBean category = (CategoryBean) view.getTag();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, lastp, position, category);
                    }
                    notifyDataSetChanged();
                    GaEventTracker.trackFirstCateClick(category.categoryName);
                    ClickTracker.trackViewClick(view);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        View itemLayout;
        View flagView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            itemLayout = itemView.findViewById(R.id.layoutItem);
            flagView = itemView.findViewById(R.id.viewFlag);
        }
    }

    /**
     * selectedPosition here is the previously selected position (-1 if none) and position is the
     * tapped one; the callback runs before the list is redrawn.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int selectedPosition, int position, CategoryBean category);
    }

}
