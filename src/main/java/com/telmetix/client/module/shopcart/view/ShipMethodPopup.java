/*
 * Lets the user pick a shipping method from a fixed-height bottom sheet. bind() loads the methods
 * and the current choice into the adapter. A row click reports the item to
 * ShipMethodSelectListener and then closes the sheet. The close icon only closes it, without
 * notifying the listener.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.telmetix.client.views.PeekBottomSheetDialog;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.shop.list.ShipMethodAdapter;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ShipMethodPopup {

    private Context context;
    private PeekBottomSheetDialog dialog;
    private UltimateRecyclerView recyclerView;
    private ShipMethodSelectListener listener;
    private ShipMethodAdapter adapter;

    public ShipMethodPopup(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {

        View view = View.inflate(context, R.layout.popwindow_ship_method, null);

        recyclerView = view.findViewById(R.id.recyclerView);

        adapter = new ShipMethodAdapter(context);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ShipMethodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PlaceOrderBean.ShipmentItem item) {
                if (listener != null) {
                    listener.onSelected(item);
                }
                // The sheet is dismissed after notifying, so the listener runs while the sheet is
                // still showing.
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

        // Uses the same height dimension as the coupon popup, applied to the root view, the
        // content height and the peek height.
        int height = (int) context.getResources().getDimension(R.dimen.select_coupon_height);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        dialog.setContentHeight(height);
        dialog.setPeekHeight(height);
    }

    /**
     * Rows are the given items in order, plus a trailing spacer as tall as the navigation bar when
     * that height is above 0. items must be non-null because addAll reads it.
     */
    public void bind(List<PlaceOrderBean.ShipmentItem> items, PlaceOrderBean.ShipmentItem selectedItem) {
        ArrayList<Object> shipItems = new ArrayList<>();
        shipItems.addAll(items);
        if (DisplayUtils.getNavigationBarHeight(context) > 0){
            shipItems.add(adapter.new SpaceItem(DisplayUtils.getNavigationBarHeight(context)));
        }
        adapter.setSelectedItem(selectedItem);
        adapter.setItems(shipItems);
    }

    public void setListener(ShipMethodSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface ShipMethodSelectListener {
        void onSelected(PlaceOrderBean.ShipmentItem item);
    }
}
