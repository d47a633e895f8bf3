/*
 * Holds a flash-deals page: a product list, a banner and the brand categories.
 */
package com.telmetix.client.module.brand.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandFlashDealsBean implements Serializable {

    public long timeplace;
    /**
     * Set to the current time in milliseconds when the object is created.
     */
    public long startTime = System.currentTimeMillis();

    public List<HomeListBean> list = new ArrayList<>();

    public Banner bannerInfo;
    public List<BannerCategory> brandList = new ArrayList<>();


    /**
     * Banner and BannerCategory are inner classes, so each instance keeps a reference to an
     * enclosing BrandFlashDealsBean.
     */
    public class Banner implements Serializable {
        public String banners_image;
        public String banners_url;
        public String banners_title;
    }

    public class BannerCategory implements Serializable {
        public int brand_id;
        public String brand_name;
    }

}
