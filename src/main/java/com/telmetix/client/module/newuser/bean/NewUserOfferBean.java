/*
 * Holds the new-user offer response: product lists, coupons, categories, the rule message, and
 * banner and status fields.
 */
package com.telmetix.client.module.newuser.bean;

import com.telmetix.client.module.coupon.bean.CouponBean;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewUserOfferBean implements Serializable {

    public List<HomeListBean> freeGiftList = new ArrayList<>();
    public List<HomeListBean> appOnlyList = new ArrayList<>();
    public List<CouponBean> couponsInfo = new ArrayList<>();
    public List<HomeListBean> snatchList = new ArrayList<>();
    /**
     * Unlike the lists above it has no initial value, so it is null when not set;
     * setupCategoryTabs treats null as no tabs.
     */
    public ArrayList<CategoryName> categoryList;
    /**
     * A non-empty value makes NewUserOfferActivity show its rules menu item.
     */
    public String ruleMsg;
    public String bannerImage;
    public String expired_date;
    public String snatchUrl;
    public String toast;
    public String freegiftTip;
    public int button_status;
    public int is_received;

    /**
     * Non-static inner class; each entry supplies a tab title and the categoryId given to its
     * fragment.
     */
    public class CategoryName implements Serializable{
        public String categories_id;
        public String categories_name;
    }
}
