/*
 * Renders "CornerImage" cells as one image. The view inflates item_tangram_image once at
 * construction and adds it at full width. bindData loads the cell's "imgUrl" into the image
 * through ImageBinder, and clicks are handed to the cell itself.
 */
package com.telmetix.client.module.promotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmetix.client.R;

import cell.BaseCell;

import renderer.CellRenderer;

import imageloader.ImageBinder;

public class TangramCornerImageView extends LinearLayout implements CellRenderer {

    public ImageView imageView;

    public TangramCornerImageView(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr -1, so initView runs only from the three-argument
        // constructor.
        this(context, attrs, -1);
    }

    private void initView() {
        // Inflating with a null root drops the layout's own root params, so addView supplies the
        // width and height explicitly.
        View view = View.inflate(getContext(), R.layout.item_tangram_image, null);
        imageView = (ImageView) view.findViewById(R.id.ivItem);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    public TangramCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void bindEvent(BaseCell cell) {
        // The cell itself serves as the click listener.
        setOnClickListener(cell);
    }

    @Override
    public void bindData(BaseCell cell) {
        int pos = cell.index;
        String imgUrl = cell.getString("imgUrl");
        ImageBinder.bind(imageView, imgUrl);
    }

    @Override
    public void unbindData(BaseCell cell) {

    }
}
