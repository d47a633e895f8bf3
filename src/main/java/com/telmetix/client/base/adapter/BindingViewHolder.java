/*
 * Wraps a data binding in a list view holder: the binding's root view goes to the base holder, and
 * the binding stays public for item code to use.
 */
package com.telmetix.client.base.adapter;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BindingViewHolder<T extends ViewDataBinding> extends BaseViewHolder {
    public T binding;

    public BindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
