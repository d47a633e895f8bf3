/*
 * Pairs a category page's banner list with its list of second-level categories.
 */
package com.telmetix.client.module.category.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryChildListBean implements Serializable {
    public ArrayList<CategoryBannerBean> banner;
    public ArrayList<CategoryBean> secondCategory;
}
