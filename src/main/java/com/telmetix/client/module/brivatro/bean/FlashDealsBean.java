/*
 * Holds a flash-deals page payload: timing fields, a banner image, the product list, and category
 * and sort options. The lists start empty rather than null.
 */
package com.telmetix.client.module.brivatro.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlashDealsBean implements Serializable {
    public long startTime ;
    public long timeplace;
    public String banners_image;

    public List<HomeListBean> list = new ArrayList<>();
    public List<Category> allCategoryNew = new ArrayList<>();
    public List<SortList> sortList = new ArrayList<>();
    public String end_time;
    public String start_time;

    /**
     * Defaults startTime to the moment of construction, in epoch milliseconds.
     */
    public FlashDealsBean() {
        startTime = System.currentTimeMillis();
    }

    public class Category implements Serializable {
        public String categories_name;
        public int categories_id;

    }

    public class SortList implements Serializable {
        public String sortName;
        public int sortID;

    }
}
