/*
 * Renders "Title" cells as one text line. The layout is inflated once and added at full width, and
 * bindData writes the cell's type, index, card class name and "title" into the text. Clicks are
 * handed to the cell.
 */
package com.telmetix.client.module.promotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.client.R;

import cell.BaseCell;

import renderer.CellRenderer;

public class TangramTitleView extends LinearLayout implements CellRenderer {

    public TextView titleView;

    public TangramTitleView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr -1, so initView runs once, in the three-argument
        // constructor.
        this(context, attrs, -1);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.item_tangram_title, null);
        titleView = (TextView) view.findViewById(R.id.tvName);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public TangramTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void bindEvent(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void bindData(BaseCell cell) {
        int pos = cell.index;
        // Example: a cell of type Title at index 2, in a card whose class is named X, with title
        // Sale, shows "Title pos: 2 X Sale".
        titleView.setText(cell.cellType + " pos: " + pos + " " + cell.card.getClass().getSimpleName() + " " + cell.getString("title"));
    }

    @Override
    public void unbindData(BaseCell cell) {

    }
}
