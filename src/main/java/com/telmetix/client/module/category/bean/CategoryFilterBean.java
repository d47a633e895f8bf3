/*
 * Describes one filter group for a category listing: an id, a name, an extra parameter, a type, a
 * selected flag and the selectable values, plus minimum and maximum price fields. Value entries
 * compare and hash by filter_value_id, so the same value can be found in lists and sets even when
 * its other fields differ.
 */
package com.telmetix.client.module.category.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 分类筛选
 */
public class CategoryFilterBean implements Serializable {

    public String filter_id;

    public String filter_name;
    public String filter_extra_param;

    public String paramName;

    public List<FilterValueBean> filter_values;

    public boolean selected = false;

    public static final int TYPE_NORMAL = 1;// 普通属性值
    public static final int TYPE_PRICE = 2;// prices 价格
    public static final int TYPE_SWITCH_FILTER = 3;
    /**
     * Holds one of the TYPE_ constants above and starts as TYPE_NORMAL.
     */
    public int type = TYPE_NORMAL;


    public int showOutsideFilter;
    public double minPrice;
    public double maxPrice;

    public static class FilterValueBean implements Serializable {

        public String filter_id;

        public String filter_value;

        public String filter_value_id;

        public String amount;

        public String image_url;

        /**
         * Two values are equal only when this one's filter_value_id is non-null and matches the
         * other's, so a value with a null id equals only itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (obj instanceof FilterValueBean) {
                FilterValueBean taskObj = (FilterValueBean) obj;
                return filter_value_id != null && filter_value_id.equals(taskObj.filter_value_id);
            }
            return false;
        }

        /**
         * Uses the id's hash when the id is non-empty, so values with the same id share a hash;
         * otherwise it uses the identity hash.
         */
        @Override
        public int hashCode() {
            if (!TextUtils.isEmpty(filter_value_id)) {
                return filter_value_id.hashCode();
            }
            return super.hashCode();
        }

        /**
         * For example, an amount of "12" gives " (12)", and a null amount gives " (null)".
         */
        public String getAmountText() {
            return " (" + amount + ")";
        }
    }


    public static class FilterPriceValueBean implements Serializable {

        public double leftPrice = -1;

        public double rightPrice = -1;
    }

}
