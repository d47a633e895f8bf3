/*
 * Skeleton list item whose type field holds one of the TYPE_ constants, choosing which product
 * detail placeholder it represents.
 */
package com.telmetix.client.module.detail.bean;

import app.category.viewholder.SkeletonItem;

/**
 * 功能描述：商品详情页面骨架bean
 */
public class ProductSkeletonBean extends SkeletonItem {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_HEADER = 1;    //商品首屏骨架
    public static final int TYPE_SKELETON2 = 2; //商品描述骨架
    public static final int TYPE_SKELETON3 = 3;
    public int type;

    public ProductSkeletonBean(int type) {
        this.type = type;
    }
}
