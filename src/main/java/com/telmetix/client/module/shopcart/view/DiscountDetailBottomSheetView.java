/*
 * Shows a titled list of discount summary rows and a coupon tips line inside the shared cart
 * bottom sheet. The summary layout is built in initViews, which the base constructor runs, and is
 * placed in the sheet's container through addContent. updateSummary then swaps in a new list and
 * refreshes the adapter, which reads the summaryItems field directly on every bind.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.ShopcartBean;

import java.util.List;

public class DiscountDetailBottomSheetView extends ShoppingCartBottomSheetView {

    /**
     * These fields are set from initViews while the superclass constructor is still running,
     * before this class's field initializers. Giving any of them an initializer would overwrite
     * the values set there.
     */
    private RecyclerView summaryList;
    private SummaryAdapter summaryAdapter;

    private List<ShopcartBean.SummaryItem> summaryItems;
    private View summaryView;
    private TextView couponTipsView;

    public DiscountDetailBottomSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscountDetailBottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The layout is inflated with this as the parent only to get layout params. It is not
        // attached here, because addContent below adds it to the container.
        summaryView = LayoutInflater.from(getContext()).inflate(R.layout.discount_summary, this, false);
        summaryList = summaryView.findViewById(R.id.summary_rv);
        couponTipsView = summaryView.findViewById(R.id.tvCouponTips);

        LinearLayoutManager orderManage = new LinearLayoutManager(getContext());
        summaryList.setLayoutManager(orderManage);
        summaryAdapter = new SummaryAdapter();
        summaryList.setAdapter(summaryAdapter);
        addContent(summaryView);

        setTitle(getResources().getString(R.string.shopping_cart_summary));
    }

    /**
     * The list is kept by reference, so later changes to it show on the next adapter bind. A null
     * list gives zero rows through getItemCount.
     */
    public void updateSummary(String couponTips, List<ShopcartBean.SummaryItem> summaryItems) {
        this.summaryItems = summaryItems;
        couponTipsView.setText(couponTips);
        summaryAdapter.notifyDataSetChanged();
    }

    private class SummaryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView priceView;

        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            priceView = itemView.findViewById(R.id.price_tv);
        }
    }

    private class SummaryAdapter extends RecyclerView.Adapter<SummaryViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
            // A null entry leaves that row's views unbound.
            ShopcartBean.SummaryItem item = summaryItems.get(position);
            if (item == null) {
                return;
            }

            holder.titleView.setText(item.title);
            holder.priceView.setText(item.text);
            // Only the first row's price stays unselected; for example, three rows give false,
            // true, true.
            holder.priceView.setSelected(position != 0);

        }

        @NonNull
        @Override
        public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.summary_item_layout, parent, false);
            return new SummaryViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return summaryItems == null ? 0 : summaryItems.size();
        }
    }
}
