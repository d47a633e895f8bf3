/*
 * Lists child categories as flexbox items, each showing its name and optionally forced to a fixed
 * height. A tap reports the view, position and bean to the OnCategoryChildListener, if one is set.
 * It then logs a tracking event with the category id, category name and current page name. Item
 * ids are positions, and stable ids are enabled.
 */
package com.telmetix.client.module.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.tracking4.EventTracker;
import app.util.StringUtils2;
import renveno.visualanalytics.ClickTracker;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telmetix.client.R;
import com.telmetix.client.module.category.bean.SearchCategoryChildBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import appcontext.AppContextProvider;
import adapter.BaseListAdapter;

public class SearchCategoryChildAdapter extends BaseListAdapter<SearchCategoryChildBean> {
    private Context context;
    /**
     * Zero keeps the height from the item layout; a positive value overrides it on bind.
     */
    private int itemHeight = 0;
    @Override
    public void clearItems() {
        // Tolerates a null list but still notifies so the RecyclerView redraws.
        if(items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public SearchCategoryChildAdapter(Context context) {
        this.context = context;
        spacing = (int) context.getResources().getDimension(R.dimen.dp_8);
    }

    private int spacing;

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ChildViewHolder) {
            ChildViewHolder childViewHolder = (ChildViewHolder) holder;
            SearchCategoryChildBean bean = items.get(position);
            childViewHolder.nameText.setText(bean.categoryName);
            if(itemHeight > 0) {
                childViewHolder.itemView.getLayoutParams().height = itemHeight;
            }

            childViewHolder.itemLayout.setTag(bean);
            // The position is stored under the tvCategoryName id key and read back with
            // objectToInt in the click handler.
            childViewHolder.itemLayout.setTag(R.id.tvCategoryName, position);
            childViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SearchCategoryChildBean bean = (SearchCategoryChildBean) v.getTag();
                    int position = StringUtils2.objectToInt(v.getTag(R.id.tvCategoryName));
                    // The listener is optional; the tracking calls below run whether or not it is
                    // set.
                    if(itemClickListener != null) {
                        itemClickListener.onChildClick(v, position, bean);
                    }

                    Context context = v.getContext();
                    EventTracker.trackYouMayFilter(bean.categoryId, bean.categoryName, AppContextProvider.getInstance().getPageName(context));
                    ClickTracker.trackClick(v);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_search_category_child, parent, false);
        // Flexbox params with MATCH_PARENT width make each item take the full line width.
        item.setLayoutParams(new FlexboxLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SearchCategoryChildAdapter.ChildViewHolder(item);
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View itemLayout;

        public ChildViewHolder(View rootView) {
            super(rootView);
            nameText = rootView.findViewById(R.id.tvCategoryName);
            itemLayout = rootView.findViewById(R.id.layoutItem);
        }
    }

    private ProductCategoryAdapter.OnCategoryChildListener itemClickListener;

    public void setOnItemClickListener(ProductCategoryAdapter.OnCategoryChildListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so with stable ids on, an id names a slot in the list
        // rather than a category.
        return position;
    }

    @Override
    public int getDataCount() {
        // Unlike clearItems, this assumes items is non-null.
        return items.size();
    }
}
