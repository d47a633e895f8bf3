package com.telmetix.client.module.account.bean;

import java.io.Serializable;

/**
 * One tab of a coupon pager: the title that the tab shows.
 */
public class MyCouponTabBean implements Serializable {

    private String name;

    public MyCouponTabBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
