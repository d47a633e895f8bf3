/*
 * Supplies a placeholder row: it inflates the item_new_empty layout and wraps it in a holder with
 * no views of its own. Binding does nothing, so the row looks the same at every position.
 */
package com.telmetix.client.module.auto.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;

import app.auto.AutoAdapter;
import delegate.AutoDelegateAdapter;

public class EmptyDelegate extends AutoDelegateAdapter {

    public EmptyDelegate(AutoAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_empty, parent, false);
        return new EmptyViewHolder(view, this);
    }

    /**
     * Exists only to give the placeholder row its own holder type tied to this delegate.
     */
    public class EmptyViewHolder extends AutoItemViewHolder {
        EmptyViewHolder(View itemView, AutoDelegateAdapter adapter) {
            super(itemView, adapter);
        }
    }
}
