/*
 * Backs a grid of post images drawn from a list the caller supplies, showing at most maxCount
 * cells. A cell whose bean has the uploading flag set previews the local image and shows a delete
 * icon. Any other cell shows an add-image area labelled with its position against maxCount. Taps
 * on the add area, the preview and the delete icon go to the PostImageListener with the cell's
 * position and bean, and changing the list and redrawing are left to the caller.
 */
package com.telmetix.client.module.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.glide.GlideAccess;
import app.util.StringUtils2;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.common.bean.PostImageBean;

import java.io.File;
import java.util.List;

public class PostImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list reference is kept, so changes the caller makes appear on the next redraw.
     */
    private List<PostImageBean> images;
    // 最大图片数量
    private int maxCount = 5;

    private PostImageListener listener;

    public PostImageAdapter(Context context, List<PostImageBean> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Caps the cell count. For example, 7 images with maxCount 5 give 5 cells, and a null list
     * gives 0.
     */
    @Override
    public int getCount() {
        if (images != null && images.size() > maxCount) {
            return maxCount;
        } else {
            return images == null ? 0 : images.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list. An out-of-range position throws from the list itself.
        return images == null ? null : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when one is given, so every piece of view state below is set again
        // on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_post_images_grid, parent, false);
        }
        ImageView ivPic = convertView.findViewById(R.id.ivPic);
        ImageView ivDelete = convertView.findViewById(R.id.ivDelete);
        View layoutAddImage = convertView.findViewById(R.id.layoutAddImage);
        TextView tvAddImage = convertView.findViewById(R.id.tvAddImage);
        // A null bean leaves the cell's visibility and picture as they were, but its listeners are
        // still set.
        PostImageBean image = images.get(position);
        if (image != null) {
            if (image.uploading) {
                ivDelete.setVisibility(View.VISIBLE);
                layoutAddImage.setVisibility(View.GONE);
                // local_image_uri is treated as a file path and turned into a file Uri for Glide.
                // skipMemoryCache(true) makes Glide bypass its memory cache for this load.
                String img_path = Uri.fromFile(new File(image.local_image_uri)).toString();
                GlideAccess.withContext(context).load(img_path).skipMemoryCache(true).into(ivPic);
            } else {
                ivDelete.setVisibility(View.GONE);
                layoutAddImage.setVisibility(View.VISIBLE);
                // The label is the position over the maximum; for example, position 2 with
                // maxCount 5 shows "2/5".
                tvAddImage.setText(StringUtils2.concat(String.valueOf(position), "/", String.valueOf(maxCount)));
            }
        }
        layoutAddImage.setOnClickListener(v -> {
            if (listener != null) listener.onAddClick(v);
            ClickTracker.trackViewOnClick(v);
        });
        // The bean is stored under a resource key so the click handler reads the bean bound to
        // this view.
        ivPic.setTag(R.id.post_image_banner_image, image);
        ivPic.setOnClickListener(v -> {
            if (listener != null) {
                PostImageBean imageBean = (PostImageBean) v.getTag(R.id.post_image_banner_image);
                listener.onImageClick(v, position, imageBean);
            }
            ClickTracker.trackViewOnClick(v);
        });
        ivDelete.setTag(image);
        ivDelete.setOnClickListener(v -> {
            if (listener != null) listener.onDeleteClick(v, position, (PostImageBean) v.getTag());
            ClickTracker.trackViewOnClick(v);
        });
        return convertView;
    }

    /**
     * Changes the cap used by getCount and by the label. Nothing redraws until the caller notifies
     * the adapter.
     */
    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    public void setListener(PostImageListener listener) {
        this.listener = listener;
    }

    public interface PostImageListener {
        void onAddClick(View view);

        void onImageClick(View view, int position, PostImageBean bannerImage);

        void onDeleteClick(View view, int position, PostImageBean bannerImage);
    }
}
