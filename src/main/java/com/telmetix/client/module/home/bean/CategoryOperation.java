/*
 * Holds the operator-configured category names together with the hot filters that go with them, as
 * parsed from the category_operation object.
 */
package com.telmetix.client.module.home.bean;

import com.telmetix.client.module.category.bean.HotFilterBean;

import java.io.Serializable;
import java.util.List;

public class CategoryOperation implements Serializable {
    public List<String> categoryList; // 配置的运营类目
    public List<HotFilterBean> positions; // 每个类目对应的filter筛选
}
