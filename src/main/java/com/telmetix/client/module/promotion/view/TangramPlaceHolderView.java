/*
 * Renders "PlaceHolder" cells with the item_tangram_placeholder layout, added at its content size.
 * It binds no data and forwards clicks to the cell.
 */
package com.telmetix.client.module.promotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telmetix.client.R;

import cell.BaseCell;

import renderer.CellRenderer;

public class TangramPlaceHolderView extends LinearLayout implements CellRenderer {

    public TangramPlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView() {
        // The null root drops the layout's root params, so addView sets WRAP_CONTENT for both
        // width and height.
        View itemView = View.inflate(getContext(), R.layout.item_tangram_placeholder, null);
        addView(itemView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public TangramPlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void bindEvent(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void bindData(BaseCell cell) {

    }

    @Override
    public void unbindData(BaseCell cell) {

    }
}
