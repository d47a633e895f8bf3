package com.telmetix.client.views.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tag views of a flow layout: one view per item, made by getView. The layout that
 * shows the adapter listens for notifyDataChanged and rebuilds its tags.
 */
public abstract class FlowAdapter<T> {

    public interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> data;
    private OnDataChangedListener onDataChangedListener;

    public FlowAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataChanged();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }
}
