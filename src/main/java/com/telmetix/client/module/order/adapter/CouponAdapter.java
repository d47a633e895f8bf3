/*
 * Shows a mixed list in one RecyclerView: coupon cards, a coupon-code entry row, and separator or
 * empty rows, picking a layout from the class of each object in the shared items list.
 * getDataViewType maps each item's class to a number, createDataViewHolder inflates a holder for
 * that number, and bindDataItem fills the holder according to its class. Tapping an available
 * coupon moves the isSelected flag from one CouponBean to another and redraws the list. Apply and
 * disuse taps hand the typed code to the CouponActionListener. selectedCoupon is refreshed during
 * binding, so it holds the last bound available bean whose flag was set.
 */
package com.telmetix.client.module.order.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.coupon.bean.CouponBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import rx.binding.RxTextView;

public class CouponAdapter extends BaseRecyclerAdapter<Object> {

    private Context context;
    /**
     * Marker item for the code entry row. A non-empty couponCode means a code is already applied,
     * which locks the field and turns the button into a disuse action.
     */
    public class CouponApplyData {
        public String couponCode;
    }

    private CouponActionListener listener;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    /**
     * Set only while binding an available, selected coupon, and read by itemClickListener to clear
     * the previous selection; clearItems does not reset it.
     */
    private CouponBean selectedCoupon;

    /**
     * The null check guards items before clearing, and the notify runs either way so the view
     * drops its rows.
     */
    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Class-based mapping: CouponBean gives 1, CouponApplyData gives 3, DividerItem gives 5, and
     * PlaceholderItem or any other class gives 4. Each number must match a branch in
     * createDataViewHolder.
     */
    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof CouponBean) {
            return 1;
        } else if (items.get(position) instanceof PlaceholderItem) {
            return 4;
        } else if (items.get(position) instanceof CouponApplyData) {
            return 3;
        } else if (items.get(position) instanceof DividerItem) {
            return 5;
        }
        return 4;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class rather than by view type, so a holder class added to
        // createDataViewHolder without a branch here is left unbound.
        if (holder instanceof CouponItemViewHolder) {
            CouponItemViewHolder itemHolder = (CouponItemViewHolder) holder;
            final CouponBean bean = (CouponBean) items.get(position);
            itemHolder.tvExpiredTime.setText(bean.expired_date);
            itemHolder.tvCouponDesc.setText(bean.coupon_description);
            itemHolder.tvCouponOff.setText(bean.coupon_name);
            // This second setText on tvExpiredTime replaces the first, so the card shows
            // show_expired_date.
            itemHolder.tvExpiredTime.setText(bean.show_expired_date);
            // Hidden by default and shown again only in the unavailable branch below, because
            // holders are recycled between available and unavailable coupons.
            itemHolder.layoutUnavailable.setVisibility(View.GONE);
            itemHolder.tvCouponText.setText(Html.fromHtml(bean.coupon_text));
            // is_available equal to 1 marks a usable coupon. Any other value renders the card
            // greyed, with the unavailable status and no click listener.
            if (bean.is_available == 1) {
                if (bean.isSelected) {
                    // Recorded here so the click listener can later clear this bean's flag when a
                    // different coupon is picked.
                    selectedCoupon = bean;
                    itemHolder.ivSelect.setSelected(true);
                    itemHolder.ivSelect.setVisibility(View.VISIBLE);
                    itemHolder.layoutUnavailable.setVisibility(View.GONE);
                    itemHolder.layoutUnavailable.setSelected(true);
                    itemHolder.tvStatus.setText(context.getResources().getString(R.string.coupon_received));
                    itemHolder.tvStatus.setSelected(true);
                    itemHolder.unavailableIcon.setSelected(true);
                } else {
                    itemHolder.ivSelect.setSelected(false);
                    itemHolder.ivSelect.setVisibility(View.VISIBLE);
                    itemHolder.layoutUnavailable.setVisibility(View.GONE);
                }
                itemHolder.tvCouponText.setSelected(true);
                itemHolder.llCouponNum.setSelected(true);
                // The bean is stored as the tag so the shared itemClickListener can get it back
                // from the clicked view.
                itemHolder.itemView.setTag(bean);
                itemHolder.itemView.setOnClickListener(itemClickListener);
            } else {
                itemHolder.ivSelect.setVisibility(View.GONE);
                itemHolder.layoutUnavailable.setVisibility(View.VISIBLE);
                itemHolder.tvStatus.setText(context.getResources().getString(R.string.coupon_unavailable));
                itemHolder.tvStatus.setSelected(false);
                itemHolder.tvCouponText.setSelected(false);
                itemHolder.unavailableIcon.setSelected(false);
                itemHolder.llCouponNum.setSelected(false);
                itemHolder.itemView.setTag(bean);
                // Clearing the listener matters because a recycled view may still carry it from an
                // available coupon.
                itemHolder.itemView.setOnClickListener(null);
            }

        } else if (holder instanceof CouponApplyViewHolder) {
            final CouponApplyViewHolder applyHolder = (CouponApplyViewHolder) holder;
            CouponApplyData couponApplyData = (CouponApplyData) items.get(position);
            // The field is set on every bind so a recycled row does not keep text from another
            // item.
            applyHolder.etCouponCode.setText(couponApplyData.couponCode);
            applyHolder.etCouponCode.setEnabled(true);
            applyHolder.tvApply.setText(context.getString(R.string.shopping_cart_apply));
            // With a code applied, the field is locked and the button disuses the code. Otherwise
            // the field stays editable and the button applies whatever is typed.
            if (!TextUtils.isEmpty(couponApplyData.couponCode)) {
                applyHolder.etCouponCode.setEnabled(false);
                applyHolder.tvApply.setText(context.getString(R.string.shopping_cart_disuse));
                applyHolder.tvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        String couponCode = applyHolder.etCouponCode.getText().toString();
                        if (listener != null)
                            listener.onDisuseClick(v, couponCode);
                        ClickTracker.trackViewOnClick(v);
                    }
                });
            } else {
                applyHolder.tvApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        String couponCode = applyHolder.etCouponCode.getText().toString();
                        if (listener != null)
                            listener.onApplyClick(v, couponCode);
                        ClickTracker.trackViewOnClick(v);
                    }
                });
            }
            // textWatched makes the text-change subscription happen once per holder, so rebinding
            // does not stack subscriptions. The button is enabled only while the field is
            // non-empty.
            if (!applyHolder.textWatched) {
                applyHolder.textWatched = true;
                RxTextView.textChanges(applyHolder.etCouponCode)
                        .map(charSequence -> !TextUtils.isEmpty(charSequence) && charSequence.length() >= 0)
                        .subscribe(enable -> applyHolder.tvApply.setEnabled(enable));
            }
        } else if (holder instanceof SplitViewHolder) {
            ((SplitViewHolder) holder).tvText.setText(R.string.coupon_unavailable_split);
        }

    }

    /**
     * Shared by every available coupon row. Example: with coupon A selected, tapping B clears A's
     * flag, sets B's and redraws, and binding then stores B in selectedCoupon. Tapping A again
     * changes nothing but still calls the listener. With no listener set, the selection does not
     * change at all.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (listener != null) {
                CouponBean bean = (CouponBean) v.getTag();
                // The selection moves when no coupon is selected yet or this one has a different
                // code. The listener is called either way.
                if (selectedCoupon == null || !TextUtils.equals(selectedCoupon.coupon_code, bean.coupon_code)) {
                    if (selectedCoupon != null) {
                        selectedCoupon.isSelected = false;
                    }
                    bean.isSelected = true;
                    notifyDataSetChanged();
                }
                listener.onCouponClick(v, (CouponBean) v.getTag());
            }
            ClickTracker.trackViewOnClick(v);
        }
    };

    /**
     * Type 1 gives a coupon card, 3 the code entry row, 5 the empty-coupon layout, and 2 a split
     * row with text. Any other type, including 4, gets a split-layout holder that binding never
     * fills.
     */
    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.coupon_item_layout, parent, false);
            return new CouponItemViewHolder(view);

        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_coupon_apply,
                    parent, false);
            return new CouponApplyViewHolder(view);

        } else if (viewType == 5) {
            return new EmptyCouponViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_empty, parent, false));

        } else if (viewType == 2) {
            return new SplitViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_split, parent, false));

        } else {
            return new SplitPlaceholderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coupon_split, parent, false));
        }
    }

    /**
     * Reads items directly, so items must be non-null whenever the list is laid out.
     */
    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Marker with no data. Its presence in items yields view type 5 and the empty-coupon layout.
     */
    public class DividerItem {

    }


    /**
     * Marker with no data that yields view type 4 and an unfilled split row.
     */
    public class PlaceholderItem {
    }

    /**
     * Its text is set to the unavailable-section label in bindDataItem.
     */
    class SplitViewHolder extends RecyclerView.ViewHolder {
        TextView tvText;

        public SplitViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.text);
        }
    }


    class SplitPlaceholderViewHolder extends RecyclerView.ViewHolder {
        SplitPlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CouponApplyViewHolder extends RecyclerView.ViewHolder {

        TextView tvApply;
        EditText etCouponCode;
        /**
         * True once the text subscription is attached to this holder's field. It lives as long as
         * the holder.
         */
        boolean textWatched;

        CouponApplyViewHolder(View itemView) {
            super(itemView);
            tvApply = itemView.findViewById(R.id.tvApply);
            etCouponCode = itemView.findViewById(R.id.etCouponCode);
        }

    }

    class CouponItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSelect;
        TextView tvCouponOff;
        TextView tvCouponDesc;
        TextView tvExpiredTime;
        TextView tvCouponText;
        TextView tvStatus;
        ImageView unavailableIcon;
        View llCouponNum;
        View layoutTitle;
        View layoutUnavailable;

        CouponItemViewHolder(View view) {
            super(view);
            ivSelect = view.findViewById(R.id.ivSelect);
            tvCouponOff = view.findViewById(R.id.tvCouponOff);
            tvCouponDesc = view.findViewById(R.id.tvCouponDesc);
            tvExpiredTime = view.findViewById(R.id.tvExpiredTime);
            tvCouponText = view.findViewById(R.id.tvCouponText);
            tvStatus = view.findViewById(R.id.tvStatus);
            unavailableIcon = view.findViewById(R.id.unavailable_icon_iv);
            llCouponNum = view.findViewById(R.id.ll_coupon_num);
            layoutTitle = view.findViewById(R.id.layoutTitle);
            layoutUnavailable = view.findViewById(R.id.layoutUnavaliable);

        }
    }

    class EmptyCouponViewHolder extends RecyclerView.ViewHolder {

        EmptyCouponViewHolder(View view) {
            super(view);

        }
    }

    /**
     * The listener is read at tap time. While it is null, coupon taps neither move the selection
     * nor call back, and apply or disuse taps are only tracked.
     */
    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    public interface CouponActionListener {
        void onApplyClick(View view, String couponCode);

        void onCouponClick(View couponView, CouponBean bean);

        void onDisuseClick(View view, String couponCode);
    }

    /**
     * Ids equal positions, so an item's id changes whenever items shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
