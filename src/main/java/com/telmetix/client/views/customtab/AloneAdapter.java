package com.telmetix.client.views.customtab;

/**
 * The tabs of an AloneTabLayout: their titles, their items and which one is selected.
 */
public abstract class AloneAdapter<T> {

    public abstract int getCount();

    public abstract int getSelectedIndex();

    public abstract String getTitle(int position);

    public abstract void setSelectedIndex(int index);

    public abstract T getItem(int position);
}
