/*
 * Callback through which a sort tab reports the sort option the user tapped.
 */
package com.telmetix.client.module.category.adapter;

import com.telmetix.client.module.home.bean.CategoryListBean;

public interface OnSortClickListener {
    void onSortSelected(CategoryListBean.SortList sort);
}
