/*
 * Wraps one product so it can be used as the head entry of a similar-products list.
 */
package com.telmetix.client.module.home.bean;

public class HomeSimilarHeadBean {
    public HomeListBean bean;

    public HomeSimilarHeadBean(HomeListBean bean) {
        this.bean = bean;
    }
}
