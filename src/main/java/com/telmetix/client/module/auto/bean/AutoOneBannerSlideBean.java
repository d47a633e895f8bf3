/*
 * Pairs one banner with its product list; AutoBean builds these for type 1005.
 */
package com.telmetix.client.module.auto.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.util.List;

public class AutoOneBannerSlideBean {
    public AutoBannerBean banner;
    public List<HomeListBean> products;
}
