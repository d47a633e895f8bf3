/*
 * Shows redeemable point coupons as cells laid out by the base BaseRecyclerAdapter, with spacing
 * supplied per item through newItemLayout. bindDataItem fills the discount and the HTML
 * needed-points text and enables the redeem text only when the coupon can be exchanged. The click
 * listener is attached only in that case. A click posts the coupon object on the default EventBus
 * for a subscriber to handle, then reports the click.
 */
package adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.PointBean;

import app.tracking4.GaEventTracker;
import app.util.HtmlTextUtils;
import org.greenrobot.eventbus.EventBus;

public class PointCouponAdapter extends BaseRecyclerAdapter<PointBean.PointCoupon> {

    private Context context;

    int spacing = 0;

    public PointCouponAdapter(Context context) {
        this.context = context;
        spacing = (int) context.getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int itemType, int width, Rect rawBounds, int rawColumn) {
        // Starts from the base layout and overrides its bounds, span and column; column receives
        // the transparent color value.
        ItemLayoutParams layoutParams = super.newItemLayout(position, itemType, width, rawBounds, rawColumn);
        // Each cell gets spacing on its left and right, doubled at the list's outer edges. With
        // three items the left/right margins are 2s/s, s/s and s/2s. With a single item only the
        // left side doubles, because position 0 takes the first branch.
        layoutParams.bounds = new Rect(spacing, 0, spacing, 0);
        layoutParams.span = 2;
        layoutParams.column = ContextCompat.getColor(context, android.R.color.transparent);
        // Positions at or past items.size() keep the plain spacing on both sides.
        if (position < items.size()) {
            if (position == 0) {
                layoutParams.bounds.left = spacing * 2;
            } else if (position == items.size() - 1) {
                layoutParams.bounds.right = spacing * 2;
            }
        }
        return layoutParams;
    }


    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PointCouponViewHolder) {
            PointCouponViewHolder viewHolder = (PointCouponViewHolder) holder;
            PointBean.PointCoupon couponItem = items.get(position);

            viewHolder.couponOffText.setText(couponItem.off);
            viewHolder.couponDescText.setText(HtmlTextUtils.fromHtmlSafe(couponItem.need_points_txt));

            // The enabled state of the redeem text follows can_exchange.
            viewHolder.redeemText.setEnabled(couponItem.can_exchange);
            viewHolder.couponLayout.setTag(couponItem);
            if(couponItem.can_exchange){
                viewHolder.couponLayout.setOnClickListener(onClickListener);
            }else {
                // Clearing the listener matters for recycled holders, which may still carry the
                // listener from an exchangeable coupon.
                viewHolder.couponLayout.setOnClickListener(null);
            }

        }
    }

    private View.OnClickListener onClickListener = view -> {
        PointBean.PointCoupon couponItem = (PointBean.PointCoupon) view.getTag();
        // The event is the PointCoupon itself, taken from the tag set in bindDataItem.
        EventBus.getDefault().post(couponItem);
        GaEventTracker.trackRedeemClick();
        ClickTracker.trackViewClick(view);
    };

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_point_coupon_item, parent, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        return new PointCouponViewHolder(v);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    class PointCouponViewHolder extends RecyclerView.ViewHolder {
        View couponLayout;
        ImageView couponImage;
        TextView couponOffText;
        TextView couponDescText;
        TextView redeemText;

        public PointCouponViewHolder(View itemView) {
            super(itemView);
            couponImage = itemView.findViewById(R.id.ivItem);
            couponOffText = itemView.findViewById(R.id.tvCouponOff);
            couponDescText = itemView.findViewById(R.id.tvCouponDesc);
            redeemText = itemView.findViewById(R.id.tvRedeem);
            couponLayout = itemView.findViewById(R.id.layoutCouponItem);
        }
    }

}
