/*
 * Renders a product description as a mixed list. getDataViewType maps each item's class to a view
 * type, createDataViewHolder inflates that type, and bindDataItem dispatches on the holder's
 * class. DescriptionInfo items become "name: value" rows. DescriptionList items become a text,
 * SKU, image or YouTube-video block chosen by type. IntValueHolder items become white spacers of
 * that height, and anything else becomes a row bound to no data. Image and video blocks fit the
 * screen width minus side margins while keeping their aspect ratio.
 */
package app.product.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import app.glide.GlideAccess;
import app.glide.GlideRequestOptions;
import app.util.CrashReporter;
import app.util.DisplayUtils;
import app.util.HtmlTextUtils;
import app.util.ImageUtils;
import app.util.StringUtils2;
import app.util.YoutubeUtils;
import renveno.visualanalytics.ClickTracker;
import com.telmetix.client.R;
import com.telmetix.client.module.detail.adapterbean.IntValueHolder;
import com.telmetix.client.module.detail.bean.ProductInfoBean;
import com.telmetix.client.module.photo.PhotoViewGroupActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.tracking4.GaEventTracker;
import image.ImageLoader2;

import java.util.ArrayList;

public class DescriptionAdapter extends BaseRecyclerAdapter<Object> {
    private Activity activity;

    public DescriptionAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fits the container into a square box as wide as the screen minus 16dp on each side. A zero
     * width or height falls back to a 1:1 ratio. ImageUtils.computeImageSizeByRatio fills
     * aspectScaleSize with the resulting width and height.
     */
    private void applyAspectSize(View mediaContainer, int w, int h) {
        int margin = (int) mediaContainer.getContext().getResources().getDimension(R.dimen.dp_16);

        int displayWidth = DisplayUtils.getDisplayWidth(mediaContainer.getContext()) - margin * 2;

        int[] aspectScaleSize = new int[2];
        int with;
        int height;
        if (w == 0 || h == 0) {
            with = 1;
            height = 1;
        } else {
            with = w;
            height = h;
        }
        ImageUtils.computeImageSizeByRatio(mediaContainer.getContext(), aspectScaleSize, displayWidth, displayWidth, StringUtils2.objectToInt(with), StringUtils2.objectToInt(height));

        ViewGroup.LayoutParams layoutParams = mediaContainer.getLayoutParams();
        layoutParams.width = aspectScaleSize[0];
        layoutParams.height = aspectScaleSize[1];
        mediaContainer.setLayoutParams(layoutParams);
    }

    /**
     * Types: 1 is a name/value row, 3 is a typed block, 4 is a spacer, and 2 is every other
     * object.
     */
    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof ProductInfoBean.DescriptionList.DescriptionInfo) {
            return 1;
        } else if (items.get(position) instanceof ProductInfoBean.DescriptionList) {
            return 3;
        }else if (items.get(position) instanceof IntValueHolder) {
            return 4;
        } else {
            return 2;
        }
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Type 2 holders fall through every branch and are bound to nothing.
        if (holder instanceof TextDescriptionViewHolder) {
            ((TextDescriptionViewHolder) holder).bindInfo((ProductInfoBean.DescriptionList.DescriptionInfo) items.get(position));
        } else if (holder instanceof ListDescriptionViewHolder) {
            ((ListDescriptionViewHolder) holder).bindDescription((ProductInfoBean.DescriptionList) items.get(position));
        }else if (holder instanceof SpaceViewHolder){

            ((SpaceViewHolder) holder).bindSpace((IntValueHolder)items.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case 3:
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_product_detail_description_list, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ListDescriptionViewHolder(itemView);
            case 1:
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_product_detail_description_is, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new TextDescriptionViewHolder(itemView);
            case 4://第一个控件距离商品描述View的顶部
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_common_space, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new SpaceViewHolder(itemView);
            default:
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_product_detail_description_line, parent, false);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BlankViewHolder(itemView);
        }
    }

    /**
     * Ids are plain positions, so they follow the index, not the content.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class TextDescriptionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;

        public TextDescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            valueView = itemView.findViewById(R.id.tvValue);
        }

        public void bindInfo(ProductInfoBean.DescriptionList.DescriptionInfo descriptionInfo) {
            // The colon is appended here, so data names should not include one.
            nameView.setText(descriptionInfo.name + ":");
            valueView.setText(descriptionInfo.value);
        }
    }

    class ListDescriptionViewHolder extends RecyclerView.ViewHolder {

        TextView skuView;
        TextView detailView;
        ImageView descImage;
        View imageLayout;

        View videoLayout;
        ImageView videoThumb;

        private ListDescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            // 商品详情页面商品种类区域
            skuView = itemView.findViewById(R.id.tvProductSku);
            detailView = itemView.findViewById(R.id.tvProductDetail);
            descImage = itemView.findViewById(R.id.ivProductDetailDesc);
            imageLayout = itemView.findViewById(R.id.layoutImage);

            videoLayout = itemView.findViewById(R.id.layoutVideo);
            videoThumb = itemView.findViewById(R.id.ivProductVideo);
        }

        /**
         * All four blocks are hidden first because a holder is reused across types. At most one is
         * shown again, and an unknown type leaves all four hidden.
         */
        public void bindDescription(final ProductInfoBean.DescriptionList description) {
            detailView.setVisibility(View.GONE);
            skuView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            if ("text".equals(description.type)) {
                detailView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(description.content)) {
                    try {
                        detailView.setText(HtmlTextUtils.fromHtmlSafe(description.content));
                    } catch (Exception ex) {
                        CrashReporter.logMessage(description.productId);
                        detailView.setText(HtmlTextUtils.fromHtmlSafe(description.content + " "));
                    }
                }
            } else if ("sku".equals(description.type)) {
                skuView.setVisibility(View.VISIBLE);
                skuView.setText(description.content);
            } else if ("image".equals(description.type)) {
                imageLayout.setVisibility(View.VISIBLE);
                // 设置imageView的大小
                int margin = (int) activity.getResources().getDimension(R.dimen.dp_12);

                int displayWidth = DisplayUtils.getDisplayWidth(activity) - margin * 2;

                int[] aspectScaleSize = new int[2];
                // A zero dimension is written back into the bean as 1, so the data item itself
                // changes to a 1:1 ratio.
                if (description.with == 0 || description.height == 0) {
                    description.with = 1;
                    description.height = 1;
                }
                ImageUtils.computeImageSizeByRatio(activity, aspectScaleSize, displayWidth, displayWidth, StringUtils2.objectToInt(description.with), StringUtils2.objectToInt(description.height));

                ViewGroup.LayoutParams layoutParams = descImage.getLayoutParams();
                layoutParams.width = aspectScaleSize[0];
                layoutParams.height = aspectScaleSize[1];
                descImage.setLayoutParams(layoutParams);

                ImageLoader2.load(activity, description.content, descImage);

                // The click handler reads the description back from this tag.
                imageLayout.setTag(description);
                imageLayout.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        String productImageUrl = ((ProductInfoBean.DescriptionList) v.getTag()).content;
                        // An empty string keeps equals() below from throwing; if no image matches,
                        // the viewer opens at index 0.
                        if (productImageUrl == null) {
                            productImageUrl = "";
                        }
                        ArrayList<String> images = new ArrayList<>();
                        // Image URLs are gathered from the whole list when the tap happens, so the
                        // viewer sees every image block in list order.
                        for (Object itemObject : items) {
                            if (itemObject instanceof ProductInfoBean.DescriptionList) {
                                ProductInfoBean.DescriptionList itemDescription = (ProductInfoBean.DescriptionList) itemObject;
                                if ("image".equals(itemDescription.type)) {
                                    images.add(itemDescription.content);
                                }
                            }
                        }
                        // 默认是第0条数据
                        int clickPosition = 0;
                        // 遍历图片列表，找到当前点中图片的下标
                        for (int i = 0; i < images.size(); i++) {
                            String path = images.get(i);
                            if (productImageUrl.equals(path)) {
                                clickPosition = i;
                            }
                        }
                        PhotoViewGroupActivity.start(activity, "", images, clickPosition);
                        GaEventTracker.trackDownProductImageClick();
                        ClickTracker.trackViewOnClick(v);
                    }
                });
            }else if ("video".equals(description.type)) {
                videoLayout.setVisibility(View.VISIBLE);
                // Every video uses a fixed 328:184 frame, whatever the video's real size.
                applyAspectSize(videoLayout, 328,184);
                String urlPath = YoutubeUtils.getYoutubeThumbnailUrl(description.vcode);
                GlideAccess.with(activity)
                        .load(urlPath)
                      .apply(GlideRequestOptions.withPlaceholder(R.drawable.bg_skeleton).fallback(R.drawable.bg_skeleton).error(R.drawable.bg_skeleton))
                        .lock()
                        .into(videoThumb);

                // The handler captures this binding's description and opens its vcode.
                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        YoutubeUtils.openYoutubeVideo(activity, description.vcode);
                        ClickTracker.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder{
        View spaceView;
        private SpaceViewHolder(@NonNull View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space);
        }

        public void bindSpace(IntValueHolder intValueHolder) {
            ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
            // The held value is used directly as a height in pixels.
            layoutParams.height = intValueHolder.value;
            spaceView.setLayoutParams(layoutParams);
            spaceView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
    class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
