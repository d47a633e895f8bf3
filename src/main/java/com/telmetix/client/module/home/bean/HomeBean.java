/*
 * Holds a home page's recommend banner, which stays null until assigned, and a product list that
 * starts empty, so callers can add to it without a null check.
 */
package com.telmetix.client.module.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeBean implements Serializable {
    public RecommendBannerBean recommendBannerBean = null;
    public List<HomeListBean> homeListBeans = new ArrayList<>();
}
