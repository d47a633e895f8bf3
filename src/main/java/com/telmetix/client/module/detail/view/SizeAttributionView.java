/*
 * A RelativeLayout with no content of its own: both constructors call initView, which is empty.
 * The view therefore adds no children and shows only whatever its layout declares inside it.
 */
package com.telmetix.client.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SizeAttributionView extends RelativeLayout {

    public SizeAttributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

    }

    public SizeAttributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
