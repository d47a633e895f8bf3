/*
 * Shows recommended search categories as tiles, each with a thumbnail and a name, using the items
 * list from BaseRecyclerAdapter. bindDataItem puts each item on its view as the tag, and one
 * shared click listener reads that tag back. On a click it either opens the category in
 * TabContentActivity or shows a toast when the category has no id, and it reports every click to
 * ClickTracker.
 */
package app.search.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.search.bean.SearchRecommendBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ImageUtils;
import app.util.ToastUtils;

import image.ImageLoader2;

public class SearchRecommendAdapter extends BaseRecyclerAdapter<SearchRecommendBean.SearchRecommendCategory>{
    private Context context;

    public SearchRecommendAdapter(Context context){
        this.context = context;
    }

    @Override
    public void clearItems() {
        // Checks for null before clearing. It still notifies afterwards so the list shows as
        // empty.
        if(items!=null){
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemHolder = (ItemViewHolder)holder;
            SearchRecommendBean.SearchRecommendCategory item = items.get(position);
            // 加载图片
            if(!TextUtils.isEmpty(item.productsImage)){
                // The image path is turned into a viewable URL first. The skeleton drawable is
                // passed as the placeholder while the image loads.
                String url = ImageUtils.toViewUrl(item.productsImage);
                ImageLoader2.loadWithSize(itemHolder.itemView.getContext(), url, itemHolder.thumbnail, R.drawable.bg_skeleton);
            }else{
                // A recycled holder may still show the previous item's image, so the placeholder
                // is set explicitly when there is no image.
                itemHolder.thumbnail.setImageResource(R.drawable.bg_skeleton);
            }
            // 设置标题
            itemHolder.nameView.setText(item.categories_name);
            // A TextView scrolls as a marquee only while selected, so this enables scrolling of
            // long names if the layout uses marquee ellipsizing.
            itemHolder.nameView.setSelected(true);
            // The tag is the only link between a tile and its item. The shared listener depends on
            // it being set.
            itemHolder.itemView.setTag(item);
            itemHolder.itemView.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int itemViewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_recommend_child, parent, false);
        // Replaces the inflated layout params so each tile wraps its content in both directions.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(itemView);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;
        TextView nameView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.ivItem);
            nameView = (TextView)itemView.findViewById(R.id.tvName);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot, not a particular category, once the data
        // changes.
        return position;
    }

    @Override
    public int getDataCount() {
        // Reads items directly, so items must exist before the adapter is laid out.
        return items.size();
    }

    /**
     * One instance serves every tile and finds the clicked item through the view's tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SearchRecommendBean.SearchRecommendCategory item = (SearchRecommendBean.SearchRecommendCategory)v.getTag();
            // A null or empty categories_id means there is no category to open, so a "product not
            // exist" toast is shown instead of navigating.
            if(TextUtils.isEmpty(item.categories_id)){
                ToastUtils.showLongToastApp(v.getContext().getString(R.string.product_not_exist));
            }else{
                TabContentActivity.startTabContentSimple(v.getContext(), item.categories_id, item.categories_name);
            }
            // Runs after either branch, so every click is tracked.
            ClickTracker.trackViewOnClick(v);
        }
    };

}
