/*
 * Shows one review's image URLs as square thumbnails sized for three per row and opens a gallery
 * when one is tapped. bindDataItem stores each thumbnail's URL and position as view tags. The
 * single shared click listener reads the position back, rewrites every URL in the list from
 * "/wap/" to "/view/", starts PhotoViewGroupActivity at that index and then records analytics.
 */
package app.review;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.photo.PhotoViewGroupActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import app.util.ImageUtils;

import image.ImageLoader2;

import adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * description: 评论图片列表适配器
 */
public class ReviewImageAdapter extends BaseListAdapter<String> {
    private Activity activity;
    /**
     * Gap size in pixels from the dp_8 dimension, truncated to int, which feeds the thumbnail
     * width calculation.
     */
    private int spacing;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            String url = object.toString();
            object = v.getTag(R.id.ivItem);
            // The position was stored as an Integer tag, so toString and parseInt recover it; for
            // example, the third thumbnail yields 2.
            int index = Integer.parseInt(object.toString());
            ArrayList<String> urls = new ArrayList<>();
            // Every item is rewritten, not only the tapped one, so the gallery receives the whole
            // review's image list with the index pointing at the tapped image.
            for(String item:items){
                urls.add(ImageUtils.replaceUrlPart(item,"/wap/","/view/"));
            }
            PhotoViewGroupActivity.start(activity, "Review", urls, index);
            GaEventTracker.trackReviewImageClick();
            ClickTracker.trackClick(v);
        }
    };

    public ReviewImageAdapter(Activity activity) {
        this.activity = activity;
        spacing = (int) activity.getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            String accountName = items.get(position);
            // Width is the display width minus twice maxSpacing and twice spacing, split three
            // ways. With spacing 16 px on a 1080 px screen this gives (1080 - 48 - 32) / 3 = 333
            // px. Integer division means an odd spacing such as 17 gives maxSpacing 8 * 3 = 24
            // rather than 25.5.
            int maxSpacing = (spacing / 2) * 3;
            //每行三张图片
            int width = (DisplayUtils.getDisplayWidth(activity) - maxSpacing * 2 - spacing * 2) / 3;
            imageViewHolder.image.getLayoutParams().width = width;
            // Height equals width, which keeps thumbnails square.
            imageViewHolder.image.getLayoutParams().height = width;
            ImageLoader2.loadWithSize(imageViewHolder.itemView.getContext(), accountName, imageViewHolder.image, R.drawable.bg_skeleton);
            imageViewHolder.itemView.setTag(accountName);
            imageViewHolder.itemView.setTag(R.id.ivItem, position);
            imageViewHolder.itemView.setOnClickListener(itemClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(activity).inflate(R.layout.item_review_image, parent, false);
        mainView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ImageViewHolder(mainView);
    }

    @Override
    public boolean useStableIds() {
        // The stable IDs here are the positions returned by getItemId.
        return true;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View itemLayout;

        ImageViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layoutItem);
            image = (ImageView) itemView.findViewById(R.id.ivItem);
        }
    }
}
