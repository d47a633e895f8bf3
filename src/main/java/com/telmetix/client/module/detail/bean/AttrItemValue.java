/*
 * Describes one attribute value: its names, option and value ids, product id, three image urls and
 * a selected flag.
 */
package com.telmetix.client.module.detail.bean;

import java.io.Serializable;

public class AttrItemValue implements Serializable
{
    public String value_name;
    public String ori_name;
    public String options_values_id;
    public String options_id;
    public String products_id;
    public String viewImage;
    public String largeImage;
    public String listGridImage;
    public boolean hasSelected;

    // attrStatus参数
    public int attrStatus = 1;

    /**
     * attrStatus starts at 1, which equals ATTR_STATUS_NORMAL; ATTR_STATUS_EMPTY (2) is the other
     * named value.
     */
    public static final int ATTR_STATUS_NORMAL = 1;
    public static final int ATTR_STATUS_EMPTY = 2;
}
