/*
 * Wraps a package-private banner list that starts empty.
 */
package com.telmetix.client.module.auto.bean;

import java.util.ArrayList;

public class AutoBannerListBean {
    ArrayList<AutoBannerBean> banners = new ArrayList<>();
}
