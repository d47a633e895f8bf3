/*
 * Pairs a RecyclerView row view with the delegate adapter that created it, so row holders can
 * reach that delegate later through getParent.
 */
package com.telmetix.client.module.auto.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import delegate.AutoDelegateAdapter;

public class AutoItemViewHolder extends RecyclerView.ViewHolder {
    private AutoDelegateAdapter parent;

    AutoItemViewHolder(View itemView, AutoDelegateAdapter parent) {
        super(itemView);
        this.parent = parent;
    }

    public AutoDelegateAdapter getParent() {
        return parent;
    }
}
