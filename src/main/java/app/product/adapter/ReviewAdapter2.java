/*
 * Renders customer reviews with an avatar, a name, a size, colour and fit line, the review text, a
 * star rating and a nested grid of review photos. Each ReviewViewHolder builds its own photo
 * adapter and three-column grid once, in its constructor. bindDataItem then only hands each
 * review's photo list to that adapter. Tapping the review text opens it on a separate text screen.
 */
package app.product.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.common.activity.TextActivity;
import com.telmetix.client.module.common.view.PraiseLoadingButton;
import com.telmetix.client.module.review.bean.ReviewsBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.review.ReviewImageAdapter;
import app.util.HtmlTextUtils;
import app.util.StringUtils2;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;

public class ReviewAdapter2 extends BaseRecyclerAdapter<ReviewsBean.ReviewItem> {

    private PraiseLoadingButton.PraiseCallBack praiseCallback;
    private Activity activity;

    ReviewAdapter2(Activity activity, PraiseLoadingButton.PraiseCallBack praiseCallback) {
        this.activity = activity;
        this.praiseCallback = praiseCallback;
    }


    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, final int pos) {

        ReviewViewHolder viewHolder = (ReviewViewHolder) holder;
        ReviewsBean.ReviewItem bean = items.get(pos);

        ImageLoader2.loadWithPlaceholders(activity, bean.avatars_url, viewHolder.avatar, R.drawable.ico_avatar_small, R.drawable.ico_avatar_small,
                R.drawable.ico_avatar_small);


        viewHolder.customerName.setText(bean.customers_name);
        // Builds text such as "<size label>: M  <color label>: Red", with two spaces after the
        // size part. Either part is left out when empty, and with both empty the string is "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(bean.product_size)) {
            sb.append(activity.getString(R.string.product_size));
            sb.append(": ");
            sb.append(bean.product_size);
            sb.append("  ");
        }
        if (!TextUtils.isEmpty(bean.product_color)) {
            sb.append(activity.getString(R.string.product_color));
            sb.append(": ");
            sb.append(bean.product_color);
        }

        String itemAttr = sb.toString();

        viewHolder.itemAttr.setText(itemAttr);
        viewHolder.fit.setText(bean.fit_in);
        // The attribute row is hidden only when both the fit text and the size and colour string
        // are empty. Otherwise both texts are set, even if one of them is empty.
        if (TextUtils.isEmpty(bean.fit_in) && TextUtils.isEmpty(itemAttr)) {
            viewHolder.attrLayout.setVisibility(View.GONE);
        } else {
            viewHolder.attrLayout.setVisibility(View.VISIBLE);
        }

        // 评论文字
        viewHolder.content.setText(HtmlTextUtils.fromHtmlSafe(bean.reviews_text));
        viewHolder.content.setVisibility(StringUtils2.isBlank(bean.reviews_text) ? View.GONE : View.VISIBLE);

        // 评分
        viewHolder.ratingBar.setMax(100);
        // The rating is scaled to the bar's 0 to 100 range by multiplying by 20, so "4.5" becomes
        // 90. The cast truncates, so "4.27" gives 85.
        int star = (int) (StringUtils2.toFloat(bean.reviews_rating) * 20);
        viewHolder.ratingBar.setProgress(star);

        // 图片
        viewHolder.photoLayout.setVisibility(View.GONE);
        if (bean.review_image != null && bean.review_image.size() > 0) {
            viewHolder.photoLayout.setVisibility(View.VISIBLE);
            viewHolder.photoList.setVisibility(View.VISIBLE);
        }

        // 放入Adapter
        viewHolder.photoAdapter.setItems(bean.review_image);
        // This is a reference to a static method, so the listener holds no adapter or bean, and
        // openText reads the text back from the clicked TextView.
        viewHolder.content.setOnClickListener(ReviewAdapter2::openText);
    }

    @SensorsDataInstrumented
    private static void openText(View v) {
        // The displayed CharSequence is turned into a plain String, so any text styling is dropped
        // on the opened screen.
        TextActivity.start(v.getContext(), ((TextView) v).getText().toString());
        ClickTracker.trackViewClick(v);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_product_detail_review, parent, false);
        ReviewViewHolder viewHolder = new ReviewViewHolder(itemView);
        return viewHolder;
    }

    class ReviewViewHolder extends RecyclerView.ViewHolder {


        ImageView avatar;
        TextView customerName;
        TextView itemAttr;
        TextView fit;
        TextView content;
        RatingBar ratingBar;

        RelativeLayout photoLayout;
        UltimateRecyclerView photoList;
        ReviewImageAdapter photoAdapter;

        View attrLayout;

        public ReviewViewHolder(View view) {
            super(view);

            avatar = view.findViewById(R.id.ivCustomer);
            customerName = view.findViewById(R.id.tvCustomerName);
            itemAttr = view.findViewById(R.id.tvItemAttr);
            fit = view.findViewById(R.id.tvFit);
            content = view.findViewById(R.id.tvContent);
            ratingBar = view.findViewById(R.id.rbReviewRating);

            photoLayout = view.findViewById(R.id.layoutPhoto);
            photoList = view.findViewById(R.id.rvReviewPhoto);

            // Each holder owns its nested adapter, created with the activity, so rows never share
            // photo state.
            photoAdapter = new ReviewImageAdapter(activity);
            GridLayoutManagerFixed layoutManager = new GridLayoutManagerFixed(activity, 3, GridLayoutManagerFixed.VERTICAL, false);
            photoList.setLayoutManager(layoutManager);
            photoList.setAdapter(photoAdapter);

            attrLayout = view.findViewById(R.id.layout_attr);
        }
    }
}
