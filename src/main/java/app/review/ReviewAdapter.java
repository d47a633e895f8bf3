/*
 * Binds a paged list of product reviews to RecyclerView rows. Each row shows the reviewer,
 * optional size and color, a fit note, the HTML body, the rating, an optional staff reply, a
 * three-column photo grid and a praise button. Items arrive through appendItems, which collects
 * each review's image URLs into imageUrls (with "/wap/" rewritten to "/view/") before passing the
 * batch to BaseRecyclerAdapter; clearItems empties both lists together. Every row's praise button
 * reports changes through one shared callback, which writes the new count and state back into the
 * matching review model. Tapping a review body opens its text in TextActivity.
 */
package app.review;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.TextActivity;
import com.telmetix.client.module.common.view.PraiseLoadingButton;
import com.telmetix.client.module.review.bean.ReviewsBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.HtmlTextUtils;
import app.util.ImageUtils;
import app.util.StringUtils2;

import image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 评论列表适配器
 */
public class ReviewAdapter extends BaseRecyclerAdapter<ReviewsBean.ReviewItem> {

    /**
     * Used to inflate rows, read strings and build each row's image adapter.
     */
    private Activity activity;
    /**
     * Flat list of every appended review image URL in append order, kept in step with items by
     * appendItems and clearItems.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    public ReviewAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Shared by every row's PraiseLoadingButton, so the model update finds the review by its IDs
     * rather than by adapter position.
     */
    private PraiseLoadingButton.PraiseCallBack praiseCallback = new PraiseLoadingButton.PraiseCallBack() {
        @Override
        public void onPraiseChanged(View view, String productId, String reviewId, int praiseNum, boolean loved) {
            updatePraiseState(productId, reviewId, praiseNum, loved);
        }
    };

    /**
     * Scans all items, skips null entries, and updates every review whose product ID and review ID
     * both match. The count is stored as a string, so 5 becomes "5". Only the models change and no
     * notify call is made, so the next bind of that row reads the new values.
     */
    private void updatePraiseState(String productId, String reviewId, int praiseNum, boolean loved) {
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i) == null) {
                continue;
            }
            ReviewsBean.ReviewItem reviewItem = items.get(i);
            if (reviewItem.products_id.equals(productId) && reviewItem.reviews_id.equals(reviewId)) {
                reviewItem.good = "" + praiseNum;
                reviewItem.is_Digg = loved;
            }
        }
    }

    @Override
    public void appendItems(List<ReviewsBean.ReviewItem> items) {
        if (items == null) {
            return;
        }

        for (ReviewsBean.ReviewItem reviewItem : items) {
            // The null check on review_image sits in the loop condition, so reviews without images
            // add nothing, and blank results of the URL rewrite are dropped.
            for (int i = 0; reviewItem.review_image != null && i < reviewItem.review_image.size(); i++) {
                String url = ImageUtils.replaceUrlPart(reviewItem.review_image.get(i),"/wap/","/view/");
                if (!TextUtils.isEmpty(url)) {
                    imageUrls.add(url);
                }
            }
        }
        super.appendItems(items);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        // Cleared together with items so imageUrls never holds URLs from reviews that are no
        // longer listed.
        imageUrls.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReviewViewHolder) {
            ReviewViewHolder reviewHolder = (ReviewViewHolder) holder;
            ReviewsBean.ReviewItem itemData = items.get(position);
            //头像
            ImageLoader2.loadWithPlaceholders(reviewHolder.avatarImage.getContext(), itemData.avatars_url, reviewHolder.avatarImage, R.drawable.ico_avatar_small,R.drawable.ico_avatar_small,R.drawable.ico_avatar_small);
            reviewHolder.nameText.setText(itemData.customers_name);
            reviewHolder.timeText.setText(itemData.date_added);
            //商品属性
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(itemData.product_size)) {
                builder.append(reviewHolder.itemView.getContext().getString(R.string.product_size));
                builder.append(": ");
                builder.append(itemData.product_size);
                builder.append("  ");
            }
            if (!TextUtils.isEmpty(itemData.product_color)) {
                builder.append(reviewHolder.itemView.getContext().getString(R.string.product_color));
                builder.append(": ");
                builder.append(itemData.product_color);
            }
            String attrStr = builder.toString();
            // Visibility is set in both branches because holders are recycled and may still carry
            // the state of an earlier review.
            if (TextUtils.isEmpty(attrStr)) {
                reviewHolder.attrText.setVisibility(View.GONE);
            } else {
                reviewHolder.attrText.setVisibility(View.VISIBLE);
            }
            reviewHolder.attrText.setText(attrStr);
            //尺码适合度
            if (!TextUtils.isEmpty(itemData.fit_in)) {
                reviewHolder.fitText.setVisibility(View.VISIBLE);
                reviewHolder.fitText.setText(activity.getString(R.string.product_overall_fit)+" "+itemData.fit_in);
            } else {
                reviewHolder.fitText.setVisibility(View.GONE);
            }
            reviewHolder.contentText.setText(HtmlTextUtils.fromHtmlSafe(itemData.reviews_text));
            //评分
            reviewHolder.ratingLayout.setVisibility(View.VISIBLE);
            reviewHolder.ratingBar.setRating(StringUtils2.toFloat(itemData.reviews_rating));
            //回复信息
            reviewHolder.replyLayout.setVisibility(View.GONE);
            // The reply layout was hidden just above and is shown only when reply text exists. The
            // reply time line is the staff label, a space and the reply date.
            if (!TextUtils.isEmpty(itemData.reviews_reply_text)) {
                reviewHolder.replyLayout.setVisibility(View.VISIBLE);
                reviewHolder.replyContentText.setText(itemData.reviews_reply_text);
                HtmlTextUtils.applyLinkStyle(reviewHolder.replyContentText);
                String replyTimeStr = StringUtils2.concat(
                        reviewHolder.itemView.getContext().getString(R.string.product_nc_staff),
                        " ", itemData.reviews_reply_date);
                reviewHolder.replyTimeText.setText(replyTimeStr);
            }

            // The photo area starts hidden and is shown only for a non-empty image list, which
            // again resets recycled state.
            reviewHolder.photoLayout.setVisibility(View.GONE);
            //图片
            if (itemData.review_image != null && itemData.review_image.size() > 0) {
                reviewHolder.photoLayout.setVisibility(View.VISIBLE);
                reviewHolder.photoList.setVisibility(View.VISIBLE);
            }
            // The row's list is passed on every bind, including empty or null lists, so the nested
            // grid is always given this review's images.
            reviewHolder.photoAdapter.setItems(itemData.review_image);

            reviewHolder.lineView.setVisibility(View.GONE);
            //点赞
            reviewHolder.praiseButton.setTag(itemData);
            // Shows the stored praise state and the count, with good converted by
            // StringUtils2.objectToInt. The IDs set next come back through praiseCallback when the
            // praise state changes.
            reviewHolder.praiseButton.updatePraiseState(itemData.is_Digg, StringUtils2.objectToInt(itemData.good));
            reviewHolder.praiseButton.setProductId(itemData.products_id);
            reviewHolder.praiseButton.setReviewId(itemData.reviews_id);
            reviewHolder.praiseButton.setPraiseLoadingCallBack(praiseCallback);
            reviewHolder.contentText.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    //点击事件
                    TextActivity.start(v.getContext(), ((TextView) v).getText().toString());
                    ClickTracker.trackClick(v);
                }
            });
        }
    }

    @Override
    protected int getFooterBgColor() {
        return R.color.white;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View mainView = LayoutInflater.from(activity).inflate(R.layout.item_review, parent, false);
        // Match-parent width and wrap-content height replace the inflated params, so each row
        // spans the list.
        mainView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ReviewViewHolder(mainView);
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so an ID follows the slot rather than a particular review.
        return position;
    }

    /**
     * Looks up every row view once and gives each holder its own ReviewImageAdapter in a
     * three-column vertical grid. That adapter is reused for whichever review the holder is bound
     * to.
     */
    class ReviewViewHolder extends RecyclerView.ViewHolder {
        public View topLineView;
        public ImageView avatarImage;
        public TextView nameText;
        public TextView timeText;
        //图片列表
        UltimateRecyclerView photoList;
        ReviewImageAdapter photoAdapter;
        //文字信息
        public TextView attrText;
        public TextView fitText;
        public TextView contentText;
        //评分
        public View ratingLayout;
        public RatingBar ratingBar;
        //回复
        public View replyLayout;
        public TextView replyContentText;
        public TextView replyTimeText;
        //点赞，图片包围
        public PraiseLoadingButton praiseButton;
        public View photoLayout;
        //下属线条
        public View lineView;
        public ReviewViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.tvContent);
            timeText = (TextView) view.findViewById(R.id.tvTime);
            nameText = (TextView) view.findViewById(R.id.tvCustomerName);
            attrText = (TextView) view.findViewById(R.id.tvItemAttr);
            fitText = (TextView) view.findViewById(R.id.tvFit);
            praiseButton = (PraiseLoadingButton) view.findViewById(R.id.btnPraiseLoading);
            photoLayout = view.findViewById(R.id.layoutPhoto);
            ratingBar = view.findViewById(R.id.rbReviewRating);
            avatarImage = view.findViewById(R.id.ivCustomer);
            ratingLayout = view.findViewById(R.id.layoutRating);
            replyLayout = view.findViewById(R.id.layoutReply);
            replyContentText = view.findViewById(R.id.tvReplyContent);
            replyTimeText = view.findViewById(R.id.tvReplyTime);
            lineView = view.findViewById(R.id.line);
            topLineView = view.findViewById(R.id.topLine);
            photoList = view.findViewById(R.id.rvReviewPhoto);
            photoAdapter = new ReviewImageAdapter(activity);
            GridLayoutManagerFixed gridLayoutManager = new GridLayoutManagerFixed(activity, 3, LinearLayoutManager.VERTICAL, false);
            photoList.setLayoutManager(gridLayoutManager);
            photoList.setAdapter(photoAdapter);
        }
    }
}
