/*
 * Shows a color attribute row: an inflated container whose title is set to the color label and
 * whose horizontal RecyclerView displays an AttrImageAdapter. Both constructors run initView to
 * build and attach the container, and callers must then supply the adapter through setAdapter.
 */
package com.telmetix.client.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;

import app.product.adapter.AttrImageAdapter;

public class ColorAttributionView extends RelativeLayout {

    private TextView attrNameView;
    private RecyclerView attrRecyclerView;
    private AttrImageAdapter attrAdapter;

    public ColorAttributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with a null root, so the container's own layout parameters come from the
        // default addView call below.
        View linearLayout = View.inflate(getContext(), R.layout.layout_product_attr_image_container, null);

        attrNameView = linearLayout.findViewById(R.id.tvAttrName);
        attrNameView.setText(getContext().getString(R.string.product_color));

        attrRecyclerView = linearLayout.findViewById(R.id.recyclerView);
        attrRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // initView runs inside the constructor before any adapter has been given, so attrAdapter
        // is still null here and the list starts empty.
        attrRecyclerView.setAdapter(attrAdapter);

        addView(linearLayout);
    }

    public ColorAttributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Replaces the adapter set during initView; call it after construction to fill the horizontal
     * list.
     */
    public void setAdapter(AttrImageAdapter adapter) {
        attrAdapter = adapter;
        attrRecyclerView.setAdapter(attrAdapter);
    }
}
