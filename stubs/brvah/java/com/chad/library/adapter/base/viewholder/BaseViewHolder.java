// Stand-in for BaseRecyclerViewAdapterHelper 3 (com.chad.library), which no registry serves: the
// view holder of a BaseQuickAdapter.
package com.chad.library.adapter.base.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }
}
