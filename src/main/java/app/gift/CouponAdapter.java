/*
 * Binds coupon beans into fixed-ratio cards, each half of the screen width left after one gap and
 * two edge margins. The constructor reads two dimension resources once. bindDataItem uses them
 * with the display width to size each card, fills its two texts and applies one of two visual
 * themes, chosen by the adapter-wide status field. setShowStatus and setStatus change state shared
 * by every item, so they affect only items bound after the call. clearItems empties the inherited
 * items list and redraws.
 */
package app.gift;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.coupon.bean.CouponBean;

import app.util.DisplayUtils;

public class CouponAdapter extends BaseRecyclerAdapter<CouponBean> {

    private Context context;
    /**
     * Gap between two cards in pixels, subtracted once from the display width.
     */
    private int spacing;
    /**
     * Margin at each screen edge in pixels, subtracted twice from the display width.
     */
    private int edgeMargin;
    /**
     * Adapter-wide flag that shows or hides the status area on every card.
     */
    private boolean showStatus;
    /**
     * Adapter-wide value: 4 switches every card to the disabled drawables and colors, and any
     * other value keeps the default theme.
     */
    private int status;

    /**
     * getDimension returns float pixels, and the int casts below truncate them toward zero.
     */
    public CouponAdapter(Context context) {
        this.context = context;
        spacing = (int) context.getResources().getDimension(R.dimen.dp_8);
        edgeMargin = (int)this.context.getResources().getDimension(R.dimen.dp_36);

    }

    @Override
    public void clearItems() {
        // notifyDataSetChanged still runs when items is null, so the view is redrawn either way.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof CouponViewHolder) {
            CouponViewHolder viewHolder = (CouponViewHolder) holder;
            CouponBean bean = items.get(position);

            // Example: a 1080 px display with spacing 24 and edgeMargin 108 gives (1080 - 24 -
            // 216) / 2 = 420 px per card.
            int width = (DisplayUtils.getDisplayWidth(context) - spacing - edgeMargin * 2) / 2;
            // Keeps a 147:84 width-to-height ratio, multiplying before dividing so integer
            // division loses less, so 420 gives 84 * 420 / 147 = 240.
            int height = 84 * width / 147;

            // Mutates the existing layout params in place rather than assigning new ones.
            viewHolder.couponLayout.getLayoutParams().width = width;
            viewHolder.couponLayout.getLayoutParams().height = height;

            viewHolder.offText.setText(bean.coupon_name);
            viewHolder.descText.setText(bean.coupon_name_small);
            if (showStatus) {
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.statusLayout.setVisibility(View.GONE);
            }

            // The default theme is applied on every bind, so a recycled holder that last showed
            // the status-4 theme is reset before the check below.
            viewHolder.offText.setTextColor(ContextCompat.getColor(context, R.color.new_user_coupon_color));
            viewHolder.descText.setTextColor(ContextCompat.getColor(context, R.color.new_user_coupon_color));
            viewHolder.splitView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_free_gift_coupon_dash));
            viewHolder.couponBg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_free_gift_coupon));
            viewHolder.receivedIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_free_gift_coupon_received));
            // Restores the colors captured from the inflated layout, because the default status
            // color comes from the layout rather than from a resource.
            viewHolder.statusText.setTextColor(viewHolder.defaultStatusColors);
            // Overrides each themed view from the default block above with its disabled
            // counterpart.
            if (status == 4) {
                viewHolder.offText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                viewHolder.descText.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                viewHolder.splitView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_free_gift_coupon_dash_disable));
                viewHolder.couponBg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_free_gift_coupon_disable));
                viewHolder.statusText.setTextColor(ContextCompat.getColor(context, R.color.new_user_coupon_receive_disable_color));
                viewHolder.receivedIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_free_gift_coupon_received_disable));
            }


        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because the recycler
        // attaches it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_free_gift_coupon_item, parent, false);
        // Replaces the inflated params with wrap-content ones, so the item's size follows
        // couponLayout as bindDataItem sizes it.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CouponViewHolder(itemView);
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as item ids, so an id follows the slot, not the coupon in it.
        return position;
    }


    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Caches the card's views once per inflated layout, so binding does no view lookups.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {

        ImageView itemImage;
        ImageView couponBg;
        ImageView receivedIcon;
        TextView offText;
        TextView descText;
        TextView statusText;
        View statusLayout;
        View couponLayout;
        View splitView;
        /**
         * Status text colors as inflated, used by bindDataItem to undo the disabled color on
         * reuse.
         */
        ColorStateList defaultStatusColors;


        public CouponViewHolder(View itemView) {
            super(itemView);

            itemImage = itemView.findViewById(R.id.ivItem);
            couponBg = itemView.findViewById(R.id.ivCouponBg);
            receivedIcon = itemView.findViewById(R.id.ivReceived);
            offText = itemView.findViewById(R.id.tvCouponOff);
            descText = itemView.findViewById(R.id.tvCouponDesc);
            statusText = itemView.findViewById(R.id.tvStatus);
            // Captured right after the lookup, before any bind can change the color.
            defaultStatusColors = statusText.getTextColors();
            statusLayout = itemView.findViewById(R.id.layoutStatus);
            couponLayout = itemView.findViewById(R.id.layoutCouponItem);
            splitView = itemView.findViewById(R.id.viewSplit);

        }


    }
}
