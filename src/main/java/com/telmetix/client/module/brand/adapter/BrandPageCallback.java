/*
 * Callbacks for brand changes, refresh, load-more and page selection events.
 */
package com.telmetix.client.module.brand.adapter;

public interface BrandPageCallback {
    void onBrandChanged(String id, String name);

    void onRefresh();

    void onLoadMore();

    void onPageSelected(int position);
}
