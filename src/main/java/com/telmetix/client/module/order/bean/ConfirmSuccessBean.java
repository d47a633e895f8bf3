/*
 * Holds the data shown after a successful confirm: product items tagged with their order id, a
 * notice, optional upgrade and activity banners, and reward entries. Reward and Upgrade have
 * identical icon, tips and url fields but are separate types, so each JSON key maps to its own
 * class.
 */
package com.telmetix.client.module.order.bean;

import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.common.bean.ActivityBanner;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirmSuccessBean implements Serializable{
    public ArrayList<ProductItem> products_items;
    public String noticeTips;

    public Upgrade upgrade;

    @SerializedName("activity_banner")
    public ActivityBanner activityBanner;

    public ArrayList<Reward> rewards;

    public class Reward implements Serializable{
        public String icon;
        public String tips;
        public String url;
    }

    public class Upgrade implements Serializable{
        public String icon;
        public String tips;
        public String url;
    }

    /**
     * Extends HomeListBean, so these items carry all home-list fields plus only the order id they
     * belong to.
     */
    public class ProductItem extends HomeListBean {
        public String orders_id;

        public String getOrderId() {
            return orders_id;
        }
    }

    public class ReviewItemBean implements Serializable{
        public String products_id;
        public String img_url;
        public String url;
        public String points_tips;
    }
}
