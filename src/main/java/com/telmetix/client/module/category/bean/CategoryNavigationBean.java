/*
 * Bundles the category list and the tab list used for category navigation with a topCache string.
 */
package com.telmetix.client.module.category.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryNavigationBean implements Serializable {
    public ArrayList<CategoryBean> categoryList;
    public ArrayList<CategoryBean> tabList;
    public String topCache;
}
