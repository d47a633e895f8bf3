/*
 * Renders "Loading" cells by inflating item_tangram_loading_more straight into itself. It binds no
 * data and only forwards clicks to the cell.
 */
package com.telmetix.client.module.promotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telmetix.client.R;

import cell.BaseCell;

import renderer.CellRenderer;

public class TangramLoadingView extends LinearLayout implements CellRenderer {

    public TangramLoadingView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr -1, so the layout is inflated once, in the three-argument
        // constructor.
        this(context, attrs, -1);
    }

    public TangramLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.item_tangram_loading_more, this);
    }

    @Override
    public void bindEvent(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void bindData(BaseCell cell) {
        int pos = cell.index;

    }

    @Override
    public void unbindData(BaseCell cell) {

    }
}
