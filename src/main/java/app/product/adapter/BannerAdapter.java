/*
 * Binds the product image banner. Each BannerItem is one image whose height is a fixed dimension
 * capped at the screen width, and whose width is scale times that height. Tapping an image opens
 * the photo viewer over the whole imageUrls list at that index. On an item flagged by
 * markFirstVideo, a play icon shows, and both the icon and the image launch the video screen
 * instead. The first image bound is handed once to the SharedTransitionHelper. The click handlers
 * and sizing read imageUrls, videoUrl, productId and scale when they run, so these must be set
 * before then.
 */
package app.product.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.SharedTransitionHelper;
import adapter.BaseListAdapter;
import app.recycler.footer.ItemLayoutParams;
import app.util.DisplayUtils;
import renveno.visualanalytics.ClickTracker;
import com.telmetix.client.R;
import com.telmetix.client.module.detail.activity.VideoActivity;
import com.telmetix.client.module.photo.PhotoViewGroupActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking4.GaEventTracker;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片adapter
 */
public class BannerAdapter extends BaseListAdapter<BannerAdapter.BannerItem> {

    /**
     * Kept separately from items. The viewer indexes it by adapter position, so it must hold the
     * same images in the same order as items.
     */
    private List<String> imageUrls;
    private float scale = 1.0f;

    private Activity activity;

    private String productId;
    private String videoUrl;

    private SharedTransitionHelper loadCallback;
    /**
     * Once set, it is never reset, not even by clearItems, so the transition view is handed over
     * at most once per adapter.
     */
    private boolean firstLoaded = false;

    public BannerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Flags only the first element of the list passed in, not the adapter's own items. An empty
     * list does nothing.
     */
    public void markFirstVideo(List<BannerItem> items, String videoProductId, String source) {
        if (items.size() > 0) {
            BannerItem item = items.get(0);
            item.showVideo = true;
            item.videoProductId = videoProductId;
            item.videoSource = source;
        }
    }

    /**
     * Does not notify the adapter, so the caller must refresh the view afterwards.
     */
    public void replaceItems(ArrayList<BannerItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Every tile except the last gets a right bound of twice the parent's right padding; the last
     * tile gets none, so gaps appear only between tiles.
     */
    @Override
    public ItemLayoutParams newItemLayout(int position, int parentSize, int parentId, Rect parentPadding, int itemCount) {
        ItemLayoutParams itemInfo = new ItemLayoutParams();

        if (position == 0) {
            itemInfo.bounds = new Rect(0, 0, parentPadding.right * 2, 0);
        } else if (position == items.size() - 1) {
            itemInfo.bounds = new Rect(0, 0, 0, 0);
        } else {
            itemInfo.bounds = new Rect(0, 0, parentPadding.right * 2, 0);
        }

        itemInfo.span = 2;
        itemInfo.column = ContextCompat.getColor(activity, android.R.color.transparent);

        return itemInfo;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            BannerItem item = items.get(position);

            int bannerHeight = (int) activity.getResources().getDimension(R.dimen.product_info_banner);
            // Caps the height at the screen width; e.g. a 1050 px dimension on a 720 px-wide
            // screen becomes 720.
            if (bannerHeight > DisplayUtils.getDisplayWidth(activity)) {
                bannerHeight = DisplayUtils.getDisplayWidth(activity);
            }

            // Whichever holder binds first becomes the transition view. This is usually position
            // 0.
            if (!firstLoaded && loadCallback != null) {
                loadCallback.setTransitionView(viewHolder.bannerImage);
                firstLoaded = true;
            }

            int height = bannerHeight;
            // For example, scale 0.75 and height 720 give a width of 540.
            int width = (int) (scale * height);
            viewHolder.imageLayout.getLayoutParams().width = width;
            viewHolder.imageLayout.getLayoutParams().height = height;
            viewHolder.bannerImage.getLayoutParams().width = width;
            viewHolder.bannerImage.getLayoutParams().height = height;

            int placeholderId = R.drawable.bg_skeleton;
            ImageLoader2.loadWithPlaceholders(activity, item.imageUrl, viewHolder.bannerImage, placeholderId, placeholderId, placeholderId);
            // imageClickListener reads the position back from this tag key.
            viewHolder.bannerImage.setTag(R.id.product_banner_image_position, position);
            viewHolder.bannerImage.setOnClickListener(imageClickListener);

            if (item.showVideo) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                viewHolder.playIcon.setOnClickListener(videoClickListener);
                // For video items this replaces the image listener set just above. Non-video items
                // get the image listener back on each bind, even on a recycled holder.
                viewHolder.bannerImage.setOnClickListener(videoClickListener);
            } else {
                viewHolder.playIcon.setVisibility(View.GONE);
            }
            viewHolder.itemView.setTag(Integer.valueOf(position));
        }
    }

    /**
     * The ids are plain positions, so the same id always means the same index, not the same image.
     */
    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // imageUrls must be set before any tap; copying a null list throws.
            int position = Integer.parseInt(v.getTag(R.id.product_banner_image_position).toString());
            ArrayList<String> images = new ArrayList<>(imageUrls);
            PhotoViewGroupActivity.startWithVideo(activity, "", images, position, videoUrl, productId);
            GaEventTracker.trackUpProductImageClick();
            ClickTracker.trackViewOnClick(v);
        }
    };

    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Uses the adapter-wide videoUrl and productId, not the item's videoProductId or
            // videoSource.
            VideoActivity.launch(v.getContext(), videoUrl, productId);
            ClickTracker.trackViewOnClick(v);
        }
    };

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int dataViewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_product_banner, parent, false);
        // Replaces the inflated params with WRAP_CONTENT, so the sizes set in bindDataItem decide
        // the tile's size.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BannerViewHolder(itemView);
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLoadCallback(SharedTransitionHelper loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        View imageLayout;
        ImageView playIcon;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);

            imageLayout = itemView.findViewById(R.id.layoutImage);
            bannerImage = (ImageView) itemView.findViewById(R.id.ivBanner);
            playIcon = (ImageView) itemView.findViewById(R.id.ivPlay);
        }
    }

    /**
     * A non-static inner class, so creating one needs an adapter instance, as in adapter.new
     * BannerItem().
     */
    public class BannerItem {
        public String imageUrl;
        public boolean showVideo = false;
        public String videoProductId;
        public String videoSource;
    }
}
