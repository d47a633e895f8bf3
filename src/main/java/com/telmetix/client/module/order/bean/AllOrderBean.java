/*
 * Holds one page of the order list: the orders, recommended home-list items, an optional banner,
 * and the cancel choices offered for those orders. Every type here is Serializable, so the whole
 * graph can go through Java serialization.
 */
package com.telmetix.client.module.order.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AllOrderBean implements Serializable {

    public ArrayList<OrderBean> ordersList;
    public ArrayList<HomeListBean> recommandList;

    public OrderBanner banner;

    /**
     * The JSON key is the singular cancelOption, and the annotation maps it onto this plural list.
     */
    @SerializedName("cancelOption")
    public ArrayList<CancelOption> cancelOptions;

    public class OrderBanner implements Serializable {
        public String banners_image;
        public String banners_title;
        public String banners_url;
    }
}
