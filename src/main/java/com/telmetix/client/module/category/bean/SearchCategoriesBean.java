/*
 * Extends BaseTypeBean with a list of search categories that starts empty rather than null.
 */
package com.telmetix.client.module.category.bean;

import com.telmetix.client.module.common.bean.BaseTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoriesBean extends BaseTypeBean {

    public List<SearchCategoryChildBean> searchCategories = new ArrayList<>();
}
