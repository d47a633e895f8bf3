/*
 * Serializable payload for the app-only page: products, categories, sort options, banner data,
 * default sort id and end timestamp. Every list starts empty rather than null.
 */
package com.telmetix.client.module.apponly.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * app only 接口数据
 */
public class AppOnlyBean implements Serializable {

    public static final int INVALID_HEIGHT = -1;

    // list 数据
    public List<HomeListBean> list = new ArrayList<>();
    public List<Category> allCategoryNew = new ArrayList<>(); // app only 自定义字段 所有分类
    public long end_timeplace;     //后台时间戳 - 活动结束时间
    public List<SortList> sortList = new ArrayList<>(); // app only 自定义字段 下拉选择排序
    public String image_width;
    public String image_height;
    public String banners_image;
    public String banners_bid;
    public int sort; //默认排序ID

    // 分类信息
    public class Category implements Serializable {
        /**
         * Categories nest through childsSecond. AppOnlyActivity uses categories_id as a tab's
         * category_type and categories_name as its title.
         */
        public int categories_id;
        public String categories_name;
        public ArrayList<Category> childsSecond = new ArrayList<>();
    }

    // 排序信息
    public class SortList implements Serializable {
        public int sortID;
        public String sortName;
        public boolean selectedStatus;
    }
}
