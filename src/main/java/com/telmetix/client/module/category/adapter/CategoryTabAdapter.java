/*
 * Shows one tab per sort option, coloring the selected index pink with its indicator icon visible
 * and the others dark grey with the icon hidden. A tap hands the tapped sort to the registered
 * OnSortClickListener. The adapter never moves its own selection, so the caller must call
 * setSelectedPosition or updateData to move the highlight.
 */
package com.telmetix.client.module.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;
import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.CategoryListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CategoryTabAdapter extends RecyclerView.Adapter<CategoryTabAdapter.TabViewHolder> {
    private Context context;
    private int selectedPosition = 0;
    private List<CategoryListBean.SortList> sortList;

    public CategoryTabAdapter(Context mContext, List<CategoryListBean.SortList> sortList) {
        this.context = mContext;
        this.sortList = sortList;
    }

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        // Selection is matched by index, not by sort bean, so replacing the list keeps the
        // highlight on the same index.
        if (position == selectedPosition) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.common_pink_color));
            holder.indicatorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.common_black_33_color));
            holder.indicatorIcon.setVisibility(View.GONE);
        }
        CategoryListBean.SortList bean = sortList.get(position);
        holder.nameText.setText(bean.sortName);

        // The click handler reads the sort back from this tag.
        holder.layout.setTag(bean);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CategoryListBean.SortList tabBean = (CategoryListBean.SortList) v.getTag();
                // setOnSortClickListener must have been called before any tap, because this call
                // has no null check.
                sortClickListener.onSortSelected(tabBean);
                ClickTracker.trackClick(v);
            }
        });
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_common, parent, false);
        return new TabViewHolder(view);
    }

    /**
     * A null or empty list, or an index out of range, is ignored; with four sorts, 3 is accepted
     * and 4 is dropped. A full refresh rebinds the rows at both the old and new index.
     */
    public void setSelectedPosition(int position) {
        if(sortList != null && sortList.size() > 0) {
            if(position >= 0 && position < sortList.size()) {
                this.selectedPosition = position;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike setSelectedPosition, this does not range-check currentSelection against the new list.
     */
    public void updateData(int currentSelection, List<CategoryListBean.SortList> sortList) {
        this.sortList = sortList;
        this.selectedPosition = currentSelection;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // sortList must be non-null by the time the RecyclerView asks for a count.
        return sortList.size();
    }

    private OnSortClickListener sortClickListener;

    public void setOnSortClickListener(OnSortClickListener listener) {
        this.sortClickListener = listener;
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        AppCompatTextView nameText;
        AppCompatImageView indicatorIcon;
        public TabViewHolder(View rootView) {
            super(rootView);
            layout = rootView.findViewById(R.id.layout);
            nameText = rootView.findViewById(R.id.tv);
            indicatorIcon = rootView.findViewById(R.id.iv);
        }
    }
}
