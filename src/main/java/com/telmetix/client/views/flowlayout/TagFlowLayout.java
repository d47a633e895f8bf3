package com.telmetix.client.views.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout whose tags come from a FlowAdapter: one view per item, rebuilt each time the
 * adapter says its data changed.
 */
public class TagFlowLayout extends FlowLayout {

    private FlowAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.setOnDataChangedListener(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this::rebuild);
        }
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter != null) {
            addTags(adapter);
        }
    }

    private <T> void addTags(FlowAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
