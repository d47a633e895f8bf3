/*
 * Data row for a wishlist list that marks itself as a category header or an item through
 * categoryType, which defaults to an item.
 */
package com.telmetix.client.module.wishlist.bean;

import java.io.Serializable;

public class WishListCategoryBean implements Serializable {
    private static final long serialVersionUID = 3950628345760617000L;

    public String products_id;
    public String number;
    public String group_name;
    public String group_id;

    public String url;
    public String img;


    public int categoryType = TYPE_ITEM;

    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_ITEM = 2;
}
