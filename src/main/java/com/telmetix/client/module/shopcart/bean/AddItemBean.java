/*
 * One page of add-on product results, with its paging counters, the product list and the price
 * filter options; each filter has a type, a display name and a selected flag.
 */
package com.telmetix.client.module.shopcart.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.List;

public class AddItemBean implements Serializable {
    public int page;
    public int totalPage;
    public int pageSize;
    public List<HomeListBean> list;
    public List<PriceFilter> priceFilter;

    public class PriceFilter implements Serializable {
        /**
         * Set to 2 and isSelect set to 0 by the field initializers. This inner class is
         * non-static, so every instance holds a reference to its enclosing AddItemBean.
         */
        public int price_type = 2;
        public String price_name;
        public int isSelect = 0;
    }
}
