/*
 * Full-screen popup that lists overseas shipping fees for an order and closes on its OK button.
 * initPopup inflates the layout, sets up a vertical list with a transparent spacing decoration and
 * wires OK; setShipFeeList then hands the fee list to the adapter and sizes the list.
 */
package com.telmetix.client.module.shopcart.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.PlaceOrderBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.decoration.GridEdgeDecoration;

import app.shop.list.OverseaWarehouseAdapter;

import popup.BasePopupWindow;

import java.util.ArrayList;

public class OverseaWarehouseDialog extends BasePopupWindow {

    private TextView contentView;
    private TextView okView;

    private UltimateRecyclerView recyclerView;
    private OverseaWarehouseAdapter adapter;

    public OverseaWarehouseDialog(Activity activity) {
        super(activity);
    }

    public void setShipFeeList(ArrayList<PlaceOrderBean.OverseaShipFee> list) {
        // Two or more fees fix the list at warehouse_height so it scrolls; with null, zero or one
        // fee the height is left as the layout set it, e.g. 2 fees give the fixed height and 1 fee
        // changes nothing.
        if (list != null && list.size() >= 2) {
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            lp.height = (int) activity.getResources().getDimension(R.dimen.warehouse_height);
        }

        // The list goes to the adapter as given, null included.
        adapter.setItems(list);
    }

    @Override
    protected void initPopup() {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.DialogWindowAnimFormCenter);
        setBackground(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        View contentView = View.inflate(activity, R.layout.popwindow_oversea_warehouse, null);
        setContentView(contentView);
        setDimEnabled(false);
        this.contentView = contentView.findViewById(R.id.tvContent);
        this.okView = contentView.findViewById(R.id.tvOk);

        recyclerView = contentView.findViewById(R.id.rvList);
        adapter = new OverseaWarehouseAdapter(activity);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // getDimension converts dp_8 to pixels, truncated to an int, and this sets the
        // decoration's spacing.
        int dy = (int) activity.getResources().getDimension(R.dimen.dp_8);
        GridEdgeDecoration decoration = new GridEdgeDecoration(activity, ContextCompat.getColor(activity, android.R.color.transparent), dy);
        recyclerView.addItemDecoration(decoration);

        okView.setOnClickListener(view -> onOkClick(view));
    }

    @SensorsDataInstrumented
    private void onOkClick(View v) {
        dismiss();

        ClickTracker.trackViewOnClick(v);
    }

}
