/*
 * Lists the coupons from an out-of-stock wait-timeout response, one card per coupon, each with a
 * use button. Binding marks each holder non-recyclable, then CouponViewHolder.bind fills the
 * texts, a count badge and the button action. Tapping use opens the coupon's URL when it has one
 * and a tab content screen otherwise, then informs the optional OnCouponUseListener.
 */
package com.telmetix.client.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.UrlLauncher;
import app.recycler.footer.BaseRecyclerAdapter;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.OutStockWaitTimeOutBean;
import com.telmetix.client.module.category.activity.TabContentActivity;

public class OutStockCouponAdapter extends BaseRecyclerAdapter<OutStockWaitTimeOutBean.CouponBean> {

    private Context context;

    private OnCouponUseListener listener;

    public OutStockCouponAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        // Marking the holder non-recyclable keeps it out of the recycle pool, so each card keeps
        // its own views and click handler.
        viewHolder.setIsRecyclable(false);
        ((CouponViewHolder) viewHolder).bind(getItems().get(position));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wait_time_out_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView tvOff;
        private final AppCompatTextView tvContent;
        private final AppCompatTextView tvExpireDate;
        private final AppCompatTextView tvCouponAmount;
        private final AppCompatTextView btnUse;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOff = itemView.findViewById(R.id.tv_off);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvExpireDate = itemView.findViewById(R.id.tv_expire_date);
            tvCouponAmount = itemView.findViewById(R.id.tv_coupon_amount);
            btnUse = (itemView.findViewById(R.id.btn_use));
        }

        /**
         * The same couponDescription fills both the off label and the content text.
         */
        public void bind(final OutStockWaitTimeOutBean.CouponBean coupon) {
            tvOff.setText(coupon.couponDescription);
            tvContent.setText(coupon.couponDescription);
            tvExpireDate.setText(coupon.couponExpireDate);
            // couponNum must parse as an integer. Only counts above 1 show a badge, e.g. "3" is
            // displayed as "x3". Counts of 1 or less hide the badge.
            if (Integer.parseInt(coupon.couponNum) > 1) {
                tvCouponAmount.setText("x" + coupon.couponNum);
                tvCouponAmount.setVisibility(View.VISIBLE);
            } else {
                tvCouponAmount.setVisibility(View.GONE);
            }
            // The click handler captures this coupon, so each card opens its own URL.
            btnUse.setOnClickListener(v -> {

                // An empty or null couponUrl falls back to a tab content screen opened with an
                // empty first argument, the new arrivals title and a fixed number.
                if (!TextUtils.isEmpty(coupon.couponUrl)) {
                    UrlLauncher.openUrlSilently(context, coupon.couponUrl);
                } else {
                    TabContentActivity.startTabContent(context, "",
                            context.getString(R.string.title_new_arrivals), 109);
                }

                // The listener runs after navigation starts, and only when one is set.
                if (listener != null) {
                    listener.onUse();
                }
                ClickTracker.trackViewOnClick(v);
            });
        }
    }

    /**
     * Replaces any earlier listener. It is read at click time, so setting it after binding still
     * takes effect.
     */
    public void setOnCouponUseListener(OnCouponUseListener listener) {
        this.listener = listener;
    }

    public interface OnCouponUseListener {
        void onUse();
    }
}
