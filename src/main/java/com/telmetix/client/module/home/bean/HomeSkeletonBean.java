/*
 * Creates a skeleton placeholder item whose type is one of the TYPE_ constants.
 */
package com.telmetix.client.module.home.bean;

import app.category.viewholder.SkeletonItem;

public class HomeSkeletonBean extends SkeletonItem {
    /**
     * Stored in type, which is set once by the constructor.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_SKELETON2 = 2;
    public static final int TYPE_SKELETON3 = 3;

    public int type;

    public HomeSkeletonBean(int type) {
        this.type = type;
    }
}
