/*
 * Lets the user pick a shipment coupon from a fixed-height bottom sheet. bind() turns
 * PlaceOrderBean.ShipmentCoupons into adapter rows: a tip header, the coupons, and an optional
 * navigation-bar spacer. A coupon click reports that coupon to CouponSelectListener and closes the
 * sheet. On every dismissal, a selected coupon with an empty code is reported as null.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.telmetix.client.module.shopcart.bean.ShipmentCoupon;
import com.telmetix.client.views.PeekBottomSheetDialog;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.shop.list.ShipmentCouponAdapter;
import app.util.DisplayUtils;

import java.util.ArrayList;

public class ShipCouponPopup {

    private Context context;
    private PeekBottomSheetDialog dialog;
    private UltimateRecyclerView recyclerView;
    private CouponSelectListener listener;
    /**
     * Held from the last bind(). Its couponList is replaced there with an empty list when null.
     */
    private PlaceOrderBean.ShipmentCoupons couponData;
    private ShipmentCouponAdapter adapter;



    public ShipCouponPopup(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {

        View view = View.inflate(context, R.layout.popwindow_ship_coupon, null);

        recyclerView = view.findViewById(R.id.recyclerView);

        adapter = new ShipmentCouponAdapter(context);
        recyclerView.setAdapter(adapter);
        // A click reports the coupon and then dismisses, so the dismiss check below also runs
        // after the listener has been told.
        adapter.setOnCouponClickListener(new ShipmentCouponAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(View view, ShipmentCoupon coupon) {
                if (listener != null) {
                    listener.onSelected(coupon);
                }
                dialog.dismiss();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        view.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                ClickTracker.trackClick(v);
            }
        });

        dialog = new PeekBottomSheetDialog(context);
        dialog.setContentView(view);

        int height = (int) context.getResources().getDimension(R.dimen.select_coupon_height);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        dialog.setContentHeight(height);
        dialog.setPeekHeight(height);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the adapter's selected coupon has an empty code, the listener receives
                // null. This runs for close-button, coupon-click and any other dismissal alike.
                if (adapter != null && adapter.getSelectedCoupon() != null &&  TextUtils.isEmpty(adapter.getSelectedCouponCode())) {
                    if (listener != null) {
                        listener.onSelected(null);
                    }
                }
            }
        });
    }

    /**
     * Rows are, in order: the tip item, all coupons in list order including any null entries, then
     * a spacer when the navigation bar height is above 0.
     */
    public void bind(PlaceOrderBean.ShipmentCoupons couponData) {
        this.couponData = couponData;
        ArrayList<Object> items = new ArrayList<>();
        if (couponData.couponList == null) {
            couponData.couponList = new ArrayList<>();
        }

        ShipmentCouponAdapter.ShipmentTipItem tipItem = adapter.new ShipmentTipItem();
        int count = 0;
        // Counts only non-null, enabled coupons. For example, [enabled, null, disabled, enabled]
        // gives availableCount 2, while four coupon rows are still added.
        for (ShipmentCoupon coupon : couponData.couponList) {
            if (coupon == null) {
                continue;
            }
            if (!coupon.disabled) {
                count++;
            }
        }
        tipItem.availableCount = count;

        // selectedCount becomes 1 when a coupon is preselected. Otherwise it keeps the tip item's
        // initial value.
        if (couponData.selectedCoupon != null) {
            tipItem.selectedCount = 1;
        }
        items.add(tipItem);
        items.addAll(couponData.couponList);
        if (DisplayUtils.getNavigationBarHeight(context) > 0){
            items.add(adapter.new SpaceItem(DisplayUtils.getNavigationBarHeight(context)));
        }
        adapter.setSelectedCoupon(couponData.selectedCoupon);
        adapter.setItems(items);
    }

    public void setListener(CouponSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface CouponSelectListener {
        void onSelected(ShipmentCoupon coupon);
    }
}
