/*
 * Shows shipping coupons for selection, along with a tip row that counts available and selected
 * coupons and blank spacer rows, all in one list of plain Objects. getDataViewType maps
 * ShipmentCoupon to type 1, ShipmentTipItem to 3 and anything else to 2, and both
 * createDataViewHolder and bindDataItem branch on those types. selectedCouponCode decides which
 * coupon bind marks as checked. A click on an unchecked enabled coupon sets the code and passes
 * the coupon to the OnCouponClickListener. A click on the checked coupon clears the code, updates
 * the tip count and redraws the list.
 */
package app.shop.list;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.ShipmentCoupon;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import span.PlainTextSegment;
import span.SpanBuilder;

import spanstyle.LinkSpan;
import spanstyle.LinkSpanBuilder;
import spanstyle.TextSpan;

public class ShipmentCouponAdapter extends BaseRecyclerAdapter<Object> {

    private Context context;
    /**
     * Code of the coupon drawn as checked; null or empty means none. setSelectedCoupon and coupon
     * clicks change it.
     */
    private String selectedCouponCode;

    private OnCouponClickListener couponClickListener;
    /**
     * Written only by setSelectedCoupon. Clicks update selectedCouponCode alone.
     */
    private ShipmentCoupon selectedCoupon;

    public ShipmentCouponAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedCoupon(ShipmentCoupon couponEntity) {
        this.selectedCoupon = couponEntity;
        // A null coupon stores null but leaves the previous code in place, so the drawn selection
        // does not change.
        if (couponEntity != null) {
            this.selectedCouponCode = couponEntity.coupon_code;
        }
    }

    /**
     * Sets the first ShipmentTipItem's selectedCount to 1 if a code is set and 0 otherwise, then
     * stops looking. It changes data only, so the caller must notify the adapter to redraw;
     * onCouponItemClick does this after a deselect.
     */
    public void refreshTipState() {
        for (int i = 0; i < getItems().size(); i++) {
            Object item = getItems().get(i);
            if (item instanceof ShipmentTipItem) {
                ShipmentTipItem tipItem = (ShipmentTipItem) getItems().get(i);
                if (TextUtils.isEmpty(selectedCouponCode)) {
                    tipItem.selectedCount = 0;
                } else {
                    tipItem.selectedCount = 1;
                }
                break;
            }
        }
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int columnIndex, int rowCount, Rect prevItemBounds, int totalSpace) {
        // Starts from the base layout and gives spacer rows an empty 0×0 rectangle. The size check
        // keeps getDataViewType from indexing past the end of items.
        final ItemLayoutParams params = super.newItemLayout(position, columnIndex, rowCount, prevItemBounds, totalSpace);

        // space rows get empty bounds
        if (position < items.size()) {
            int dataViewType = getDataViewType(position);
            if (dataViewType == 2) {
                params.bounds = new Rect(0, 0, 0, 0);
            }
        }

        return params;
    }

    @Override
    public int getDataViewType(int position) {
        Object item = items.get(position);
        // Order matters: coupons map to 1, tip rows to 3, and everything else, spacer items
        // included, to 2.
        if (item instanceof ShipmentCoupon) {
            return 1;
        } else if (item instanceof ShipmentTipItem) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CouponViewHolder) {
            final CouponViewHolder viewHolder = (CouponViewHolder) holder;
            final ShipmentCoupon item = (ShipmentCoupon) items.get(position);

            // Reset first because holders are recycled; otherwise a row that once showed the
            // checked coupon would keep the check.
            viewHolder.checkIcon.setSelected(false);
            // The emptiness check means an empty code never matches a coupon whose own code is
            // empty.
            if (!TextUtils.isEmpty(selectedCouponCode) && selectedCouponCode.equals(item.coupon_code)) {
                viewHolder.checkIcon.setSelected(true);
            }
            viewHolder.offView.setText(item.title);
            viewHolder.descView.setText("[" + context.getString(R.string.shopping_cart_shipping_coupon) + "] " + item.desc);
            viewHolder.expiredView.setText(item.expired_date_txt);

            // Disabled coupons hide the check icon, use the grey background and text, and drop the
            // click listener, so taps do nothing. The enabled branch sets every one of these
            // again, because the recycled holder may have shown a disabled coupon.
            if (item.disabled) {
                viewHolder.checkIcon.setVisibility(View.GONE);
                viewHolder.couponLayout.setBackgroundResource(R.drawable.bg_shipment_coupon_disable);
                viewHolder.offView.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                viewHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                viewHolder.expiredView.setTextColor(ContextCompat.getColor(context, R.color.common_black_99_color));
                viewHolder.itemView.setOnClickListener(null);
            } else {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                viewHolder.couponLayout.setBackgroundResource(R.drawable.bg_shipment_coupon);
                viewHolder.offView.setTextColor(ContextCompat.getColor(context, R.color.common_pink_start_color));
                viewHolder.descView.setTextColor(ContextCompat.getColor(context, R.color.common_black_33_color));
                viewHolder.expiredView.setTextColor(ContextCompat.getColor(context, R.color.common_black_66_color));
                // The coupon is stored as the plain tag and the check icon under the ivSelected
                // key, so the click handler can read both back from the row.
                viewHolder.itemView.setTag(item);
                viewHolder.itemView.setTag(R.id.ivSelected, viewHolder.checkIcon);
                viewHolder.itemView.setOnClickListener(view -> onCouponItemClick(viewHolder, view));
            }
        } else if (holder instanceof TipViewHolder) {
            final TipViewHolder viewHolder = (TipViewHolder) holder;
            ShipmentTipItem tipItem = (ShipmentTipItem) items.get(position);
            int color = ContextCompat.getColor(context, R.color.shipment_coupon_count_color);
            // Builds "available label: N | selected label: M" from four segments, with both counts
            // in the count colour. For example, availableCount 3 and selectedCount 1 show a
            // coloured 3 and a coloured 1.
            ArrayList segmentList = new ArrayList<>();
            segmentList.add(new PlainTextSegment(context.getString(R.string.shopping_cart_shipping_coupon_available) + ": "));
            segmentList.add(new TextSpan(context, new LinkSpanBuilder.SpanStyleBuilder()
                    .setText("" + tipItem.availableCount)
                    .setTextColor(color)
                    .build()));
            segmentList.add(new PlainTextSegment(" | " + context.getString(R.string.product_selected) + ": "));
            segmentList.add(new LinkSpan(context, new LinkSpanBuilder.SpanStyleBuilder()
                    .setText("" + tipItem.selectedCount)
                    .setTextColor(color)
                    .build()));
            SpannableString tips = SpanBuilder.buildSpannable(segmentList);
            viewHolder.tipView.setText(tips);
        } else if (holder instanceof SpaceViewHolder) {
            SpaceViewHolder viewHolder = (SpaceViewHolder) holder;
            SpaceItem item = (SpaceItem) items.get(position);
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.white));
            // A positive SpaceItem height is used as pixels. Zero or a negative value falls back
            // to the dp_30 dimension resource.
            if (item.height > 0) {
                viewHolder.spaceView.getLayoutParams().height = item.height;
            } else {
                viewHolder.spaceView.getLayoutParams().height = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.dp_30);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the coupon row, type 3 the tip row, and any other type the shared spacer
        // layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopcart_shipping_coupon, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new CouponViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopcart_shipping_tip, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new TipViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_common_space, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new SpaceViewHolder(view);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Counts shown by the tip row. refreshTipState overwrites selectedCount with 0 or 1, and
     * availableCount is left to whoever builds the list.
     */
    public class ShipmentTipItem {
        public int availableCount;
        public int selectedCount;
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {

        ImageView checkIcon;
        TextView offView;
        TextView descView;
        TextView expiredView;
        View couponLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.ivSelected);
            offView = itemView.findViewById(R.id.tvCouponOff);
            descView = itemView.findViewById(R.id.tvCouponDesc);
            expiredView = itemView.findViewById(R.id.tvExpiredTime);
            couponLayout = itemView.findViewById(R.id.layoutCoupon);
        }
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        TextView tipView;

        private TipViewHolder(View itemView) {
            super(itemView);
            tipView = (TextView) itemView.findViewById(R.id.tvTips);
        }
    }

    class SpaceViewHolder extends RecyclerView.ViewHolder {

        View spaceView;

        private SpaceViewHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space);
        }
    }

    @SensorsDataInstrumented
    private void onCouponItemClick(CouponViewHolder viewHolder, View view) {
        ShipmentCoupon couponEntity = (ShipmentCoupon) view.getTag();
        // The icon's current selected state, not selectedCouponCode, decides the action. The
        // instanceof check ignores rows whose icon tag was never set.
        if (viewHolder.itemView.getTag(R.id.ivSelected) instanceof ImageView) {
            ImageView iconView = (ImageView) viewHolder.itemView.getTag(R.id.ivSelected);
            if (iconView.isSelected()) {
                // Deselecting clears the code, resets the tip count and redraws every row. The
                // listener is not called in this case.
                selectedCouponCode = "";
                refreshTipState();
                notifyDataSetChanged();
            } else {
                // Selecting only records the code and calls the listener. Nothing is redrawn here,
                // so the check mark and tip count stay as they were until a later notify.
                selectedCouponCode = couponEntity.coupon_code;
                if (couponClickListener != null) {
                    couponClickListener.onCouponClick(view, couponEntity);
                }
            }
        }
        // The click is recorded on both paths, and also when the icon tag is missing.
        ClickTracker.trackViewClick(view);
    }

    public String getSelectedCouponCode() {
        return selectedCouponCode;
    }

    public ShipmentCoupon getSelectedCoupon() {
        return selectedCoupon;
    }

    public void setOnCouponClickListener(OnCouponClickListener couponClickListener) {
        this.couponClickListener = couponClickListener;
    }

    public interface OnCouponClickListener {
        void onCouponClick(View view, ShipmentCoupon coupon);
    }

    /**
     * Spacer entry in the items list. Its height is in pixels, and 0 or less means the default
     * spacer height.
     */
    public class SpaceItem {
        int height;

        public SpaceItem(int height) {
            this.height = height;
        }
    }
}
