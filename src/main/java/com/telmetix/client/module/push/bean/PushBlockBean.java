/*
 * Serializable pair of a title and a list of `HomeListBean` entries.
 */
package com.telmetix.client.module.push.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.List;

public class PushBlockBean implements Serializable {
    public String title;
    public List<HomeListBean> list;
}
