/*
 * Lists promotions in a RecyclerView. Each row shows a full-width image at a 5:2 ratio and a
 * title, and is greyed when the promotion has expired. Tapping a row opens the item's link in a
 * web screen and records the click. Binding and counting read the items list inherited from
 * BaseRecyclerAdapter, and the shared click listener finds its item through the view tag set
 * during binding.
 */
package promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.promotion.bean.PromotionBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;

import image.ImageLoader2;

public class PromotionAdapter extends BaseRecyclerAdapter<PromotionBean> {

    private Context context;
    /**
     * One listener serves every row; it gets its item from the row view's tag, so binding must set
     * the tag before it attaches this listener.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            PromotionBean item = (PromotionBean) view.getTag();
            WebViewActivity.launchWeb(context, item.title, item.link, "");
            ClickTracker.trackClick(view);
        }
    };


    /**
     * Holds the row's subviews, looked up once per inflated item_promotion layout instead of at
     * every bind.
     */
    class PromotionViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView image;
        TextView title;
        TextView time;

        public PromotionViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.layoutPromotion);
            image = (ImageView)view.findViewById(R.id.ivItem);
            time = (TextView)view.findViewById(R.id.tvTime);
            title = (TextView)view.findViewById(R.id.tvTitle);
        }
    }

    public PromotionAdapter(Context context){
        this.context = context;
    }

    /**
     * Empties the list when it exists and refreshes every row; a null list stays null and the
     * refresh still happens.
     */
    @Override
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PromotionViewHolder) {
            PromotionViewHolder promotionHolder = (PromotionViewHolder) holder;
            PromotionBean item = items.get(position);
            promotionHolder.title.setText(item.title);
            //设置图片的高度
            final ViewGroup.LayoutParams imageParams = promotionHolder.image.getLayoutParams();
            imageParams.width = DisplayUtils.getDisplayWidth(context);
            imageParams.height = imageParams.width/5 * 2;
            promotionHolder.image.setLayoutParams(imageParams);
            //加载图片
            ImageLoader2.load(context, item.image, promotionHolder.image);
            // The tag lets itemClickListener recover this row's PromotionBean when it is tapped.
            promotionHolder.itemView.setTag(item);
            promotionHolder.itemView.setOnClickListener(itemClickListener);

            // isExpire 0 keeps the row transparent; any other value gives it the common gray
            // background.
            if (item.isExpire == 0){ //未过期
                promotionHolder.container.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
            } else {
                promotionHolder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.common_gray_color));
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_promotion, parent, false);
        // Replaces the inflated root's params so every row fills the parent's width and wraps its
        // height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PromotionViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the slot and not the promotion placed in it.
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

}
