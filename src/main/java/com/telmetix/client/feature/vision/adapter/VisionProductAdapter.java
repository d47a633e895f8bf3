/*
 * Lists the products found by a photo search in a RecyclerView. setData replaces the items held by
 * BaseListAdapter, and createDataViewHolder inflates item_vision_product into a ProductHolder that
 * looks up its three views once. bindDataItem fills those views from the HomeListBean at that
 * position and sets a tap handler that opens ProductDetailActivity from the tapped view.
 */
package com.telmetix.client.feature.vision.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.util.List;

import adapter.BaseListAdapter;
import app.util.ImageUtils;
import image.ImageLoader2;

/**
 * The products that a photo search found: picture, name and price; a tap opens the product.
 */
public class VisionProductAdapter extends BaseListAdapter<HomeListBean> {

    private final Context context;

    public VisionProductAdapter(Context context) {
        this.context = context;
    }

    /** Shows these products instead of the ones shown before. */
    public void setData(List<HomeListBean> products) {
        setItems(products);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.item_vision_product, parent, false));
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        ProductHolder holder = (ProductHolder) viewHolder;
        final HomeListBean item = items.get(position);
        ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(item.image_url), holder.imageView, R.drawable.bg_skeleton);
        holder.nameView.setText(item.products_name);
        holder.priceView.setText(item.format_final_price);
        // A new listener is set on each bind because holders are reused; the final item makes a
        // tap open the product bound last, not one from the holder's earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product also goes along as a ProductHistoryBean, with the source label
                // "PhotoSearch".
                Intent intent = ProductDetailActivity.createIntent(context, item.products_id, ProductHistoryBean.fromHomeList(item), "PhotoSearch");
                ProductDetailActivity.startWithTransition(context, intent, v);
            }
        });
    }

    /**
     * Keeps one row's views so that rebinding during scrolling does not look them up again.
     */
    static class ProductHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;
        final TextView priceView;

        ProductHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivItem);
            nameView = itemView.findViewById(R.id.tvName);
            priceView = itemView.findViewById(R.id.tvPrice);
        }
    }
}
