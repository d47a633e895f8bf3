/*
 * Pairs a list of free-gift categories with a map from string keys to product lists; both start
 * empty rather than null.
 */
package com.telmetix.client.module.newuser.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewUserOfferCategoryBean implements Serializable {

    public List<FreeGiftCategoryBean> categoryList = new ArrayList<>();
    public HashMap<String, List<HomeListBean>> hotCategoryData = new HashMap<>();


}
