/*
 * Shows the product images of one warehouse shipment as a row of image cells, one per
 * PlaceOrderBean.SelectItem. OverseaWarehouseAdapter creates one per warehouse row and sets its
 * items on every bind. createDataViewHolder inflates a single image layout, and bindDataItem loads
 * each item's image_url into it through ImageLoader2.loadWithSkeleton.
 */
package app.shop.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;

import image.ImageLoader2;

public class WarehouseImageAdapter extends BaseRecyclerAdapter<PlaceOrderBean.SelectItem> {
    private Context context;

    public WarehouseImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;
            final PlaceOrderBean.SelectItem item = items.get(position);
            // Loads with the image view's own context rather than the stored one.
            ImageLoader2.loadWithSkeleton(viewHolder.imageView.getContext(), item.image_url, viewHolder.imageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_oversea_warehouse_image, parent, false);
        // Both dimensions wrap content, so cells take the size of the image layout and sit side by
        // side in the horizontal parent list.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ImageViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever the inner list is replaced with different
        // items.
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivItem);
        }
    }
}
