/*
 * Serializable holder for one page of a new-arrival listing: paging flags and totals, the product
 * list, the category choices with the selected category id, and an optional top banner image with
 * its link.
 */
package com.telmetix.client.module.newarrival.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.List;

public class NewArrivalBean implements Serializable {
    public boolean hasNextPage;
    public int page;
    public int totalPage;

    public List<HomeListBean> list;

    public List<CategoryBean> categories;
    public int catId;

    public int totalNums;

    public TopBanner topBanner;

    public class CategoryBean implements Serializable {
        public int cat_id;
        public String name;
    }

    public class TopBanner implements Serializable{
        public String banners_image;
        public String banners_url;

    }
}
