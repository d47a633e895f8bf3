/*
 * Shows clothes-review rows, each a title, a progress bar and a percentage label. The title and
 * percentage views get fixed widths. The holder constructor reads these widths, so setColumnWidths
 * must be called before any holder is created.
 */
package app.product.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.review.bean.ReviewsBean;

public class ReviewAdapter extends BaseRecyclerAdapter<ReviewsBean.ClothesReview> {

    private int titleWidth;
    private int percentWidth;
    private Activity activity;

    /**
     * Package-private, so only code in this package can create the adapter.
     */
    ReviewAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setColumnWidths(int titleWidth, int percentWidth) {
        this.titleWidth = titleWidth;
        this.percentWidth = percentWidth;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;
        ReviewsBean.ClothesReview item = items.get(position);
        reviewViewHolder.titleView.setText(item.title);
        // percent must be an integer string: "75" gives progress 75 and the label "75%", while a
        // non-numeric value throws NumberFormatException.
        reviewViewHolder.progressBar.setProgress(Integer.parseInt(item.percent));
        reviewViewHolder.percentView.setText(item.percent + "%");
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_product_detail_clothes_review, parent, false);
        return new ReviewViewHolder(view);
    }

    class ReviewViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView percentView;
        ProgressBar progressBar;

        public ReviewViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            percentView = (TextView) itemView.findViewById(R.id.tvData);

            // The cast requires these views to sit directly in a LinearLayout; widths changed
            // after construction do not reach existing holders.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.width = titleWidth;
            titleView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) percentView.getLayoutParams();
            layoutParams2.width = percentWidth;
            percentView.setLayoutParams(layoutParams2);
        }
    }
}
