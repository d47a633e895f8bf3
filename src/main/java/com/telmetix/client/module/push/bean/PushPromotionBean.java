/*
 * Serializable promotion page: a title, the ordered category tabs, and the items for each category
 * keyed by its code. Both collections are initialized empty.
 */
package com.telmetix.client.module.push.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PushPromotionBean implements Serializable {
    public String title;
    public List<PushCategoryBean> modelList = new ArrayList<>();
    public HashMap<String, List<HomeListBean>> modelData = new HashMap<>();
}
