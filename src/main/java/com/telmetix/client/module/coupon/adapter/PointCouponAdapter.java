/*
 * Lists coupons that can be bought with points. Each row shows the big coupon name, the exchange
 * tips rendered from HTML, and a redeem control enabled from can_exchange. Only exchangeable rows
 * get the click listener, and a click posts the row's CouponCenterPoint itself on the default
 * EventBus, leaving the redeem to subscribers of that type, then reports the click to both
 * trackers.
 */
package com.telmetix.client.module.coupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.coupon.bean.CouponCenterBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import app.util.HtmlTextUtils;

import app.tracking4.GaEventTracker;

import renveno.visualanalytics.ClickTracker;

public class PointCouponAdapter extends BaseRecyclerAdapter<CouponCenterBean.CouponCenterPoint> {


    private Context context;

    public PointCouponAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PointCouponViewHolder) {
            PointCouponViewHolder viewHolder = (PointCouponViewHolder) holder;
            CouponCenterBean.CouponCenterPoint couponPoint = items.get(position);
            viewHolder.couponOffText.setText(couponPoint.coupon_name_big);
            viewHolder.descText.setText(HtmlTextUtils.fromHtmlSafe(couponPoint.exchange_points_tips));
            // Both the button state and the row's click depend on can_exchange. The listener is
            // cleared for rows that cannot exchange because holders are recycled and would
            // otherwise keep a previous row's listener.
            viewHolder.redeemButton.setEnabled(couponPoint.can_exchange);
            viewHolder.layout.setTag(couponPoint);
            if (couponPoint.can_exchange) {
                viewHolder.layout.setOnClickListener(clickListener);
            } else {
                viewHolder.layout.setOnClickListener(null);
            }
        }
    }

    /**
     * One listener serves all rows and forwards to the static handler, which needs only the view
     * and its tag.
     */
    private View.OnClickListener clickListener = view -> onExchangeClick(view);

    @SensorsDataInstrumented
    private static void onExchangeClick(View view) {
        CouponCenterBean.CouponCenterPoint couponPoint = (CouponCenterBean.CouponCenterPoint) view.getTag();
        // The bean itself is the event, so subscribers receive the exact CouponCenterPoint of the
        // tapped row.
        EventBus.getDefault().post(couponPoint);
        GaEventTracker.trackRedeemCouponClick();
        ClickTracker.trackClick(view);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_point_coupon_item, parent, false);
        // Wrap-content params replace the inflated ones, so the cell sizes to its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PointCouponViewHolder(view);
    }

    /**
     * Caches the row's views; layout is the container that carries the bean tag and the click
     * listener.
     */
    class PointCouponViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        TextView couponOffText;

        TextView descText;

        TextView redeemButton;

        View layout;

        public PointCouponViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivItem);
            couponOffText = itemView.findViewById(R.id.tvCouponOff);
            descText = itemView.findViewById(R.id.tvCouponDesc);
            redeemButton = itemView.findViewById(R.id.tvRedeem);
            layout = itemView.findViewById(R.id.layoutCouponItem);
        }
    }
}
