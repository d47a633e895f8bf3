/*
 * Shows gift products as cards each a third of the screen width after padding, with a final price,
 * a struck-through original price, a low-stock label and a sold state. bindDataItem sizes the
 * image, fills the texts and resets every marker, then wires or removes clicks depending on
 * is_sold. One shared listener reads the bean back from the clicked view's tag, forwards it to the
 * OnGiftClickListener and records tracking events. newItemLayout sets span and column on the
 * params from the base adapter.
 */
package app.gift;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;
import app.util.StringUtils2;

import app.tracking4.GaEventTracker;
import image.ImageLoader2;
import renveno.visualanalytics.ClickTracker;

/**
 * Free gift items
 */
public class HomeGiftAdapter extends BaseRecyclerAdapter<HomeListBean> {
    private Context context;
    private OnGiftClickListener listener;
    /**
     * Horizontal space taken out of the display width before dividing by three. It starts as three
     * dp_10 gaps and can be replaced through setTotalPadding before binding.
     */
    private int totalPadding;

    public HomeGiftAdapter(Context context) {
        this.context = context;
        // The float is cast before multiplying, so a 10.5 px dimension yields 30, not 31.
        totalPadding = (int) context.getResources().getDimension(R.dimen.dp_10) * 3;
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int itemType, int column, Rect defaultRect, int offsetSize) {
        // Starts from the base params and overrides only span and column.
        ItemLayoutParams layoutParams = super.newItemLayout(position, itemType, column, defaultRect, offsetSize);
        layoutParams.span = 2;
        layoutParams.column = ContextCompat.getColor(context, android.R.color.transparent);
        return layoutParams;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeGiftViewHolder) {

            HomeGiftViewHolder viewHolder = (HomeGiftViewHolder) holder;
            HomeListBean bean = items.get(position);

            // Example: a 1080 px display and 30 px padding give images 350 px wide and 350 * 140 /
            // 105 = 466 px tall, after integer truncation.
            int maxWidth = (DisplayUtils.getDisplayWidth(context) - totalPadding) / 3;
            int maxHeight = maxWidth * 140 / 105;

            int[] params = new int[]{maxWidth, maxHeight};

            // The image and its container get the same size.
            viewHolder.itemImage.getLayoutParams().width = params[0];
            viewHolder.itemImage.getLayoutParams().height = params[1];

            viewHolder.picLayout.getLayoutParams().width = params[0];
            viewHolder.picLayout.getLayoutParams().height = params[1];

            // A null bean keeps its slot but hides the cell, since INVISIBLE still takes layout
            // space.
            if (bean != null) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
                ImageLoader2.loadWithSkeleton(viewHolder.itemView.getContext(), bean.image_url, viewHolder.itemImage);
                viewHolder.finalPriceText.setText(bean.format_final_price);
                viewHolder.soldText.setText(bean.format_products_price);
                // ORs the strike-through into the existing paint flags, so other flags survive,
                // and on a recycled holder it is already set and stays set.
                viewHolder.soldText.getPaint().setFlags(viewHolder.soldText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Both markers are hidden first, so a recycled holder never keeps them from its
                // previous item.
                viewHolder.remainText.setVisibility(View.GONE);
                viewHolder.statusIcon.setVisibility(View.GONE);
                // A stock limit that converts to 5 or less shows the low-stock label: 3 shows it,
                // 6 does not.
                if (StringUtils2.objectToInt(bean.stock_limit) <= 5) {
                    viewHolder.remainText.setVisibility(View.VISIBLE);
                    viewHolder.remainText.setText(viewHolder.itemView.getContext().getString(R.string.free_gift_less_than_five));
                }
                      // Sold takes precedence: the sold icon replaces the low-stock label even
                      // when it was just shown.
                      if (bean.is_sold == 1) {
                    viewHolder.statusIcon.setVisibility(View.VISIBLE);
                    viewHolder.remainText.setVisibility(View.GONE);
                }

                // Tags both clickable views with the bean so the shared clickListener can recover
                // it.
                viewHolder.priceLayout.setTag(bean);
                viewHolder.addToBagIcon.setTag(bean);

                // Sold items lose both listeners and the icon is disabled. The else branch
                // restores them, which a recycled holder needs after showing a sold item.
                if(bean.is_sold == 1){
                    viewHolder.addToBagIcon.setEnabled(false);
                    viewHolder.addToBagIcon.setOnClickListener(null);
                    viewHolder.priceLayout.setOnClickListener(null);

                }else {
                    viewHolder.addToBagIcon.setEnabled(true);
                    viewHolder.addToBagIcon.setOnClickListener(clickListener);
                    viewHolder.priceLayout.setOnClickListener(clickListener);
                }

            } else {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * One listener instance serves every holder and depends on the tag set in bindDataItem.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            HomeListBean bean = (HomeListBean) v.getTag();
            if (listener != null) {
                listener.onItemClick(v, bean);
            }
            // Tracking runs whether or not an OnGiftClickListener is set.
            GaEventTracker.trackFreeGiftProductClick();
            ClickTracker.trackViewClick(v);
        }
    };

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_free_gift_item, parent, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new HomeGiftViewHolder(itemView);
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    public void setTotalPadding(int totalPadding) {
        this.totalPadding = totalPadding;
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the item id.
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Caches the card's views once per inflated layout.
     */
    class HomeGiftViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImage;
        ImageView statusIcon;
        ImageView addToBagIcon;
        TextView finalPriceText;
        TextView soldText;
        TextView remainText;
        View picLayout;
        View priceLayout;


        public HomeGiftViewHolder(View itemView) {
            super(itemView);

            itemImage = itemView.findViewById(R.id.ivItem);
            statusIcon = itemView.findViewById(R.id.ivStatus);
            addToBagIcon = itemView.findViewById(R.id.ivAddToBag);
            finalPriceText = itemView.findViewById(R.id.tvFinalPrice);
            soldText = itemView.findViewById(R.id.tvSold);
            remainText = itemView.findViewById(R.id.tvRemain);
            picLayout = itemView.findViewById(R.id.layoutPic);
            priceLayout = itemView.findViewById(R.id.layoutPrice);

        }


    }

    /**
     * Receives the clicked view and the bean taken from its tag.
     */
    public interface OnGiftClickListener {
        void onItemClick(View v, HomeListBean mItemBean);
    }
}
