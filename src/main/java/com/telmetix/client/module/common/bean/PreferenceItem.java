/*
 * Row model read by PreferenceAdapter: type identifies the action, drawable ids show only when
 * positive, and empty des or hint hide their views.
 */
package com.telmetix.client.module.common.bean;

import java.io.Serializable;

public class PreferenceItem implements Serializable {

    public int type, iconRes, arrowRes;

    public String title, des, hint;

    public boolean showBottomLine;

    public PreferenceItem() {

    }

    /**
     * pagerName becomes the title; arrowRes, des, hint and showBottomLine keep their defaults.
     */
    public PreferenceItem(int type, String pagerName, int icon) {
        this.type = type;
        this.iconRes = icon;
        this.title = pagerName;
    }
}
