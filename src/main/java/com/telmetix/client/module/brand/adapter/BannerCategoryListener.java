/*
 * Callback that hands a tapped banner category from BrandCategoryAdapter to its owner.
 */
package com.telmetix.client.module.brand.adapter;

import com.telmetix.client.module.brand.bean.BrandFlashDealsBean;

public interface BannerCategoryListener {
    void onCategoryClick(BrandFlashDealsBean.BannerCategory category);
}
