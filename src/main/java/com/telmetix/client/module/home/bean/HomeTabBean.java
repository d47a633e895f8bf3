/*
 * Holds a home tab list together with its optional colour configuration.
 */
package com.telmetix.client.module.home.bean;

import java.util.ArrayList;

public class HomeTabBean {
    public HomeTabConfigBean anniversaryConfig;
    public ArrayList<HomeTabListBean> tabList;
}
