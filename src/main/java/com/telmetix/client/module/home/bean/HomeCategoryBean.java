/*
 * Identifies a home category tab by title, id, URL and one of the TYPE_ constants. Equality and
 * hashing use only title and type.
 */
package com.telmetix.client.module.home.bean;

import java.io.Serializable;

public class HomeCategoryBean implements Serializable {
    public static final int TYPE_NORMAL = 0; //普通的数据
    public static final int TYPE_RECOMMEND = 1;  // 首页推荐
    public static final int TYPE_PROMOTION = 2;
    public static final int TYPE_HOT_COUPONS = 4;  // app活动url
    public static final int TYPE_SEARCH = 5;  // category搜索
    public static final int TYPE_WOMEN = 100;
    public static final int TYPE_MEN = 101;
    public static final int TYPE_BAGS = 102;
    public static final int TYPE_SHOES = 103;
    public static final int TYPE_BEAUTY = 104;
    public static final int TYPE_JEWELRY = 105;
    public static final int TYPE_ACCESSORIES = 106;
    public static final int TYPE_HOME_GARDEN = 107;
    public static final int TYPE_KIDS = 108;
    public static final int TYPE_NEW_ARRIVAL = 109;
    public static final int TYPE_TOP_SALE = 110;
    public static final int TYPE_CLEARANCE = 111;
    public static final int TYPE_SPECIALS = 112;
    public static final int TYPE_COUPON_PRODUCT = 113;
    public static final int TYPE_BRAND = 114;
    public static final int TYPE_CATEGORY_TAB = 115; // 新类目tab
    public static final int TYPE_CLEARANCE_TAB = 116;  // clearance tab
    public static final int TYPE_DYNAMIC_PRODUCT = 117;
    /**
     * Together with type, forms the identity used by equals and hashCode. categoryId and
     * categoryUrl are ignored there.
     */
    public String title;
    public String categoryId;
    public String categoryUrl;
    public int type;

    /**
     * Leaves type at 0, which equals TYPE_NORMAL.
     */
    public HomeCategoryBean(String title, String categoryId) {
        this.title = title;
        this.categoryId = categoryId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof HomeCategoryBean) {
            HomeCategoryBean homeCategoryBean = (HomeCategoryBean) obj;
            // Beans with the same title and type are equal even when their ids differ. For
            // example, ("Women", "12", TYPE_WOMEN) equals ("Women", "99", TYPE_WOMEN).
            return title.equals(homeCategoryBean.title) && type == homeCategoryBean.type;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes a null title as 0 and then mixes in type, keeping the hash consistent with
        // equals.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + type;
        return result;
    }

    public HomeCategoryBean(String title, String categoryId, int type) {
        this.title = title;
        this.categoryId = categoryId;
        this.type = type;
    }
}
