package app.shop.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import image.ImageLoader2;

/**
 * The products shown instead of a sold-out cart line: a row of tiles, each its picture and price.
 * calculateLayout fixes the tile size before the items are set; a tap opens the product.
 */
public class SoldOutRecommendAdapter extends BaseRecyclerAdapter<HomeListBean> {

    private final Context context;
    private int tileWidth;
    private int imageHeight;

    public SoldOutRecommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets each tile's width and picture height and returns the size of the row as {width of one
     * tile, height of the row}: the picture plus the price line, or {0, 0} when nothing shows.
     */
    public int[] calculateLayout(Context context, int showHeight, int width, int showType) {
        tileWidth = width;
        imageHeight = showHeight;
        if (width <= 0 || showHeight <= 0) {
            return new int[]{0, 0};
        }
        int priceHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        return new int[]{width, showHeight + priceHeight};
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sold_out_recommend, parent, false);
        return new TileViewHolder(view);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        TileViewHolder tile = (TileViewHolder) holder;
        HomeListBean bean = items.get(position);
        ViewGroup.LayoutParams itemParams = tile.itemView.getLayoutParams();
        itemParams.width = tileWidth;
        tile.itemView.setLayoutParams(itemParams);
        ViewGroup.LayoutParams imageParams = tile.imageView.getLayoutParams();
        imageParams.height = imageHeight;
        tile.imageView.setLayoutParams(imageParams);
        ImageLoader2.load(context, bean.image_url, tile.imageView);
        tile.priceView.setText(bean.format_final_price);
        tile.itemView.setTag(bean);
        tile.itemView.setOnClickListener(this::onTileClick);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @SensorsDataInstrumented
    private void onTileClick(View view) {
        HomeListBean bean = (HomeListBean) view.getTag();
        ProductDetailActivity.start(context, bean.products_id);
        ClickTracker.trackViewClick(view);
    }

    static class TileViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView priceView;

        TileViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivRecommend);
            priceView = itemView.findViewById(R.id.tvRecommendPrice);
        }
    }
}
